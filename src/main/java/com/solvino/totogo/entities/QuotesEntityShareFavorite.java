package com.solvino.totogo.entities;

/** A listed shared quote and whether its star is selected. */
public final class QuotesEntityShareFavorite {
    public final QuotesEntityShare QuotesEntity;
    public final boolean select;

    public QuotesEntityShareFavorite(QuotesEntityShare quotesEntity, boolean select) {
        this.QuotesEntity = quotesEntity;
        this.select = select;
    }
}
