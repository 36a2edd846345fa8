/*
 * Body of the rating dialog: the description, five stars starting at the default rating, the note
 * describing the chosen star count and, when enabled, a comment box. RateSubmitListener reads the
 * rating and the comment from it when Submit is pressed.
 */
package app.rating.dialog;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

public final class RatingResult extends LinearLayout {
    private final RatingBar ratingBar;
    private final EditText commentInput;

    public RatingResult(Context context, String description, List<String> noteDescriptions, int defaultRating,
                        boolean commentInputEnabled, String commentHint) {
        super(context);
        setOrientation(VERTICAL);
        // Converts 20 dp to pixels so spacing scales with screen density; for example, density 2.0
        // gives 40 px at the sides, 20 px on top and none below.
        int padding = Math.round(20 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, 0);

        TextView descriptionView = new TextView(context);
        descriptionView.setText(description);
        addView(descriptionView);

        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        ratingBar.setRating(defaultRating);
        addView(ratingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView noteView = new TextView(context);
        addView(noteView);
        RatingBar.OnRatingBarChangeListener showNote = (bar, rating, fromUser) -> {
            // Star counts map to zero-based notes: 3 stars read entry 2, while 0 stars (index -1)
            // or a count past the list's end shows an empty note.
            int index = Math.round(rating) - 1;
            noteView.setText(index >= 0 && index < noteDescriptions.size() ? noteDescriptions.get(index) : "");
        };
        // Runs the listener once by hand, before it is attached, so the note matches the default
        // rating before the user touches the stars.
        showNote.onRatingChanged(ratingBar, ratingBar.getRating(), false);
        ratingBar.setOnRatingBarChangeListener(showNote);

        commentInput = new EditText(context);
        commentInput.setHint(commentHint);
        // When disabled the box is GONE, taking no space, yet getComment still reads its text.
        commentInput.setVisibility(commentInputEnabled ? VISIBLE : GONE);
        addView(commentInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The step size of 1 means this is a whole number from 0 to 5.
     */
    public float getRateNumber() {
        return ratingBar.getRating();
    }

    public String getComment() {
        return commentInput.getText().toString();
    }
}
