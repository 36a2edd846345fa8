/*
 * Receives cached timestamped quotes together with an int localId.
 */
package app.callback;

import com.solvino.totogo.entities.QuotesEntityTimeStamp;

import java.util.ArrayList;

public interface CacheCallback {
    void onCacheResult(ArrayList<QuotesEntityTimeStamp> quotes, int localId);
}
