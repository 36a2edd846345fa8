package app.favorites.list;

import android.view.View;

import com.solvino.totogo.entities.QuotesEntityShareFavorite;

/**
 * Id 0 toggles the star and calls unfavorite or favorite to match, passing favoriteId(). Id 1
 * always calls the five-argument favorite and leaves the star unchanged. Other ids throw
 * NullPointerException. Categories and language come from the doubly nested QuotesEntity.
 */
public final class SharedRowClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;
    public final Object quoteId;
    public final Object quoteText;
    public final Object quoteAuthor;
    public final Object quote;

    public SharedRowClickListener(int id, Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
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
            ((SharedTabViewHolder) this.target).listener.onShare((String) this.quoteId, (String) this.quoteText, (String) this.quoteAuthor, ((QuotesEntityShareFavorite) this.quote).QuotesEntity.QuotesEntity.categories, ((QuotesEntityShareFavorite) this.quote).QuotesEntity.QuotesEntity.language);
        } else if (((SharedTabViewHolder) this.target).starButton.isSelected()) {
            ((SharedTabViewHolder) this.target).starButton.setSelected(false);
            ((SharedTabViewHolder) this.target).listener.onUnfavorite((String) this.quoteId, ((SharedTabViewHolder) this.target).getAdapterPosition());
        } else {
            ((SharedTabViewHolder) this.target).starButton.setSelected(true);
            ((SharedTabViewHolder) this.target).listener.onFavorite((String) this.quoteId, (String) this.quoteText, (String) this.quoteAuthor, ((QuotesEntityShareFavorite) this.quote).QuotesEntity.QuotesEntity.categories, ((QuotesEntityShareFavorite) this.quote).QuotesEntity.QuotesEntity.language, ((SharedTabViewHolder) this.target).getAdapterPosition());
        }
    }
}
