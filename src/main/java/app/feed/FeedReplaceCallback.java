/*
 * Replaces the fragment's quote list with a filtered load's results: it hides progress and
 * feedLayout, clears the shared list, adds the new quotes, then rebuilds the pager from the view.
 */
package app.feed;

import android.view.View;

import app.callback.QuotesListener;

import com.solvino.totogo.entities.QuotesEntity;

import java.util.ArrayList;

public final class FeedReplaceCallback implements QuotesListener {
    public final QuoteFeedFragment feed;
    public final View view;

    @Override
    public void onQuotes(ArrayList<QuotesEntity> quotes) {
        QuoteFeedFragment.updateLoading(feed, false);
        QuoteFeedFragment.getQuotesEntities(feed).clear();
        QuoteFeedFragment.getQuotesEntities(feed).addAll(quotes);
        feed.setupPager(view);
    }

    public FeedReplaceCallback(QuoteFeedFragment feed, View view) {
        this.feed = feed;
        this.view = view;
    }
}
