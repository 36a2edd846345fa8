/*
 * Pairs a quote with a Firebase Timestamp as an immutable value. Equality and hash use both
 * fields, so one quote saved at two times gives two unequal values.
 */
package com.solvino.totogo.entities;

import com.google.firebase.Timestamp;

import java.util.Objects;

/** A quote with the time it was favourited. */
public final class QuotesEntityTimeStamp {
    public final QuotesEntity QuotesEntity;
    public final Timestamp time;

    public QuotesEntityTimeStamp(QuotesEntity quotesEntity, Timestamp time) {
        this.QuotesEntity = quotesEntity;
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof QuotesEntityTimeStamp)) return false;
        QuotesEntityTimeStamp other = (QuotesEntityTimeStamp) o;
        // Objects.equals accepts a null quote or a null time on either side.
        return Objects.equals(QuotesEntity, other.QuotesEntity) && Objects.equals(time, other.time);
    }

    @Override
    public int hashCode() {
        return Objects.hash(QuotesEntity, time);
    }
}
