package unnamed;

import android.view.View;

import app.favorites.list.FavoriteQuoteViewHolder;

/**
 * Id 0 shares content to "fb" and id 1 to "insta"; any other id throws NullPointerException.
 * target must be a FavoriteQuoteViewHolder.
 */
public final class SecondaryShareClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;
    public final Object content;

    public SecondaryShareClickListener(int id, Object obj, Object obj2) {
        this.id = id;
        this.target = obj;
        this.content = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.id != 0) {
            if (this.id != 1) {
                throw null;
            }
            ((FavoriteQuoteViewHolder) this.target).listener.onSaved("insta", (String) this.content);
            return;
        }
        ((FavoriteQuoteViewHolder) this.target).listener.onSaved("fb", (String) this.content);
    }
}
