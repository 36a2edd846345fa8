/*
 * Dialog button handler that reports the tap to the presenter's RatingCallback as
 * onRatingDismissed. It ignores which dialog or button raised it.
 */
package app.rating.dialog;

import android.content.DialogInterface;

import lib.rating.dialog.listener.RatingCallback;

public final class RateDialogDismissListener implements DialogInterface.OnClickListener {
    public final RateDialogPresenter presenter;

    public RateDialogDismissListener(RateDialogPresenter presenter) {
        this.presenter = presenter;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        RatingCallback callback = RateDialogPresenter.getCallback(this.presenter);
        // With no callback set, the tap has no effect.
        if (callback != null) {
            callback.onRatingDismissed();
        }
    }
}
