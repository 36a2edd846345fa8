/*
 * Forwards a tap to the holder's listener as a share request. It passes the quote's id, author and
 * text, plus the categories and language read from the wrapped QuotesEntity at click time.
 */
package app.favorites.list;

import android.view.View;

import com.solvino.totogo.entities.QuotesEntityGlobal;

public final class QuoteDetailClickListener implements View.OnClickListener {

    public final GlobalQuoteViewHolder viewHolder;
    public final String quoteId;
    public final String author;
    public final String quote;
    public final QuotesEntityGlobal quotesGlobal;

    public QuoteDetailClickListener(GlobalQuoteViewHolder viewHolder, String quoteId, String author, String quote, QuotesEntityGlobal quotesGlobal) {
        this.viewHolder = viewHolder;
        this.quoteId = quoteId;
        this.author = author;
        this.quote = quote;
        this.quotesGlobal = quotesGlobal;
    }

    @Override
    public final void onClick(View view) {
        // Throws NullPointerException if quotesGlobal or its QuotesEntity is null.
        viewHolder.listener.onShare(quoteId, author, quote, quotesGlobal.QuotesEntity.categories, quotesGlobal.QuotesEntity.language);
    }
}
