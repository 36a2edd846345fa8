/*
 * Pairs a quote with how often the user shared it, as an immutable value that is compared and
 * hashed on both fields.
 */
package com.solvino.totogo.entities;

import java.util.Objects;

/** A quote with the number of times the user shared it. */
public final class QuotesEntityShare {
    public final QuotesEntity QuotesEntity;
    /**
     * This is boxed, so it may be null, and two null counts compare equal.
     */
    public final Long timesShared;

    public QuotesEntityShare(QuotesEntity quotesEntity, Long timesShared) {
        this.QuotesEntity = quotesEntity;
        this.timesShared = timesShared;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof QuotesEntityShare)) return false;
        QuotesEntityShare other = (QuotesEntityShare) o;
        return Objects.equals(QuotesEntity, other.QuotesEntity) && Objects.equals(timesShared, other.timesShared);
    }

    @Override
    public int hashCode() {
        return Objects.hash(QuotesEntity, timesShared);
    }
}
