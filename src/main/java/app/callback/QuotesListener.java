/*
 * Listener that receives a list of QuotesEntity objects in one call.
 */
package app.callback;

import com.solvino.totogo.entities.QuotesEntity;

import java.util.ArrayList;

public interface QuotesListener {
    void onQuotes(ArrayList<QuotesEntity> quotes);
}
