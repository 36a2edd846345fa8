/*
 * Shows one quote as shareable text and sends it to other apps. The Companion stores the quote's
 * fields in the fragment arguments. onActivityCreated reads them back to fill the quote and author
 * views, hides the styling controls, and applies a one-time text size from preferences. onClick
 * rebuilds the author text the same way, starts a share chooser, records the share once per
 * fragment instance and logs an analytics event on every tap. findCachedView supplies the views
 * and caches them by id until onDestroyView clears the cache.
 */
package app.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvino.totogo.R;
import com.solvino.totogo.entities.QuotesEntity;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.text.StringsKt;

import app.quotes.ShareRecorder;
import app.resources.ResourceIds;
import app.repository.SecurityPreferences;
import app.ui.util.PressTintTouchListener;

public final class ShareTextFragment extends Fragment implements View.OnClickListener {
    public Context context;
    public FirebaseAnalytics firebaseAnalytics;
    public SecurityPreferences securityPreferences;
    /**
     * Plain field not saved to instance state, so a recreated fragment starts false and can record
     * the share again.
     */
    public boolean shared;
    /**
     * Maps view id to View. It is cleared in onDestroyView so views from an old hierarchy are not
     * returned after the view is rebuilt.
     */
    public HashMap viewCache;

    public static final class Companion {
        public Companion() {
        }

        /**
         * The keys written here must match those read back in onActivityCreated and onClick.
         */
        public final ShareTextFragment newInstance(QuotesEntity quotesEntity) {
            // All quote data travels in the arguments Bundle, so it is restored when the fragment
            // is recreated.
            ShareTextFragment shareTextFragment = new ShareTextFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", quotesEntity.id);
            bundle.putString("author", quotesEntity.author);
            bundle.putString("quote", quotesEntity.quote);
            bundle.putStringArrayList("categories", quotesEntity.categories);
            bundle.putString("language", quotesEntity.language);
            shareTextFragment.setArguments(bundle);
            return shareTextFragment;
        }
    }

