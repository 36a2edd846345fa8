/*
 * Shows the rating dialog that MainActivity describes with a RateDialogBuilder: the title, a
 * RatingResult body (description, stars, note, comment box), a Submit and a Later button. The
 * buttons and a dismissal (back or a touch outside) report to the hosting activity's
 * RatingCallback through RateSubmitListener, RateDialogLaterListener and RateDialogDismissListener.
 */
package app.rating.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import lib.rating.dialog.RateDialogBuilder;
import lib.rating.dialog.listener.RatingCallback;

public final class RateDialogPresenter extends DialogFragment {
    private static final String ARG_DATA = "rateDialogData";

    public static RateDialogPresenter newInstance(RateDialogBuilder.Data data) {
        RateDialogPresenter presenter = new RateDialogPresenter();
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_DATA, data);
        presenter.setArguments(arguments);
        return presenter;
    }

    /** The hosting activity when it implements RatingCallback, else null. */
    public static RatingCallback getCallback(RateDialogPresenter presenter) {
        Object host = presenter.getActivity();
        return host instanceof RatingCallback ? (RatingCallback) host : null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RateDialogBuilder.Data data = (RateDialogBuilder.Data) requireArguments().getSerializable(ARG_DATA);
        Context context = requireContext();
        RatingResult ratingResult = new RatingResult(context, text(data.description), data.noteDescriptions,
                data.defaultRating, data.commentInputEnabled, text(data.commentHint));
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(text(data.title))
                .setView(ratingResult)
                .setPositiveButton(text(data.submitText), new RateSubmitListener(this, ratingResult))
                .setNegativeButton(text(data.cancelText), new RateDialogLaterListener(this))
                .create();
        if (data.highlightedButtonColorId != 0) {
            int color = ContextCompat.getColor(context, data.highlightedButtonColorId);
            dialog.setOnShowListener(shown -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color));
        }
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        new RateDialogDismissListener(this).onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
    }

    private String text(RateDialogBuilder.StringValue value) {
        return value.textResId != 0 ? getString(value.textResId) : value.text;
    }
}
