/*
 * Click handler for a favorite card's star and share controls. It reads the star's selected flag
 * as the current favorite state and reports each change to the view holder's listener, with the
 * quote's text, categories and language.
 */
package app.favorites.list;

import android.view.View;

import com.solvino.totogo.entities.QuotesEntityFavorite;

/**
 * Id 0 toggles the star and calls onUnfavorite or onFavorite to match, passing
 * getAdapterPosition(). Id 1 always calls onShare and leaves the star unchanged. Other ids throw
 * NullPointerException.
 */
public final class FavoriteRowClickListener implements View.OnClickListener {
    public final int id;
    public final FavoriteTabViewHolder viewHolder;
    public final String quoteId;
    public final String author;
    public final String quote;
    /**
     * Source of categories and language. Its nested QuotesEntity must be non-null, or the onShare
     * and onFavorite calls throw.
     */
    public final QuotesEntityFavorite entity;

    public FavoriteRowClickListener(int id, FavoriteTabViewHolder viewHolder, String quoteId, String author, String quote, QuotesEntityFavorite entity) {
        this.id = id;
        this.viewHolder = viewHolder;
        this.quoteId = quoteId;
        this.author = author;
        this.quote = quote;
        this.entity = entity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.id != 0) {
            if (this.id != 1) {
                throw null;
            }
            this.viewHolder.listener.onShare(this.quoteId, this.author, this.quote, this.entity.QuotesEntity.categories, this.entity.QuotesEntity.language);
        } else if (this.viewHolder.starButton.isSelected()) {
            this.viewHolder.starButton.setSelected(false);
            this.viewHolder.listener.onUnfavorite(this.quoteId, this.viewHolder.getAdapterPosition());
        } else {
            this.viewHolder.starButton.setSelected(true);
            this.viewHolder.listener.onFavorite(this.quoteId, this.author, this.quote, this.entity.QuotesEntity.categories, this.entity.QuotesEntity.language, this.viewHolder.getAdapterPosition());
        }
    }
}
