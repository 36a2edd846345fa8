/*
 * Callback that hands over a list of QuotesEntityGlobal objects.
 */
package app.callback;

import com.solvino.totogo.entities.QuotesEntityGlobal;

import java.util.ArrayList;

public interface QuotesCallback {
    void onGlobalQuotes(ArrayList<QuotesEntityGlobal> quotes);
}
