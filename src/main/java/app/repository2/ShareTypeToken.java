package app.repository2;

import com.solvino.totogo.entities.QuotesEntityShareTimeStamp;

import java.util.ArrayList;

import a.f.f.d0.a_2;

/**
 * FavoritesStore.getShareQuotes uses this to parse JSON into
 * ArrayList<QuotesEntityShareTimeStamp>.
 */
public final class ShareTypeToken extends a_2<ArrayList<QuotesEntityShareTimeStamp>> {
}