    public static final Companion Companion = new Companion();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findCachedView returns null before the view exists, so this method needs the view in
        // place. INVISIBLE keeps these controls' space but hides them.
        View control = findCachedView(ResourceIds.button_shareText_background);
        // Each lookup is dereferenced without a null check, so every id must exist in
        // fragment_share_text.
        control.setVisibility(View.INVISIBLE);
        control = findCachedView(ResourceIds.button_shareText_textSize);
        control.setVisibility(View.INVISIBLE);
        control = findCachedView(ResourceIds.button_shareText_textFormat);
        control.setVisibility(View.INVISIBLE);
        control = findCachedView(ResourceIds.button_shareText_textFormat);
        control.setVisibility(View.INVISIBLE);
        control = findCachedView(ResourceIds.button_textAlign_shareText);
        control.setVisibility(View.INVISIBLE);
        View watermark = findCachedView(ResourceIds.watermark_share);
        watermark.setVisibility(View.INVISIBLE);
        // The stored size is used only if positive. It is scaled by 0.75 and applied in pixels
        // (unit 0): a stored 40 becomes 30 px.
        float textSize = this.securityPreferences.preferences.getFloat("textsize", 0.0f);
        if (textSize > 0) {
            ((TextView) findCachedView(ResourceIds.text_Quote_shareText)).setTextSize(0, textSize * 0.75f);
        }
        // The size is reset to 0 right after reading, so it applies once. Later creations keep the
        // layout's default size until a new value is stored.
        this.securityPreferences.putFloat("textsize", 0.0f);
        TextView quoteView = (TextView) findCachedView(ResourceIds.text_Quote_shareText);
        Bundle arguments = getArguments();
        String quote = arguments.getString("quote");
        // The two-character sequence backslash-n in the stored quote becomes a real line break for
        // display.
        quoteView.setText(StringsKt.replace(quote, "\\n", "\n", false));
        arguments = getArguments();
        String author = arguments.getString("author");
        TextView authorView;
        // onClick drops the author for the same two values, so keep both lists in
        // step.
        if ("Desconhecido".equals(author) || "Unknown".equals(author)) {
            authorView = (TextView) findCachedView(ResourceIds.text_Author_shareText);
            authorView.setVisibility(View.GONE);
        } else if (StringsKt.contains(author, "#fb#", false)) {
            authorView = (TextView) findCachedView(ResourceIds.text_Author_shareText);
            // Turns "#fb#" into "@", cuts everything after the first "-" and then removes all
            // hyphens. For example, "#fb#page - Name" becomes "@page - Name", then "@page -", then
            // "@page ". With no "-", the "@" string is used unchanged.
            authorView.setText(StringsKt.replace(StringsKt.replaceAfter(StringsKt.replace(author, "#fb#", "@", false), "-", "", StringsKt.replace(author, "#fb#", "@", false)), "-", "", false));
        } else if (StringsKt.contains(author, "#insta#", false)) {
            authorView = (TextView) findCachedView(ResourceIds.text_Author_shareText);
            // For example, "#insta#name" is shown as "@name".
            authorView.setText(StringsKt.replace(author, "#insta#", "@", false));
        } else {
            authorView = (TextView) findCachedView(ResourceIds.text_Author_shareText);
            authorView.setText(author);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_share_text, viewGroup, false);
        this.context = view.getContext();
        this.securityPreferences = new SecurityPreferences(this.context);
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this.context);
        Button button = view.findViewById(R.id.button_shareText);
        // Below API 21 the button gets an extra touch listener. On newer versions only the click
        // listener is set.
        if (Build.VERSION.SDK_INT < 21) {
            button.setOnTouchListener(PressTintTouchListener.INSTANCE);
        }
        button.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = getArguments();
        String author = bundle.getString("author");
        // Only a plain author gets the leading space and trailing period. For example, "Ann" gives
        // "quote" Ann., while "#insta#name" gives "quote"@name with no space or period.
        String authorSuffix = " " + author + ".";
        if ("Desconhecido".equals(author) || "Unknown".equals(author)) {
            authorSuffix = "";
        } else if (StringsKt.contains(author, "#fb#", false)) {
            authorSuffix = StringsKt.replace(StringsKt.replaceAfter(StringsKt.replace(author, "#fb#", "@", false), "-", "", StringsKt.replace(author, "#fb#", "@", false)), "-", "", false);
        } else if (StringsKt.contains(author, "#insta#", false)) {
            authorSuffix = StringsKt.replace(author, "#insta#", "@", false);
        }
        bundle = getArguments();
        String id = bundle.getString("id");
        bundle = getArguments();
        String sharedQuote = bundle.getString("quote");
        // This passes "" where onActivityCreated passes "\n" for the same "\\n" pattern. Only this
        // copy goes into the shared text, while recordShare receives the quote as held in the
        // arguments.
        sharedQuote = StringsKt.replace(sharedQuote, "\\n", "", false);
        bundle = getArguments();
        String quote = bundle.getString("quote");
        bundle = getArguments();
        ArrayList<String> categories = bundle.getStringArrayList("categories");
        bundle = getArguments();
        String language = bundle.getString("language");
        // The stored user id is read before the id check and passed to recordShare.
        String userId = this.securityPreferences.getId("id");
        // Only the share button triggers anything. Other views routed here do nothing.
        if (view.getId() == R.id.button_shareText) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            // The quote is wrapped in double quotes and the author suffix is appended directly
            // after the closing quote.
            intent.putExtra("android.intent.extra.TEXT", "\"" + sharedQuote + "\"" + authorSuffix);
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, getString(R.string.activity_share_selectapp)));
            // The share is recorded only once per fragment
            if (!this.shared) {
                ShareRecorder.INSTANCE.recordShare(userId, this.context, id, author, quote, categories, language);
                this.shared = true;
            }
            // Unlike recordShare, this event is logged on every tap.
            bundle = new Bundle();
            bundle.putString("content_type", "text quote");
            this.firebaseAnalytics.logEvent("share", bundle);
        }
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A cached null counts as a miss, so an id that was not found is looked up again on the
        // next call.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                // Returns null while the fragment has no view, and caches nothing in that case.
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
