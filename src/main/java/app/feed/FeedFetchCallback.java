/*
 * Decides how the result of the TopQuoteLoader call started by QuoteFeedFragment becomes the feed.
 * Real global entries are deduplicated, converted through toQuotesEntity and replace the
 * fragment's shared list. The progress bar is then hidden and setupPager rebuilds the pager.
 */
package app.feed;

import android.view.View;

import app.callback.QuotesCallback;
import app.callback.QuotesListener;
import app.quotes.FilteredQuoteLoader;

import com.solvino.totogo.entities.QuotesEntity;
import com.solvino.totogo.entities.QuotesEntityGlobal;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

/**
 * Handles the first-run load of QuotesEntityGlobal items. A lone placeholder result or any
 * exception falls back to FilteredQuoteLoader with the same categories, and whatever it returns replaces
 * the feed.
 */
public final class FeedFetchCallback implements QuotesCallback {
    public final QuoteFeedFragment feed;
    /**
     * Raw list parsed from the saved feed in onCreateView, kept only to repeat the request through
     * FilteredQuoteLoader.
     */
    public final ArrayList categories;
    public final View view;

    @Override
    public void onGlobalQuotes(ArrayList<QuotesEntityGlobal> globalQuotes) {
        // The try also covers the conversion and setupPager, so an exception there also leads to
        // the fallback, for example a global entry whose nested QuotesEntity is null.
        try {
            // A lone placeholder entry means no quotes were found
            if (globalQuotes.size() == 1 &&
                    "42424242".equals(CollectionsKt.first(globalQuotes).QuotesEntity.author)) {
                FilteredQuoteLoader.INSTANCE
                        .loadQuotes(categories, QuoteFeedFragment.getContext(feed), false,
                                new QuotesListener() {
                                    @Override
                                    public void onQuotes(ArrayList<QuotesEntity> quotes) {
                                        // updateLoading(false) hides both the progress bar and
                                        // feedLayout before the list is replaced.
                                        QuoteFeedFragment.updateLoading(feed, false);
                                        QuoteFeedFragment.getQuotesEntities(feed).clear();
                                        QuoteFeedFragment.getQuotesEntities(feed).addAll(quotes);
                                        feed.setupPager(view);
                                    }
                                });
            } else {
                // An empty result lands here too, because the size check runs before first(): the
                // list is cleared, nothing is added, and setupPager inserts its placeholder page.
                QuoteFeedFragment.getQuotesEntities(feed).clear();

                // distinct() keeps the first of any equal entries, in order, so [a, b, a] becomes
                // [a, b].
                for (QuotesEntityGlobal globalQuote : CollectionsKt.distinct(globalQuotes)) {
                    QuotesEntity converted = feed.toQuotesEntity(globalQuote);
                    QuoteFeedFragment.getQuotesEntities(feed).add(converted);
                }

                feed.setProgressVisible(false);
                feed.setupPager(view);
            }
        } catch (Exception e) {
            // The exception itself is dropped; recovery is the same filtered reload as in the
            // placeholder case.
            FilteredQuoteLoader.INSTANCE
                    .loadQuotes(categories, QuoteFeedFragment.getContext(feed), false,
                            new QuotesListener() {
                                @Override
                                public void onQuotes(ArrayList<QuotesEntity> quotes) {
                                    QuoteFeedFragment.updateLoading(feed, false);
                                    QuoteFeedFragment.getQuotesEntities(feed).clear();
                                    QuoteFeedFragment.getQuotesEntities(feed).addAll(quotes);
                                    feed.setupPager(view);
                                }
                            });
        }
    }

    public FeedFetchCallback(QuoteFeedFragment feed, ArrayList categories, View view) {
        this.feed = feed;
        this.categories = categories;
        this.view = view;
    }
}
