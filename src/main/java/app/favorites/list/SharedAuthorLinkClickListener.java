package app.favorites.list;

import android.view.View;


/**
 * Id 0 shares content to "fb" and id 1 to "insta"; any other id throws NullPointerException.
 * target must be a SharedTabViewHolder.
 */
public final class SharedAuthorLinkClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;
    public final Object content;

    public SharedAuthorLinkClickListener(int id, Object obj, Object obj2) {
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
            ((SharedTabViewHolder) this.target).listener.onOpenAuthorLink("insta", (String) this.content);
            return;
        }
        ((SharedTabViewHolder) this.target).listener.onOpenAuthorLink("fb", (String) this.content);
    }
}
