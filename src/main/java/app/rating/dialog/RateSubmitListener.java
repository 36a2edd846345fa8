/*
 * Dialog button handler that reads the rating and comment from the RatingResult given at
 * construction. It passes both to the presenter's RatingCallback through onRatingSubmitted.
 */
package app.rating.dialog;

import android.content.DialogInterface;

import lib.rating.dialog.listener.RatingCallback;

public final class RateSubmitListener implements DialogInterface.OnClickListener {
    public final RateDialogPresenter presenter;
    /**
     * Read only when the button is clicked, so the values sent are the ones it holds at that
     * moment, not at construction.
     */
    public final RatingResult ratingResult;

    public RateSubmitListener(RateDialogPresenter presenter, RatingResult ratingResult) {
        this.presenter = presenter;
        this.ratingResult = ratingResult;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // The cast drops any fraction, so a rating of 4.5 reaches onRatingSubmitted as 4.
        int rating = (int) this.ratingResult.getRateNumber();
        String comment = this.ratingResult.getComment();
        RatingCallback callback = RateDialogPresenter.getCallback(this.presenter);
        // With no callback set, the rating and comment are read but not delivered anywhere.
        if (callback != null) {
            callback.onRatingSubmitted(rating, comment);
        }
    }
}
