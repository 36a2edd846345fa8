package app.favorites.list;

import android.view.View;

import com.solvino.totogo.entities.QuotesEntityFavorite;

/**
 * Id 0 toggles the star and calls unfavorite or favorite to match, passing favoriteId(). Id 1
 * always calls the five-argument favorite and leaves the star unchanged. Other ids throw
 * NullPointerException.
 */
public final class FavoriteRowClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;
    public final Object quoteId;
    public final Object quoteText;
    public final Object quoteAuthor;
    public final Object quote;

    public FavoriteRowClickListener(int id, Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        this.id = id;
        this.target = obj;
        this.quoteId = obj2;
        this.quoteText = obj3;
        this.quoteAuthor = obj4;
        this.quote = obj5;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.id != 0) {
            if (this.id != 1) {
                throw null;
            }
            ((FavoriteTabViewHolder) this.target).listener.onShare((String) this.quoteId, (String) this.quoteText, (String) this.quoteAuthor, ((QuotesEntityFavorite) this.quote).QuotesEntity.categories, ((QuotesEntityFavorite) this.quote).QuotesEntity.language);
        } else if (((FavoriteTabViewHolder) this.target).starButton.isSelected()) {
            ((FavoriteTabViewHolder) this.target).starButton.setSelected(false);
            ((FavoriteTabViewHolder) this.target).listener.onUnfavorite((String) this.quoteId, ((FavoriteTabViewHolder) this.target).getAdapterPosition());
        } else {
            ((FavoriteTabViewHolder) this.target).starButton.setSelected(true);
            ((FavoriteTabViewHolder) this.target).listener.onFavorite((String) this.quoteId, (String) this.quoteText, (String) this.quoteAuthor, ((QuotesEntityFavorite) this.quote).QuotesEntity.categories, ((QuotesEntityFavorite) this.quote).QuotesEntity.language, ((FavoriteTabViewHolder) this.target).getAdapterPosition());
        }
    }
}
