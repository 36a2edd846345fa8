package app.favorites.list;

import android.view.View;

import com.solvino.totogo.entities.QuotesEntityGlobal;

/**
 * Share action for a feed card. The quote's categories and language are read from quotesGlobal
 * only when clicked, so quotesGlobal and its QuotesEntity must be non-null by then.
 */
public final class QuoteDetailClickListener implements View.OnClickListener {

    public final GlobalQuoteViewHolder viewHolder;
    public final String quoteText;
    public final String authorName;
    public final String quoteSource;
    public final QuotesEntityGlobal quotesGlobal;

    public QuoteDetailClickListener(GlobalQuoteViewHolder viewHolder, String quoteText, String authorName, String quoteSource, QuotesEntityGlobal quotesGlobal) {
        this.viewHolder = viewHolder;
        this.quoteText = quoteText;
        this.authorName = authorName;
        this.quoteSource = quoteSource;
        this.quotesGlobal = quotesGlobal;
    }

    @Override
    public final void onClick(View view) {
        viewHolder.listener.onShare(quoteText, authorName, quoteSource, quotesGlobal.QuotesEntity.categories, quotesGlobal.QuotesEntity.language);
    }
}
