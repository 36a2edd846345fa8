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
import app.ui.util.NoOpTouchListener;

public final class ShareTextFragment extends Fragment implements View.OnClickListener {
    public Context context;
    public FirebaseAnalytics firebaseAnalytics;
    public SecurityPreferences securityPreferences;
    public boolean shared;
    public HashMap viewCache;

    public static final class Companion {
        public Companion() {
        }

        /**
         * The keys written here must match those read back in onActivityCreated and onClick.
         */
        public final ShareTextFragment newInstance(QuotesEntity quotesEntity) {
            QuotesEntity quotesEntity2 = quotesEntity;
            ShareTextFragment shareTextFragment = new ShareTextFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", quotesEntity2.id);
            bundle.putString("author", quotesEntity2.author);
            bundle.putString("quote", quotesEntity2.quote);
            bundle.putStringArrayList("categories", quotesEntity2.categories);
            bundle.putString("language", quotesEntity2.language);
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
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // findCachedView returns null before the view exists, so this method needs the view in
        // place. 4 is View.INVISIBLE, so these controls keep their space but are hidden.
        View findCachedView = findCachedView(ResourceIds.button_shareText_background);
        findCachedView.setVisibility(4);
        findCachedView = findCachedView(ResourceIds.button_shareText_textSize);
        findCachedView.setVisibility(4);
        findCachedView = findCachedView(ResourceIds.button_shareText_textFormat);
        findCachedView.setVisibility(4);
        findCachedView = findCachedView(ResourceIds.button_shareText_textFormat);
        findCachedView.setVisibility(4);
        findCachedView = findCachedView(ResourceIds.button_textAlign_shareText);
        findCachedView.setVisibility(4);
        View findCachedView2 = findCachedView(ResourceIds.watermark_share);
        findCachedView2.setVisibility(4);
        // A stored size above 0 is shown at three quarters, in pixels (unit 0), so 40 becomes 30.
        // Zero or less keeps the layout's size.
        float f = this.securityPreferences.preferences.getFloat("textsize", 0.0f);
        if (f > 0) {
            ((TextView) findCachedView(ResourceIds.text_Quote_shareText)).setTextSize(0, f * 0.75f);
        }
        // The size is reset after use, so a stored size applies to one showing only.
        this.securityPreferences.putFloat("textsize", 0.0f);
        TextView quoteView = (TextView) findCachedView(ResourceIds.text_Quote_shareText);
        Bundle bundle2 = getArguments();
        String string = bundle2.getString("quote");
        quoteView.setText(StringsKt.replace(string, "\\n", "\n", false));
        bundle2 = getArguments();
        String string2 = bundle2.getString("author");
        TextView authorView;
        // 8 is View.GONE. onClick drops the author for the same two values, so keep both lists in
        // step.
        if ("Desconhecido".equals(string2) || "Unknown".equals(string2)) {
            authorView = (TextView) findCachedView(ResourceIds.text_Author_shareText);
            authorView.setVisibility(8);
        } else if (StringsKt.contains(string2, "#fb#", false)) {
            authorView = (TextView) findCachedView(ResourceIds.text_Author_shareText);
            authorView.setText(StringsKt.replace(StringsKt.replaceAfter(StringsKt.replace(string2, "#fb#", "@", false), "-", "", StringsKt.replace(string2, "#fb#", "@", false)), "-", "", false));
        } else if (StringsKt.contains(string2, "#insta#", false)) {
            authorView = (TextView) findCachedView(ResourceIds.text_Author_shareText);
            authorView.setText(StringsKt.replace(string2, "#insta#", "@", false));
        } else {
            authorView = (TextView) findCachedView(ResourceIds.text_Author_shareText);
            authorView.setText(string2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_share_text, viewGroup, false);
        Context context = view.getContext();
        this.context = context;
        this.securityPreferences = new SecurityPreferences(this.context);
        context = this.context;
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        this.firebaseAnalytics = instance;
        Button button = (Button) view.findViewById(R.id.button_shareText);
        if (Build.VERSION.SDK_INT < 21) {
            button.setOnTouchListener(NoOpTouchListener.INSTANCE);
        }
        button.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = getArguments();
        String author = bundle.getString("author");
        // An untagged author gets a leading space and a trailing period: "X" gives " X.". For a
        // tagged author the whole suffix is replaced, with neither.
        String authorSuffix = " " + author + ".";
        if ("Desconhecido".equals(author) || "Unknown".equals(author)) {
            authorSuffix = "";
        } else if (StringsKt.contains(author, "#fb#", false)) {
            authorSuffix = StringsKt.replace(StringsKt.replaceAfter(StringsKt.replace(author, "#fb#", "@", false), "-", "", StringsKt.replace(author, "#fb#", "@", false)), "-", "", false);
        } else if (StringsKt.contains(author, "#insta#", false)) {
            authorSuffix = StringsKt.replace(author, "#insta#", "@", false);
        }
        Bundle bundle2 = getArguments();
        String id = bundle2.getString("id");
        bundle2 = getArguments();
        String string = bundle2.getString("quote");
        // This passes "" where onActivityCreated passes "\n" for the same "\\n" pattern. Only this
        // copy goes into the shared text, while recordShare receives the quote as held in the
        // arguments.
        string = StringsKt.replace(string, "\\n", "", false);
        bundle2 = getArguments();
        String quote = bundle2.getString("quote");
        bundle2 = getArguments();
        ArrayList<String> stringArrayList = bundle2.getStringArrayList("categories");
        bundle2 = getArguments();
        String string3 = bundle2.getString("language");
        SecurityPreferences securityPreferences = this.securityPreferences;
        // This is the user's id from preferences, distinct from the quote's "id" argument.
        String userId = securityPreferences.getId("id");
        if (view.getId() == R.id.button_shareText) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            // The text is the quote in double quotes, then the suffix: quote Be kind with author X
            // gives "Be kind" X.
            intent.putExtra("android.intent.extra.TEXT", "\"" + string + "\"" + authorSuffix);
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, getString(R.string.activity_share_selectapp)));
            // The share is recorded only once per fragment
            if (!this.shared) {
                ShareRecorder shareRecorder = ShareRecorder.INSTANCE;
                Context context = this.context;
                shareRecorder.recordShare(userId, context, id, author, quote, stringArrayList, string3);
                // The flag lives only in this instance and no Bundle here holds it, so a new
                // instance records the share again.
                this.shared = true;
            }
            // Unlike recordShare, this event is logged on every tap.
            bundle2 = new Bundle();
            bundle2.putString("content_type", "text quote");
            this.firebaseAnalytics.logEvent("share", bundle2);
        }
    }

    /**
     * Views are cached by id. Before the view exists, null is returned and nothing is cached. A
     * null from findViewById is stored but looked up again on the next call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
