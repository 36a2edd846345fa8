/*
 * Gson TypeToken for ArrayList<QuotesEntityShareTimeStamp>, used by FavoritesStore.getShareQuotes
 * to parse stored JSON.
 */
package app.repository;

import com.solvino.totogo.entities.QuotesEntityShareTimeStamp;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

public final class ShareTypeToken extends TypeToken<ArrayList<QuotesEntityShareTimeStamp>> {
}
