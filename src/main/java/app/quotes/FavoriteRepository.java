/*
 * Keeps a user's favorited quotes in step between Firestore and a local FavoritesStore. Remote
 * favorites live under Quotes_historyfavorites/<userId>/Favorited/<quoteId>, and each quote's
 * favorited counter sits on its document in a per-language collection named Quotes_<language>.
 * Every public method reloads the static securityPreferences from its context and branches on
 * "loggedin" to choose the local key "Favorites" or "FavoritesLocal". ClearLocalListener reads
 * that same static field when a batch commit finishes, so it sees whichever call assigned it last.
 * All three methods swallow exceptions, so a missing id ends the call silently.
 */
package app.quotes;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.WriteBatch;
import com.solvino.totogo.entities.QuotesEntity;
import com.solvino.totogo.entities.QuotesEntityTimeStamp;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.repository.FavoritesStore;
import app.repository.SecurityPreferences;

public final class FavoriteRepository {
    /**
     * Shared with ClearLocalListener; reassigned on every call and null before the first.
     */
    public static SecurityPreferences securityPreferences;
    public static ListenerRegistration registration;
    @NotNull
    public static final FavoriteRepository instance = new FavoriteRepository();

    /**
     * Removes the quote from favorites: a signed-in user loses both the
     * remote document and the "Favorites" entry, a guest both local entries. The
     * remote delete runs asynchronously, so its failure is not caught here.
     */
    public static void removeFavorite(@Nullable String userId, @Nullable String quoteId, @NotNull Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        } else {
            try {
                FirebaseFirestore db = FirebaseFirestore.getInstance();
                CollectionReference history = db.collection("Quotes_historyfavorites");
                // Missing ids end the operation through the catch below
                if (userId == null) {
                    throw new NullPointerException();
                }
                CollectionReference favorited = history.document(userId).collection("Favorited");
                if (quoteId == null) {
                    throw new NullPointerException();
                }
                DocumentReference favoriteRef = favorited.document(quoteId);
                securityPreferences = new SecurityPreferences(context);
                boolean signedIn = securityPreferences.getBoolean("loggedin");
                FavoritesStore store = new FavoritesStore(context);
                String key;
                if (signedIn) {
                    favoriteRef.delete();
                    key = "Favorites";
                } else {
                    store.removeQuote("Favorites", quoteId);
                    key = "FavoritesLocal";
                }
                store.removeQuote(key, quoteId);
            } catch (Exception e) {
                return;
            }

        }
    }

    /**
     * Writes a whole list of favorites in one batch, keeping each entry's own time as Added, and
     * increments the counter of every listed quote. A null userId or quote id throws inside the
     * loop, before the local save and the commit, so nothing is written anywhere.
     */
    public static void addFavoriteBatch(@Nullable String userId, @NotNull List<QuotesEntityTimeStamp> quotesEntity, @NotNull Context context) {
        if (quotesEntity == null) {
            throw new IllegalArgumentException("quotesEntity cannot be null");
        } else if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        } else {
            try {
                FirebaseFirestore db = FirebaseFirestore.getInstance();
                WriteBatch batch = db.batch();
                securityPreferences = new SecurityPreferences(context);

                for (QuotesEntityTimeStamp entry : quotesEntity) {
                    HashMap<String, Object> favoriteData = new HashMap<>();
                    favoriteData.put("Added", entry.time);
                    favoriteData.put("categories", entry.QuotesEntity.categories);
                    favoriteData.put("author", entry.QuotesEntity.author);
                    favoriteData.put("quote", entry.QuotesEntity.quote);
                    favoriteData.put("language", entry.QuotesEntity.language);
                    CollectionReference history = db.collection("Quotes_historyfavorites");
                    if (userId == null) {
                        throw new NullPointerException();
                    }
                    CollectionReference favorited = history.document(userId).collection("Favorited");
                    String id = entry.QuotesEntity.id;
                    if (id == null) {
                        throw new NullPointerException();
                    }

                    DocumentReference favoriteRef = favorited.document(id);
                    // The counter path comes from the entry's language, so "en" targets Quotes_en;
                    // update fails if that document is missing, and that fails the whole batch.
                    DocumentReference quoteRef = db.collection("Quotes_" + entry.QuotesEntity.language).document(entry.QuotesEntity.id);
                    batch.set(favoriteRef, favoriteData);
                    batch.update(quoteRef, "favorited", FieldValue.increment(1L));
                }

                // The local copy is saved before the commit result is known, under the key that
                // matches the login state.
                if (securityPreferences.getBoolean("loggedin")) {
                    FavoritesStore store = new FavoritesStore(context);
                    ArrayList<QuotesEntityTimeStamp> favorites = new ArrayList<>();
                    favorites.addAll(quotesEntity);
                    store.saveQuotes("Favorites", favorites);
                } else {
                    FavoritesStore store = new FavoritesStore(context);
                    ArrayList<QuotesEntityTimeStamp> favorites = new ArrayList<>();
                    favorites.addAll(quotesEntity);
                    store.saveQuotes("FavoritesLocal", favorites);
                }

                // On success the listener removes "FavoritesLocal", including the copy just saved
                // on the guest path.
                batch.commit().addOnCompleteListener(ClearLocalListener.instance);
            } catch (Exception e) {
                return;
            }

        }
    }

    /**
     * Adds one favorite stamped with the current time and increments the quote's counter in the
     * same batch.
     */
    public static void createFavorite(@Nullable String userId, @NotNull Context context, @Nullable String quoteId, @Nullable String author, @Nullable String quote, @Nullable ArrayList<String> categories, @Nullable String language) {

        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        } else {
            try {
                securityPreferences = new SecurityPreferences(context);
                boolean signedIn = securityPreferences.getBoolean("loggedin");
                FirebaseFirestore db = FirebaseFirestore.getInstance();

                HashMap<String, Object> favoriteData = new HashMap<>();
                favoriteData.put("Added", Timestamp.now());
                favoriteData.put("categories", categories);
                favoriteData.put("author", author);
                favoriteData.put("quote", quote);
                favoriteData.put("language", language);
                WriteBatch batch = db.batch();
                CollectionReference history = db.collection("Quotes_historyfavorites");

                if (userId == null) {
                    throw new NullPointerException();
                }
                CollectionReference favorited = history.document(userId).collection("Favorited");
                if (quoteId == null) {
                    throw new NullPointerException();
                }
                DocumentReference favoriteRef = favorited.document(quoteId);
                DocumentReference quoteRef = db.collection("Quotes_" + language).document(quoteId);
                Timestamp now = Timestamp.now();
                // Merge keeps any existing fields of a favorite that is already stored.
                batch.set(favoriteRef, favoriteData, SetOptions.merge());
                batch.update(quoteRef, "favorited", FieldValue.increment(1L));

                FavoritesStore store = new FavoritesStore(context);
                ArrayList<QuotesEntityTimeStamp> favorites = new ArrayList<>();
                // Checked after the batch is built but before the commit, so null categories leave
                // both remote and local state unchanged.
                if (categories == null) {
                    throw new NullPointerException();
                }
                QuotesEntity entity = new QuotesEntity(quoteId,
                        author,
                        quote,
                        categories,
                        language);
                favorites.add(new QuotesEntityTimeStamp(entity, now));
                store.saveQuotes("Favorites", favorites);

                // Guests also get a copy under "FavoritesLocal", stamped with the same time as the
                // "Favorites" entry.
                if (!signedIn) {
                    ArrayList<QuotesEntityTimeStamp> localFavorites = new ArrayList<>();
                    QuotesEntity localEntity = new QuotesEntity(quoteId,
                            author,
                            quote,
                            categories,
                            language);
                    localFavorites.add(new QuotesEntityTimeStamp(localEntity, now));
                    store.saveQuotes("FavoritesLocal", localFavorites);
                }
                // The commit result is not observed, so a failed remote write leaves the local
                // entries in place.
                batch.commit();
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * Shared completion handler for addFavoriteBatch; success clears the "FavoritesLocal" key, and
     * failure leaves it.
     */
    public static final class ClearLocalListener implements OnCompleteListener<Void> {
        public static final ClearLocalListener instance = new ClearLocalListener();

        @Override
        public final void onComplete(@NotNull Task<Void> task) {
            if (task == null) {
                throw new IllegalArgumentException("task cannot be null");
            } else {
                if (task.isSuccessful()) {
                    securityPreferences.remove("FavoritesLocal");
                }

            }
        }
    }
}
