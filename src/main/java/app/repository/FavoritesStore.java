/*
 * Keeps lists of favourite and shared quotes in SecurityPreferences as Gson JSON strings, one list
 * per keyword key. Reads go through getQuotes or getShareQuotes. Each parses the stored JSON or,
 * when the key holds nothing, returns a one-entry list with a placeholder built from a fixed id
 * and a zero timestamp. Writers read the current list, change it and write the whole list back
 * under the same key. saveQuotes and saveShareQuotes remove the placeholder before writing.
 * Nothing is cached, so every call reads and writes preferences anew.
 */
package app.repository;

import com.google.firebase.Timestamp;
import com.google.gson.Gson;

import android.content.Context;

import com.solvino.totogo.entities.QuotesEntity;
import com.solvino.totogo.entities.QuotesEntityShare;
import com.solvino.totogo.entities.QuotesEntityShareTimeStamp;
import com.solvino.totogo.entities.QuotesEntityTimeStamp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class FavoritesStore {
    public final Gson gson;
    public SecurityPreferences securityPreferences;

    /**
     * A null context makes Intrinsics.checkNotNullParameter throw; the same guard protects every
     * parameter below.
     */
    public FavoritesStore(Context context) {
        if (context != null) {
            this.securityPreferences = new SecurityPreferences(context);
            this.gson = new Gson();
        } else {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
    }

    /**
     * Drops every entry whose quote id equals quoteId, whatever its timestamp, and rewrites the
     * list. With nothing stored, the placeholder list is written back unless quoteId matches its
     * id.
     */
    public final void removeQuote(String keyword, String quoteId) {
        if (keyword == null) {
            Intrinsics.checkNotNullParameter(keyword, "keyword");
            throw null;
        }
        if (quoteId == null) {
            Intrinsics.checkNotNullParameter(quoteId, "quoteId");
            throw null;
        }
        ArrayList<QuotesEntityTimeStamp> quotes = getQuotes(keyword);
        // Matches are collected first and removed afterwards, because removing inside the for-each
        // loop would throw ConcurrentModificationException.
        Collection toRemove = new ArrayList();
        for (QuotesEntityTimeStamp entry : quotes) {
            if (Objects.equals(entry.QuotesEntity.id, quoteId)) {
                toRemove.add(entry);
            }
        }
        quotes.removeAll(toRemove);
        String json = this.gson.toJson(quotes);
        this.securityPreferences.putString(keyword, json);
    }

    /**
     * Like removeQuote, but drops only matching entries whose time equals a zero Timestamp, so
     * timed copies of the same quote stay.
     */
    public final void removeQuoteWithoutTimestamp(String keyword, String quoteId) {
        if (keyword == null) {
            Intrinsics.checkNotNullParameter(keyword, "keyword");
            throw null;
        }
        if (quoteId == null) {
            Intrinsics.checkNotNullParameter(quoteId, "quoteId");
            throw null;
        }
        ArrayList<QuotesEntityTimeStamp> quotes = getQuotes(keyword);
        Collection toRemove = new ArrayList();
        for (QuotesEntityTimeStamp entry : quotes) {
            if (Objects.equals(entry.QuotesEntity.id, quoteId) && Objects.equals(entry.time, new Timestamp(new Date(0))) ) {
                toRemove.add(entry);
            }
        }
        quotes.removeAll(toRemove);
        String json = this.gson.toJson(quotes);
        this.securityPreferences.putString(keyword, json);
    }

    /**
     * Gson builds a new list on each call. A stored value that Gson parses to null makes
     * checkNotNullExpressionValue throw.
     */
    public final ArrayList<QuotesEntityTimeStamp> getQuotes(String keyword) {
        ArrayList<QuotesEntityTimeStamp> placeholder;

        if (keyword != null) {
            String json = this.securityPreferences.getString(keyword);
            // The empty string is what getString returns for a missing key.
            if (!Objects.equals(json, "")) {
                // The TypeToken subclass keeps the element type that erasure would lose, so Gson
                // builds QuotesEntityTimeStamp objects rather than maps.
                Type type = new FavoritesTypeToken().getType();
                Object result = this.gson.fromJson(json, type);
                Intrinsics.checkNotNullExpressionValue(result, "gson.fromJson(json, type)");
                return (ArrayList<QuotesEntityTimeStamp>) result;
            }
            // Nothing stored yet: return a list holding only the placeholder entry
            placeholder = new ArrayList<>();
            placeholder.add(new QuotesEntityTimeStamp(new QuotesEntity("42424242", "42424242", "42424242", new ArrayList(), "42424242"), new Timestamp(new Date(0))));
            return placeholder;
        } else {
            Intrinsics.checkNotNullParameter(keyword, "keyword");
            throw null;
        }
    }

    /**
     * Same read path as getQuotes, for shared quotes. Here the placeholder wraps the entity in
     * QuotesEntityShare with a Long of 0.
     */
    public final ArrayList<QuotesEntityShareTimeStamp> getShareQuotes(String keyword) {
        ArrayList<QuotesEntityShareTimeStamp> placeholder;

        if (keyword != null) {
            String json = this.securityPreferences.getString(keyword);
            if (!Objects.equals(json, "")) {
                Type type = new ShareTypeToken().getType();
                Object result = this.gson.fromJson(json, type);
                Intrinsics.checkNotNullExpressionValue(result, "gson.fromJson(json, type)");
                return (ArrayList<QuotesEntityShareTimeStamp>) result;
            }
            placeholder = new ArrayList<>();
            placeholder.add(new QuotesEntityShareTimeStamp(new QuotesEntityShare(new QuotesEntity("42424242", "42424242", "42424242", new ArrayList(), "42424242"), Long.valueOf(0L)), new Timestamp(new Date(0))));
            return placeholder;
        } else {
            Intrinsics.checkNotNullParameter(keyword, "keyword");
            throw null;
        }
    }

    /**
     * Merges newQuotes into the stored list: stored entries first, then new ones. Duplicates are
     * dropped, keeping the first occurrence.
     */
    public final void saveQuotes(String keyword, ArrayList<QuotesEntityTimeStamp> newQuotes) {
        if (keyword == null) {
            Intrinsics.checkNotNullParameter(keyword, "keyword");
            throw null;
        } else if (newQuotes != null) {
            ArrayList<QuotesEntityTimeStamp> quotes = getQuotes(keyword);
            LinkedHashSet unique = new LinkedHashSet();
            ArrayList merged = new ArrayList();
            // Removes one placeholder from the caller's own list, so the argument is changed as a
            // side effect.
            newQuotes.remove(new QuotesEntityTimeStamp(new QuotesEntity("42424242", "42424242", "42424242", new ArrayList(), "42424242"), new Timestamp(new Date(0))));
            quotes.addAll(newQuotes);
            // Example: with nothing stored, getQuotes gives [placeholder], and adding [A, B]
            // yields [placeholder, A, B]. This removal then leaves [A, B]. Only the first entry
            // equal to the placeholder goes, judged by the entity's equals.
            quotes.remove(new QuotesEntityTimeStamp(new QuotesEntity("42424242", "42424242", "42424242", new ArrayList(), "42424242"), new Timestamp(new Date(0))));
            // Drop duplicates while keeping insertion order
            unique.addAll(quotes);
            merged.addAll(unique);
            String json = this.gson.toJson(merged);
            this.securityPreferences.putString(keyword, json);
        } else {
            Intrinsics.checkNotNullParameter(newQuotes, "list");
            throw null;
        }
    }

    /**
     * Unlike saveQuotes, this overwrites the stored list with shares instead of merging. It first
     * removes one placeholder from the argument itself.
     */
    public final void saveShareQuotes(String keyword, ArrayList<QuotesEntityShareTimeStamp> shares) {
        if (keyword == null) {
            Intrinsics.checkNotNullParameter(keyword, "keyword");
            throw null;
        } else if (shares != null) {
            shares.remove(new QuotesEntityShareTimeStamp(new QuotesEntityShare(new QuotesEntity("42424242", "42424242", "42424242", new ArrayList(), "42424242"), Long.valueOf(0L)), new Timestamp(new Date(0))));
            String json = this.gson.toJson(shares);
            this.securityPreferences.putString(keyword, json);
        } else {
            Intrinsics.checkNotNullParameter(shares, "list");
            throw null;
        }
    }
}
