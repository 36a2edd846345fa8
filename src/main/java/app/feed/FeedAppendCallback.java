/*
 * Appends loaded quotes to the fragment's list without clearing it, hides the progress bar and
 * feedLayout, then rebuilds the pager over the grown list.
 */
package app.feed;

import android.view.View;

import app.callback.QuotesListener;

import com.solvino.totogo.entities.QuotesEntity;

import java.util.ArrayList;

public final class FeedAppendCallback implements QuotesListener {
    public final QuoteFeedFragment feed;
    public final View view;

    @Override
    public void onQuotes(ArrayList<QuotesEntity> quotes) {
        QuoteFeedFragment.getQuotesEntities(feed).addAll(quotes);
        feed.setProgressVisible(false);
        feed.setupPager(view);
    }

    public FeedAppendCallback(QuoteFeedFragment feed, View view) {
        this.feed = feed;
        this.view = view;
    }
}
