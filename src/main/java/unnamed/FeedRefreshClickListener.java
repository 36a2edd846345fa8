package unnamed;

import android.view.View;

import app.favorites.list.FeedFragment;

/**
 * Id 0 calls refresh and id 1 calls retry; other ids throw NullPointerException. target must be a
 * FeedFragment.
 */
public final class FeedRefreshClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;

    public FeedRefreshClickListener(int id, Object obj) {
        this.id = id;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.id != 0) {
            if (this.id != 1) {
                throw null;
            }
            ((FeedFragment) this.target).listener.onFinished();
            return;
        }
        ((FeedFragment) this.target).listener.onStarted();
    }
}
