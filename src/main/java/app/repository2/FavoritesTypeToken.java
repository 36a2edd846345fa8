package app.repository2;

import com.solvino.totogo.entities.QuotesEntityTimeStamp;

import java.util.ArrayList;

import a.f.f.d0.a_2;

/**
 * FavoritesStore.getQuotes uses this to parse JSON into ArrayList<QuotesEntityTimeStamp>.
 */
public final class FavoritesTypeToken extends a_2<ArrayList<QuotesEntityTimeStamp>> {
}
