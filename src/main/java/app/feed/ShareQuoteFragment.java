/*
 * Shows one quote as a styled card, lets the user restyle it with buttons, and shares a PNG
 * snapshot of the card through a chooser. A caller builds the fragment with newInstance, which
 * packs the quote into the arguments bundle. onCreateView binds the views and reads the saved
 * quote-mark layout, and onActivityCreated, which relies on those fields, fills in the text and
 * creates the image folder. Every tap goes to onClick, which dispatches on the view id and keeps
 * per-instance counters for typeface, text size and quote-mark layout. The quote-mark layout is
 * saved to preferences after each change so a new instance reopens on it, while the other counters
 * start from zero each time.
 */
package app.feed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import app.repository.SecurityPreferences;
import app.quotes.ShareRecorder;
import app.resources.ResourceIds;
import app.ui.util.PressTintTouchListener;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvino.totogo.R;
import com.solvino.totogo.entities.QuotesEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Random;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/**
 * Acts as its own click listener for the four style buttons, the share button and the card itself,
 * and every handler reads the quote data back from the arguments rather than from fields.
 */
public final class ShareQuoteFragment extends Fragment implements View.OnClickListener {

    /**
     * Entry point for creating the fragment with its arguments filled in.
     */
    public static final Companion companion = new Companion();
    public Context context;
    public TextView quoteText;
    public TextView authorText;
    public TextView watermarkText;
    public ConstraintLayout backgroundShare;
    /**
     * Folder named images under the app's files dir, created in onActivityCreated; share PNGs are
     * written here and exposed through FileProvider.
     */
    public File imagePath;
    /**
     * Set after the first share, so ShareRecorder records at most one share per fragment instance
     * while the Firebase share event is logged on every tap.
     */
    public boolean analyticsLogged;
    /**
     * Next typeface to apply, from 0 to 8, reset to 0 after the ninth.
     */
    public int textFormatIndex;
    /**
     * Position in the five-step text size cycle, running 0, 1, 2, 3, then -1 and back to 0.
     */
    public int textSizeStep;
    public FirebaseAnalytics firebaseAnalytics;
    public SecurityPreferences securityPreferences;
    public ImageView quoteMarkView;
    public ImageView quoteMarkOpenSideView;
    public ImageView quoteMarkCloseSideView;
    /**
     * Quote-mark layout to show next, from 0 to 5; a value outside that range makes
     * updateQuoteMarks do nothing.
     */
    public int quoteMarkLayout;
    /**
     * Map from view id to found view, created lazily by findCachedView and emptied in
     * onDestroyView.
     */
    public HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Copies the entity's id, author, quote, categories and language into the arguments under
         * the same keys that onActivityCreated and onClick read back.
         */
        public final ShareQuoteFragment newInstance(QuotesEntity quotesEntity) {
            ShareQuoteFragment shareQuoteFragment = new ShareQuoteFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", quotesEntity.id);
            bundle.putString("author", quotesEntity.author);
            bundle.putString("quote", quotesEntity.quote);
            bundle.putStringArrayList("categories", quotesEntity.categories);
            bundle.putString("language", quotesEntity.language);
            shareQuoteFragment.setArguments(bundle);
            return shareQuoteFragment;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views so a later view hierarchy is looked up afresh instead of returning
        // views from the destroyed one.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Records the author's current size in pixels, as laid out from the inflated XML, under
        // authorsize.
        this.securityPreferences.putFloat("authorsize", this.authorText.getTextSize());
        float textSize = this.securityPreferences.preferences.getFloat("textsize", 0.0f);
        // A stored textsize of 0 or less, including the 0.0 default when none is saved, leaves the
        // quote at its XML size; otherwise the quote gets three quarters of it in pixels, so 48
        // gives 36.
        if (textSize > 0.0f) {
            ((TextView) findCachedView(ResourceIds.text_Quote_Share)).setTextSize(0, textSize * 0.75f);
        }
        TextView quoteView = (TextView) findCachedView(ResourceIds.text_Quote_Share);
        String quote = getArguments().getString("quote");
        // Stored quotes may hold a literal backslash followed by n, and this turns each one into a
        // real line break.
        quoteView.setText(quote.replace("\\n", "\n"));
        String author = getArguments().getString("author");
        // The two placeholder names mean no author: the label is hidden and updateQuoteMarks is
        // not called, so the marks stay as inflated.
        if (!Objects.equals(author, "Desconhecido") && !Objects.equals(author, "Unknown")) {
            if (author.contains("#fb#")) {
                TextView authorView = this.authorText;
                // Replaces the #fb# marker with @ and keeps only the part before the first dash,
                // so #fb#name-extra becomes @name-extra, then @name-, then @name; with no dash the
                // whole @ string is kept.
                authorView.setText(StringsKt.replaceAfter(author.replace("#fb#", "@"), "-", "", author.replace("#fb#", "@")).replace("-", ""));
                authorView = this.authorText;
                authorView.setTextColor(ContextCompat.getColor(this.context, R.color.turquoise_blue));
                authorView = this.authorText;
                authorView.setTypeface(ResourcesCompat.getFont(this.context, R.font.playfairdisplaybold));
            } else if (author.contains("#insta#")) {
                TextView authorView = this.authorText;
                // The #insta# marker becomes @ with the rest of the name kept, styled in the same
                // colour and bold font as the #fb# case.
                authorView.setText(author.replace("#insta#", "@"));
                authorView = this.authorText;
                authorView.setTextColor(ContextCompat.getColor(this.context, R.color.turquoise_blue));
                authorView = this.authorText;
                authorView.setTypeface(ResourcesCompat.getFont(this.context, R.font.playfairdisplaybold));
            } else {
                TextView authorView = this.authorText;
                authorView.setText(author);
            }
            // Shows the saved quote-mark layout for a known author and advances the stored value.
            updateQuoteMarks();
        } else {
            TextView authorView = this.authorText;
            authorView.setVisibility(View.GONE);
            authorView = this.authorText;
            authorView.setText(author);
        }
        this.imagePath = new File(this.context.getFilesDir(), "images");
        // The result of mkdir is ignored, so an existing folder is fine; the folder must exist
        // before the share handler writes into it.
        this.imagePath.mkdir();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_share, viewGroup, false);
        // Context comes from the inflated view, and onActivityCreated and onClick both use it and
        // the preference object set here, so they rely on this method having run first.
        this.context = rootView.getContext();
        this.securityPreferences = new SecurityPreferences(this.context);
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this.context);
        this.quoteText = rootView.findViewById(R.id.text_Quote_Share);
        this.authorText = rootView.findViewById(R.id.text_Author_Share);
        this.watermarkText = rootView.findViewById(R.id.watermark_share);
        this.backgroundShare = rootView.findViewById(R.id.share_content);
        ConstraintLayout quoteLayout = (ConstraintLayout) rootView.findViewById(R.id.layoutQuoteShare);
        this.quoteMarkView = rootView.findViewById(R.id.share_quoteopen);
        this.quoteMarkOpenSideView = rootView.findViewById(R.id.share_quoteopen_side);
        this.quoteMarkCloseSideView = rootView.findViewById(R.id.share_quoteclose_side);
        this.quoteMarkLayout = this.securityPreferences.preferences.getInt("quotemarklayout", 0);
        // The stored value is one past the layout last shown, so subtracting one reopens on it: 2
        // reopens layout 1, while 0 stays 0.
        if (this.quoteMarkLayout != 0) {
            this.quoteMarkLayout--;
        }
        ((ImageView) rootView.findViewById(R.id.button_background)).setOnClickListener(this);
        ((ImageView) rootView.findViewById(R.id.button_textFormat)).setOnClickListener(this);
        ((ImageView) rootView.findViewById(R.id.button_textSize)).setOnClickListener(this);
        ((ImageView) rootView.findViewById(R.id.button_textAlign)).setOnClickListener(this);
        // Tapping the card itself cycles the quote-mark layout.
        this.backgroundShare.setOnClickListener(this);
        Button button = (Button) rootView.findViewById(R.id.button_share_share);
        // Below API 21 the share button also gets the shared PressTintTouchListener instance as
        // its touch listener.
        if (Build.VERSION.SDK_INT < 21) {
            button.setOnTouchListener(PressTintTouchListener.INSTANCE);
        }
        button.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Wraps the whole dispatch so the checked IOException the file stream can throw is passed
        // on unchecked through sneakyThrow.
        try {
            // Values are re-read from preferences and arguments on every tap, though only the
            // share branch uses them.
            String userId = this.securityPreferences.getId("id");
            String id = getArguments().getString("id");
            String rawQuote = getArguments().getString("quote");
            rawQuote.replace("\\n", "");
            String quote = getArguments().getString("quote");
            String author = getArguments().getString("author");
            ArrayList<String> categories = getArguments().getStringArrayList("categories");
            String language = getArguments().getString("language");
            switch (view.getId()) {
                case R.id.button_background: {
                    Random random = new Random();
                    Random random2 = new Random();
                    // nextInt(255) yields 0 to 254 per channel with alpha fixed at 255, and each
                    // random triple forms one end of a bottom-to-top gradient.
                    int argb = Color.argb(255, random.nextInt(255), random.nextInt(255), random.nextInt(255));
                    int[] colors = new int[]{argb, Color.argb(255, random2.nextInt(255), random2.nextInt(255), random2.nextInt(255))};
                    GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
                    // Text and quote marks turn white whatever colours were drawn.
                    this.authorText.setTextColor(ContextCompat.getColor(this.context, R.color.white));
                    this.quoteText.setTextColor(ContextCompat.getColor(this.context, R.color.white));
                    this.watermarkText.setTextColor(ContextCompat.getColor(this.context, R.color.white));
                    this.quoteMarkView.setImageResource(R.drawable.ic_totogo_quotation_open_white);
                    this.quoteMarkOpenSideView.setImageResource(R.drawable.ic_totogo_quotation_open_white);
                    this.quoteMarkCloseSideView.setImageResource(R.drawable.ic_totogo_quotation_close_white);
                    ConstraintLayout card = (ConstraintLayout) findCachedView(ResourceIds.share_content);
                    card.setBackgroundColor(argb);
                    card = (ConstraintLayout) findCachedView(ResourceIds.share_content);
                    // The gradient replaces the plain colour set just above.
                    card.setBackground(gradientDrawable);
                    break;
                }
                case R.id.button_share_share: {
                    // Picks a file number from 0 to 100 inclusive, so there are 101 possible names
                    // and a repeated number overwrites the earlier file.
                    int number = RangesKt.random(new IntRange(0, 100), kotlin.random.Random.Default);
                    ViewGroup card = this.backgroundShare;
                    int width = card.getWidth();
                    card = this.backgroundShare;
                    // The bitmap matches the card's laid-out size; Bitmap.createBitmap throws
                    // IllegalArgumentException if either side is 0.
                    Bitmap bitmap = Bitmap.createBitmap(width, card.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    card = this.backgroundShare;
                    // Draws the card and its child views into the bitmap.
                    card.draw(canvas);
                    canvas.save();
                    canvas.restore();
                    File imageFile = new File(this.imagePath, "totogo_" + number + ".png");
                    FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                    // Quality 100 is ignored for PNG, which is lossless; the file is fully written
                    // before its URI is shared.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    // The authority string must match a FileProvider declared for the app, or
                    // getUriForFile throws IllegalArgumentException.
                    Uri uri = FileProvider.getUriForFile(this.context, "com.example.fileprovider", imageFile);
                    Context context = this.context;
                    // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, granted here to the app's own
                    // package; the intent below carries the same flag so the chosen app can read
                    // the content URI.
                    context.grantUriPermission(context.getPackageName(), uri, 1);
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    intent.setFlags(1);
                    intent.setType("image/png");
                    startActivity(Intent.createChooser(intent, getString(R.string.activity_share_selectapp)));
                    // The stream is closed only after the chooser starts, since compress has
                    // already written the data.
                    fileOutputStream.close();
                    if (!this.analyticsLogged) {
                        ShareRecorder.INSTANCE.recordShare(userId, this.context, id, author, quote, categories, language);
                        this.analyticsLogged = true;
                    }
                    Bundle bundle = new Bundle();
                    // The content_type reads like image quote, <typeface>, 17, where the typeface
                    // is its toString form and 17 is a centred quote's gravity.
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("image quote, ");
                    TextView authorView = (TextView) findCachedView(ResourceIds.text_Author_Share);
                    stringBuilder.append(authorView.getTypeface()).append(", ");
                    TextView quoteView = (TextView) findCachedView(ResourceIds.text_Quote_Share);
                    stringBuilder.append(quoteView.getGravity());
                    bundle.putString("content_type", stringBuilder.toString());
                    this.firebaseAnalytics.logEvent("share", bundle);
                    break;
                }
                case R.id.button_textAlign: {
                    // Center -> start -> end -> center; TextView adds TOP to a gravity without vertical bits.
                    TextView textView = (TextView) findCachedView(ResourceIds.text_Quote_Share);
                    int gravity = textView.getGravity();
                    int newGravity = 17;
                    if (gravity != 17) {
                        if (gravity != 8388659) {
                            if (gravity != 8388661) {
                                // Any other reported gravity, such as one set in XML with
                                // different vertical bits, breaks out and leaves the alignment as
                                // it is.
                                break;
                            }
                            // End alignment falls back to the centre value 17 already held in
                            // newGravity.
                            textView = (TextView) findCachedView(ResourceIds.text_Quote_Share);
                        } else {
                            textView = (TextView) findCachedView(ResourceIds.text_Quote_Share);
                            // START is 8388611 but reads back as 8388659 once TOP (48) is added,
                            // which is why the checks above compare against the TOP forms.
                            newGravity = 8388613;
                        }
                    } else {
                        textView = (TextView) findCachedView(ResourceIds.text_Quote_Share);
                        newGravity = 8388611;
                    }
                    textView.setGravity(newGravity);
                    break;
                }
                case R.id.button_textFormat: {
                    // All nine fonts are loaded on each tap before textFormatIndex picks one.
                    Typeface regularTypeface = ResourcesCompat.getFont(view.getContext(), R.font.playfairdisplayregular);
                    Typeface boldTypeface = ResourcesCompat.getFont(view.getContext(), R.font.playfairdisplaybold);
                    Typeface robotoTypeface = ResourcesCompat.getFont(view.getContext(), R.font.robotomedium);
                    Typeface poppinsTypeface = ResourcesCompat.getFont(view.getContext(), R.font.poppinsbold);
                    Typeface gloriaTypeface = ResourcesCompat.getFont(view.getContext(), R.font.gloriahallelujahregular);
                    Typeface luckiestGuyTypeface = ResourcesCompat.getFont(view.getContext(), R.font.luckiestguyregular);
                    Typeface mansalvaTypeface = ResourcesCompat.getFont(view.getContext(), R.font.mansalvaregular);
                    Typeface modakTypeface = ResourcesCompat.getFont(view.getContext(), R.font.modakregular);
                    Typeface montserratTypeface = ResourcesCompat.getFont(view.getContext(), R.font.montserratsubrayadabold);
                    TextView textView;
                    // Order is bold, Mansalva, Modak, Poppins, Gloria, Roboto, Montserrat,
                    // Luckiest Guy, then regular, and author and quote always get the same face.
                    switch (this.textFormatIndex) {
                        case 0:
                            textView = (TextView) findCachedView(ResourceIds.text_Author_Share);
                            textView.setTypeface(boldTypeface);
                            textView = (TextView) findCachedView(ResourceIds.text_Quote_Share);
                            textView.setTypeface(boldTypeface);
                            break;
                        case 1:
                            textView = (TextView) findCachedView(ResourceIds.text_Author_Share);
                            textView.setTypeface(mansalvaTypeface);
                            textView = (TextView) findCachedView(ResourceIds.text_Quote_Share);
                            textView.setTypeface(mansalvaTypeface);
                            break;
                        case 2:
                            textView = (TextView) findCachedView(ResourceIds.text_Author_Share);
                            textView.setTypeface(modakTypeface);
                            textView = (TextView) findCachedView(ResourceIds.text_Quote_Share);
                            textView.setTypeface(modakTypeface);
                            break;
                        case 3:
                            textView = (TextView) findCachedView(ResourceIds.text_Author_Share);
                            textView.setTypeface(poppinsTypeface);
                            textView = (TextView) findCachedView(ResourceIds.text_Quote_Share);
                            textView.setTypeface(poppinsTypeface);
                            break;
                        case 4:
                            textView = (TextView) findCachedView(ResourceIds.text_Author_Share);
                            textView.setTypeface(gloriaTypeface);
                            textView = (TextView) findCachedView(ResourceIds.text_Quote_Share);
                            textView.setTypeface(gloriaTypeface);
                            break;
                        case 5:
                            textView = (TextView) findCachedView(ResourceIds.text_Author_Share);
                            textView.setTypeface(robotoTypeface);
                            textView = (TextView) findCachedView(ResourceIds.text_Quote_Share);
                            textView.setTypeface(robotoTypeface);
                            break;
                        case 6:
                            textView = (TextView) findCachedView(ResourceIds.text_Author_Share);
                            textView.setTypeface(montserratTypeface);
                            textView = (TextView) findCachedView(ResourceIds.text_Quote_Share);
                            textView.setTypeface(montserratTypeface);
                            break;
                        case 7:
                            textView = (TextView) findCachedView(ResourceIds.text_Author_Share);
                            textView.setTypeface(luckiestGuyTypeface);
                            textView = (TextView) findCachedView(ResourceIds.text_Quote_Share);
                            textView.setTypeface(luckiestGuyTypeface);
                            break;
                        case 8:
                            textView = (TextView) findCachedView(ResourceIds.text_Author_Share);
                            textView.setTypeface(regularTypeface);
                            textView = (TextView) findCachedView(ResourceIds.text_Quote_Share);
                            textView.setTypeface(regularTypeface);
                            // The ninth face resets the index and returns, skipping the increment
                            // at the end of the switch.
                            this.textFormatIndex = 0;
                            return;
                        default:
                            // Reached only if the index leaves 0 to 8.
                            return;
                    }
                    // Moves to the next face for the following tap.
                    this.textFormatIndex++;
                    break;
                }
                case R.id.button_textSize: {
                    TextView textView = (TextView) findCachedView(ResourceIds.text_Quote_Share);
                    // Sizes are in pixels, matching unit 0 (pixels) passed to setTextSize below.
                    float textSize = textView.getTextSize();
                    textView = (TextView) findCachedView(ResourceIds.text_Author_Share);
                    textView.getTextSize();
                    int step = this.textSizeStep;
                    // From a starting size S the taps give S+8, S+16, S+24, then S-8 (24 minus
                    // 32), then S, and repeat every five taps; only the quote is resized.
                    if (step == 3) {
                        this.textSizeStep = -1;
                        textSize -= 32.0f;
                    } else {
                        this.textSizeStep = step + 1;
                        textSize += 8.0f;
                    }
                    ((TextView) findCachedView(ResourceIds.text_Quote_Share)).setTextSize(0, textSize);
                    break;
                }
                case R.id.share_content:
                    updateQuoteMarks();
                    break;
                default:
                    break;
            }
        } catch (Throwable thrown) {
            // Rethrows whatever was caught, checked or not, so failures reach the caller
            // unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Shows the current quote mark layout, then advances to the next one and stores it.
    public final void updateQuoteMarks() {
        TextView textView;
        // Visibility 0 is VISIBLE, 4 is INVISIBLE, which keeps the mark's space in the layout, and
        // 8 is GONE.
        int layout = this.quoteMarkLayout;
        // Layouts 0 to 2 store index + 1 and show the author unless unknown. Layouts 3 to 5 store
        // 0, 2 and 3, which reopen on their shown-author twins 0 to 2, and always hide the author.
        if (layout == 0) {
            // Layout 0 shows only the single open mark.
            this.quoteMarkView.setVisibility(0);
            this.quoteMarkOpenSideView.setVisibility(4);
            this.quoteMarkCloseSideView.setVisibility(4);
            this.quoteMarkLayout++;
            this.securityPreferences.putInt("quotemarklayout", this.quoteMarkLayout);
            textView = this.authorText;
            // The author is shown unless its text is one of the two placeholder names.
            if (!Objects.equals(textView.getText(), "Desconhecido") && !Objects.equals(this.authorText.getText(), "Unknown")) {
                this.authorText.setVisibility(0);
                return;
            }
            this.authorText.setVisibility(8);
        } else if (layout == 1) {
            this.quoteMarkView.setVisibility(4);
            // Layout 1 shows the side open and close marks.
            this.quoteMarkOpenSideView.setVisibility(0);
            this.quoteMarkCloseSideView.setVisibility(0);
            this.quoteMarkLayout++;
            this.securityPreferences.putInt("quotemarklayout", this.quoteMarkLayout);
            textView = this.authorText;
            if (!Objects.equals(textView.getText(), "Desconhecido") && !Objects.equals(this.authorText.getText(), "Unknown")) {
                this.authorText.setVisibility(0);
                return;
            }
            this.authorText.setVisibility(8);
        } else if (layout == 2) {
            // Layout 2 shows no marks at all.
            this.quoteMarkView.setVisibility(4);
            this.quoteMarkOpenSideView.setVisibility(4);
            this.quoteMarkCloseSideView.setVisibility(4);
            this.quoteMarkLayout++;
            this.securityPreferences.putInt("quotemarklayout", this.quoteMarkLayout);
            textView = this.authorText;
            if (!Objects.equals(textView.getText(), "Desconhecido") && !Objects.equals(this.authorText.getText(), "Unknown")) {
                this.authorText.setVisibility(0);
                return;
            }
            this.authorText.setVisibility(8);
        } else if (layout == 3) {
            // Layouts 3 to 5 repeat the marks of 0 to 2 with the author hidden.
            this.quoteMarkView.setVisibility(0);
            this.quoteMarkOpenSideView.setVisibility(4);
            this.quoteMarkCloseSideView.setVisibility(4);
            this.quoteMarkLayout++;
            this.securityPreferences.putInt("quotemarklayout", 0);
            this.authorText.setVisibility(8);
        } else if (layout == 4) {
            this.quoteMarkView.setVisibility(4);
            this.quoteMarkOpenSideView.setVisibility(0);
            this.quoteMarkCloseSideView.setVisibility(0);
            this.quoteMarkLayout++;
            this.securityPreferences.putInt("quotemarklayout", 2);
            this.authorText.setVisibility(8);
        } else if (layout == 5) {
            this.quoteMarkView.setVisibility(4);
            this.quoteMarkOpenSideView.setVisibility(4);
            this.quoteMarkCloseSideView.setVisibility(4);
            // Wraps the cycle back to layout 0 for the next call.
            this.quoteMarkLayout = 0;
            this.securityPreferences.putInt("quotemarklayout", 3);
            this.authorText.setVisibility(8);
        }
    }

    /**
     * Returns the view with this id from the current hierarchy, searching once and then serving it
     * from viewCache.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            // Before the view exists or after it is destroyed, returns null without caching
            // anything.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // A null result from findViewById is stored too, but it reads back as a miss, so that
            // id is searched again next time.
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check happens; the compiler infers RuntimeException for T
        // at the call site, letting checked exceptions pass undeclared, and the return type lets
        // callers write throw in front of the call.
        throw (T) thrown;
    }
}
