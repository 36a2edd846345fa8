package app.repository2;

import com.solvino.totogo.entities.QuotesEntityShareTimeStamp;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

/**
 * FavoritesStore.getShareQuotes uses this to parse JSON into
 * ArrayList<QuotesEntityShareTimeStamp>.
 */
public final class ShareTypeToken extends TypeToken<ArrayList<QuotesEntityShareTimeStamp>> {
}
