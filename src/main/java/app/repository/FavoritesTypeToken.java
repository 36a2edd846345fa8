/*
 * Gson TypeToken for ArrayList<QuotesEntityTimeStamp>, used when FavoritesStore.getQuotes parses
 * stored JSON.
 */
package app.repository;

import com.solvino.totogo.entities.QuotesEntityTimeStamp;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

public final class FavoritesTypeToken extends TypeToken<ArrayList<QuotesEntityTimeStamp>> {
}
