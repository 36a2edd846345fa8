package unnamed;

import android.view.View;

import app.favorites.list.FeedFragment;

/**
 * Id 0 shares content to "fb" and id 1 to "insta"; any other id throws NullPointerException.
 * target must be a FeedFragment.
 */
public final class FeedShareClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;
    public final Object content;

    public FeedShareClickListener(int id, Object obj, Object obj2) {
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
            ((FeedFragment) this.target).listener.onSaved("insta", (String) this.content);
            return;
        }
        ((FeedFragment) this.target).listener.onSaved("fb", (String) this.content);
    }
}
