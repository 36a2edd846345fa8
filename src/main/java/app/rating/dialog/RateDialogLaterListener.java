/*
 * Dialog button handler that fetches the presenter's RatingCallback on each click and reports
 * onRatingLater. It does nothing when no callback is set.
 */
package app.rating.dialog;

import android.content.DialogInterface;

import lib.rating.dialog.listener.RatingCallback;

public final class RateDialogLaterListener implements DialogInterface.OnClickListener {
    public final RateDialogPresenter presenter;

    public RateDialogLaterListener(RateDialogPresenter presenter) {
        this.presenter = presenter;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        RatingCallback callback = RateDialogPresenter.getCallback(this.presenter);
        if (callback != null) {
            callback.onRatingLater();
        }
    }
}
