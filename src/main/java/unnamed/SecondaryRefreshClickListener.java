package unnamed;

import android.view.View;

import app.favorites.list.FavoriteQuoteViewHolder;

/**
 * Id 0 calls refresh and id 1 calls retry; other ids throw NullPointerException. target must be a
 * FavoriteQuoteViewHolder.
 */
public final class SecondaryRefreshClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;

    public SecondaryRefreshClickListener(int id, Object obj) {
        this.id = id;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.id != 0) {
            if (this.id != 1) {
                throw null;
            }
            ((FavoriteQuoteViewHolder) this.target).listener.onFinished();
            return;
        }
        ((FavoriteQuoteViewHolder) this.target).listener.onStarted();
    }
}
