/*
 * Wraps a shared-quote record with a Firebase Timestamp as an immutable value. Equality nests: it
 * compares the share record (quote and count), then the timestamp.
 */
package com.solvino.totogo.entities;

import com.google.firebase.Timestamp;

import java.util.Objects;

/** A shared quote with the time of its last share. */
public final class QuotesEntityShareTimeStamp {
    public final QuotesEntityShare QuotesEntityShare;
    /**
     * Two entries with the same quote and count are still unequal if their timestamps differ.
     */
    public final Timestamp time;

    public QuotesEntityShareTimeStamp(QuotesEntityShare quotesEntityShare, Timestamp time) {
        this.QuotesEntityShare = quotesEntityShare;
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof QuotesEntityShareTimeStamp)) return false;
        QuotesEntityShareTimeStamp other = (QuotesEntityShareTimeStamp) o;
        return Objects.equals(QuotesEntityShare, other.QuotesEntityShare) && Objects.equals(time, other.time);
    }

    @Override
    public int hashCode() {
        return Objects.hash(QuotesEntityShare, time);
    }
}
