package app.callback;

import com.solvino.totogo.entities.QuotesEntityShareTimeStamp;

import java.util.ArrayList;

/**
 * Callback that receives the user's shared quotes along with a sync state.
 */
public interface ShareResultSink {
    void deliver(ArrayList<QuotesEntityShareTimeStamp> shares, int syncState);
}
