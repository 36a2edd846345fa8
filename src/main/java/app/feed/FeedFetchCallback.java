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
    public final ArrayList quotes;
    public final View view;

    @Override
    public void onGlobalQuotes(ArrayList<QuotesEntityGlobal> quotesEntity) {
        // The try also covers the conversion loop. If an exception hits midway, the list is
        // already cleared and partly filled, and the fallback clears and refills it.
        try {
            // A lone placeholder entry means no quotes were found
            if (quotesEntity.size() == 1 &&
                    "42424242".equals(CollectionsKt.first(quotesEntity).QuotesEntity.author)) {
                FilteredQuoteLoader.INSTANCE
                        .loadQuotes(quotes, QuoteFeedFragment.getContext(feed), false,
                                new QuotesListener() {
                                    @Override
                                    public void onQuotes(ArrayList<QuotesEntity> quotesEntity) {
                                        QuoteFeedFragment.updateLoading(feed, false);
                                        QuoteFeedFragment.getQuotesEntities(feed).clear();
                                        QuoteFeedFragment.getQuotesEntities(feed).addAll(quotesEntity);
                                        feed.setupPager(view);
                                    }
                                });
            } else {
                // Cleared first so the pager shows only this result.
                QuoteFeedFragment.getQuotesEntities(feed).clear();

                for (QuotesEntityGlobal quoteEntityGlobal : CollectionsKt.distinct(quotesEntity)) {
                    QuotesEntity converted = feed.toQuotesEntity(quoteEntityGlobal);
                    QuoteFeedFragment.getQuotesEntities(feed).add(converted);
                }

                // Hidden before setupPager here; the fallback paths hide it through updateLoading
                // when their load completes.
                feed.setProgressVisible(false);
                feed.setupPager(view);
            }
        } catch (Exception e) {
            FilteredQuoteLoader.INSTANCE
                    .loadQuotes(quotes, QuoteFeedFragment.getContext(feed), false,
                            new QuotesListener() {
                                @Override
                                public void onQuotes(ArrayList<QuotesEntity> quotesEntity) {
                                    QuoteFeedFragment.updateLoading(feed, false);
                                    QuoteFeedFragment.getQuotesEntities(feed).clear();
                                    QuoteFeedFragment.getQuotesEntities(feed).addAll(quotesEntity);
                                    feed.setupPager(view);
                                }
                            });
        }
    }

    public FeedFetchCallback(QuoteFeedFragment feed, ArrayList quotes, View view) {
        this.feed = feed;
        this.quotes = quotes;
        this.view = view;
    }
}
