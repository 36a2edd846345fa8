package com.solvino.totogo.entities;

/** A listed quote and whether its star is selected. */
public final class QuotesEntityFavorite {
    public final QuotesEntity QuotesEntity;
    public final boolean select;

    public QuotesEntityFavorite(QuotesEntity quotesEntity, boolean select) {
        this.QuotesEntity = quotesEntity;
        this.select = select;
    }
}
