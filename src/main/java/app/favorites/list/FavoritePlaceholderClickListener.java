package app.favorites.list;

import android.view.View;

/**
 * Id 0 calls the view holder listener's onOpenHome and id 1 its onOpenFilter; other ids throw
 * NullPointerException.
 */
public final class FavoritePlaceholderClickListener implements View.OnClickListener {
    public final int id;
    public final FavoriteTabViewHolder viewHolder;

    public FavoritePlaceholderClickListener(int id, FavoriteTabViewHolder viewHolder) {
        this.id = id;
        this.viewHolder = viewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.id != 0) {
            if (this.id != 1) {
                throw null;
            }
            this.viewHolder.listener.onOpenFilter();
            return;
        }
        this.viewHolder.listener.onOpenHome();
    }
}
