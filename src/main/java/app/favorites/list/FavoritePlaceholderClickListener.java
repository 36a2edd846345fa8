package app.favorites.list;

import android.view.View;


/**
 * Id 0 calls refresh and id 1 calls retry; other ids throw NullPointerException. target must be a
 * FavoriteTabViewHolder.
 */
public final class FavoritePlaceholderClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;

    public FavoritePlaceholderClickListener(int id, Object obj) {
        this.id = id;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.id != 0) {
            if (this.id != 1) {
                throw null;
            }
            ((FavoriteTabViewHolder) this.target).listener.onOpenFilter();
            return;
        }
        ((FavoriteTabViewHolder) this.target).listener.onOpenHome();
    }
}
