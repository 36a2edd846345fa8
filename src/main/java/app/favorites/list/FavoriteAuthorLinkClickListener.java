/*
 * Click handler that forwards an author-link tap on a favorite card to the listener held by its
 * FavoriteTabViewHolder, tagging the call with a platform string chosen by id.
 */
package app.favorites.list;

import android.view.View;


/**
 * Id 0 calls onOpenAuthorLink with "fb" and id 1 with "insta"; any other id throws
 * NullPointerException.
 */
public final class FavoriteAuthorLinkClickListener implements View.OnClickListener {
    public final int id;
    public final FavoriteTabViewHolder viewHolder;
    public final String author;

    public FavoriteAuthorLinkClickListener(int id, FavoriteTabViewHolder viewHolder, String author) {
        this.id = id;
        this.viewHolder = viewHolder;
        this.author = author;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The id is final, so one instance always sends the same platform tag.
        if (this.id != 0) {
            if (this.id != 1) {
                throw null;
            }
            this.viewHolder.listener.onOpenAuthorLink("insta", this.author);
            return;
        }
        this.viewHolder.listener.onOpenAuthorLink("fb", this.author);
    }
}
