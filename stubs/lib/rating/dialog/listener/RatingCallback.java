/*
 * Stand-in for the app-rating dialog library's listener (not served): what the rating dialog
 * reports to its host.
 */
package lib.rating.dialog.listener;

public interface RatingCallback {
    void onRatingSubmitted(int rate, String comment);

    void onRatingLater();

    void onRatingDismissed();
}
