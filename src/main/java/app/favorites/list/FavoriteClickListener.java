/*
 * Toggles a quote's favorite star, treating the star button's selected flag as the state. Each
 * toggle reports the change to the holder's listener along with the row's adapter position, then
 * rewrites the like counter. Selecting the star shows the stored count plus one. Deselecting it
 * shows the stored count unchanged. Both paths abbreviate the count with the same integer-division
 * rules.
 */
package app.favorites.list;

import android.view.View;

import com.solvino.totogo.entities.QuotesEntityGlobal;

import java.util.Objects;

public final class FavoriteClickListener implements View.OnClickListener {
    public final GlobalQuoteViewHolder viewHolder;
    public final String quoteId;
    public final Long likeCount;
    public final String author;
    public final String quote;
    public final QuotesEntityGlobal quotesGlobal;

    public FavoriteClickListener(GlobalQuoteViewHolder viewHolder, String quoteId, Long likeCount, String author, String quote, QuotesEntityGlobal quotesGlobal) {
        this.viewHolder = viewHolder;
        this.quoteId = quoteId;
        this.likeCount = likeCount;
        this.author = author;
        this.quote = quote;
        this.quotesGlobal = quotesGlobal;
    }

    @Override
    public final void onClick(View view) {
        String newValue;
        if (!viewHolder.starButton.isSelected()) {
            viewHolder.starButton.setSelected(true);
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the holder is no longer
            // bound, and quotesGlobal.QuotesEntity must be non-null here.
            viewHolder.listener.onFavorite(quoteId, author, quote, quotesGlobal.QuotesEntity.categories, quotesGlobal.QuotesEntity.language, viewHolder.getAdapterPosition());
            // A null count is treated as zero, so the first favorite shows "1".
            if (likeCount == null) {
                newValue = "1";
            } else {
                long newLikeCount = likeCount + 1L;
                // Integer division truncates, so 1,000,000 to 1,999,999 show "1M" and 2,500,000
                // shows "2M".
                long millions = newLikeCount / 1000000;
                if (Math.abs(millions) < 1) {
                    long thousands = newLikeCount / 1000;
                    // The test is greater than 1, so 1,000 to 1,999 appear in full (1,500 as
                    // "1500"), while 2,000 to 999,999 become thousands (2,999 as "2K").
                    if (Math.abs(thousands) > 1) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(String.valueOf(thousands));
                        stringBuilder.append("K");
                        newValue = stringBuilder.toString();
                    } else {
                        newValue = String.valueOf(newLikeCount);
                    }
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(String.valueOf(millions));
                    stringBuilder.append("M");
                    newValue = stringBuilder.toString();
                }
            }

            viewHolder.globalFavText.setText(newValue);
        } else {
            viewHolder.starButton.setSelected(false);
            // requireNonNull throws NullPointerException for a null id before the counter is
            // touched.
            viewHolder.listener.onUnfavorite(Objects.requireNonNull(quoteId), viewHolder.getAdapterPosition());
            if (likeCount == null) {
                newValue = "0";
            } else {
                // This local shadows the field; unboxing cannot throw because the null case was
                // handled above, and no one is subtracted.
                long likeCount = this.likeCount;
                long millions = likeCount / 1000000;
                if (Math.abs(millions) < 1) {
                    long thousands = likeCount / 1000;
                    if (Math.abs(thousands) > 1) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(String.valueOf(thousands));
                        stringBuilder.append("K");
                        newValue = stringBuilder.toString();
                    } else {
                        newValue = String.valueOf(likeCount);
                    }
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(String.valueOf(millions));
                    stringBuilder.append("M");
                    newValue = stringBuilder.toString();
                }
            }
            viewHolder.globalFavText.setText(newValue);
        }
    }
}
