/*
 * Stand-in for the app-rating dialog library's builder (not served): it only gathers the dialog's
 * texts and settings in data, which app.rating.dialog.RateDialogPresenter shows. A StringValue
 * holds either a text or, when textResId is not 0, a string resource.
 */
package lib.rating.dialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RateDialogBuilder {
    public final Data data = new Data();

    public RateDialogBuilder setNoteDescriptions(List<String> noteDescriptions) {
        data.noteDescriptions = new ArrayList<>(noteDescriptions);
        return this;
    }

    public RateDialogBuilder setDefaultRating(int defaultRating) {
        data.defaultRating = defaultRating;
        return this;
    }

    public static class Data implements Serializable {
        public final StringValue title = new StringValue();
        public final StringValue description = new StringValue();
        public final StringValue submitText = new StringValue();
        public final StringValue cancelText = new StringValue();
        public final StringValue commentHint = new StringValue();
        /** One text per star count, 1 to 5. */
        public ArrayList<String> noteDescriptions = new ArrayList<>();
        public int defaultRating;
        public boolean commentInputEnabled;
        public int highlightedButtonColorId;
        public boolean starBackgroundColor;
        public boolean noteDescriptionTextColor;
    }

    public static class StringValue implements Serializable {
        public String text;
        public int textResId;
    }
}
