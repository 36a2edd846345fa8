/*
 * Pairs a quote with its favourite and share totals as an immutable value. Equality and hashing
 * use all three fields and rely on the quote's own equals, which compares every quote field.
 */
package com.solvino.totogo.entities;

import java.util.Objects;

/** A quote with its favourite and share counts over all users. */
public final class QuotesEntityGlobal {
    public final QuotesEntity QuotesEntity;
    /**
     * This is a boxed Long, so it may be null; Objects.equals treats two null counts as equal.
     */
    public final Long favorited;
    public final Long shared;

    public QuotesEntityGlobal(QuotesEntity quotesEntity, Long favorited, Long shared) {
        this.QuotesEntity = quotesEntity;
        this.favorited = favorited;
        this.shared = shared;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof QuotesEntityGlobal)) return false;
        QuotesEntityGlobal other = (QuotesEntityGlobal) o;
        return Objects.equals(QuotesEntity, other.QuotesEntity) && Objects.equals(favorited, other.favorited)
                && Objects.equals(shared, other.shared);
    }

    @Override
    public int hashCode() {
        return Objects.hash(QuotesEntity, favorited, shared);
    }
}
