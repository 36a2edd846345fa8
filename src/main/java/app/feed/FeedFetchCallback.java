package app.feed;

import android.view.View;

import app.callback.QuotesCallback;
import app.callback.QuotesListener;
import app.quotes.QuoteLoader2;

import com.solvino.totogo.entities.QuotesEntity;
import com.solvino.totogo.entities.QuotesEntityGlobal;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

/**
 * Handles the first-run load of QuotesEntityGlobal items. A lone placeholder result or any
 * exception falls back to QuoteLoader2 with the same categories, and whatever it returns replaces
 * the feed.
 */
public final class FeedFetchCallback implements QuotesCallback {
    public final FeedFragment2 feed;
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
                QuoteLoader2.INSTANCE
                        .loadQuotes(quotes, FeedFragment2.getContext(feed), false,
                                new QuotesListener() {
                                    @Override
                                    public void onQuotes(ArrayList<QuotesEntity> quotesEntity) {
                                        FeedFragment2.updateLoading(feed, false);
                                        FeedFragment2.getQuotesEntities(feed).clear();
                                        FeedFragment2.getQuotesEntities(feed).addAll(quotesEntity);
                                        feed.setupPager(view);
                                    }
                                });
            } else {
                // Cleared first so the pager shows only this result.
                FeedFragment2.getQuotesEntities(feed).clear();

                for (QuotesEntityGlobal quoteEntityGlobal : CollectionsKt.distinct(quotesEntity)) {
                    QuotesEntity converted = feed.toQuotesEntity(quoteEntityGlobal);
                    FeedFragment2.getQuotesEntities(feed).add(converted);
                }

                // Hidden before setupPager here; the fallback paths hide it through updateLoading
                // when their load completes.
                feed.setProgressVisible(false);
                feed.setupPager(view);
            }
        } catch (Exception e) {
            QuoteLoader2.INSTANCE
                    .loadQuotes(quotes, FeedFragment2.getContext(feed), false,
                            new QuotesListener() {
                                @Override
                                public void onQuotes(ArrayList<QuotesEntity> quotesEntity) {
                                    FeedFragment2.updateLoading(feed, false);
                                    FeedFragment2.getQuotesEntities(feed).clear();
                                    FeedFragment2.getQuotesEntities(feed).addAll(quotesEntity);
                                    feed.setupPager(view);
                                }
                            });
        }
    }

    public FeedFetchCallback(FeedFragment2 feed, ArrayList quotes, View view) {
        this.feed = feed;
        this.quotes = quotes;
        this.view = view;
    }
}
