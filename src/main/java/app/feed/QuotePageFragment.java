/*
 * Shows one quote as a page: onCreateView inflates the layout, wires the listeners and preselects
 * the star if the quote's id is in either stored favorites list, then onActivityCreated fills in
 * the quote and author from the argument bundle or switches to an error view with a refresh
 * button. onClick handles star, report, author, share and refresh taps. A star tap is only
 * recorded in pendingAction, and onPause sends it to FavoriteRepository. Companion.newInstance
 * builds the argument bundle that every method reads. findCachedView caches looked-up views until
 * onDestroyView clears them.
 */
package app.feed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.os.ConfigurationCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.solvino.totogo.R;
import com.solvino.totogo.entities.QuotesEntity;
import com.solvino.totogo.entities.QuotesEntityTimeStamp;
import com.solvino.totogo.ui.MainActivity;
import com.solvino.totogo.ui.ShareActivity;

import app.resources.ResourceIds;
import app.repository.FavoritesStore;
import app.repository.SecurityPreferences;
import app.quotes.FavoriteRepository;
import app.quotes.ReportRepository;
import app.ui.util.ExpandTouchAreaRunnable;
import app.ui.util.PressTintTouchListener;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.text.StringsKt;

/**
 * Single fragment based on input parameters
 */

public final class QuotePageFragment extends Fragment implements View.OnClickListener {

    /**
     * Created in onCreateView. Every user-id lookup ("id") and the share text-size write go
     * through it, so it is null until the view is created.
     */
    public SecurityPreferences securityPreferences;

    /**
     * Set from the root view in onCreateView. onActivityCreated, the report menu and the share and
     * refresh intents rely on it, so they must run after onCreateView.
     */
    public Context context;

    /**
     * Per fragment instance: once a report is sent, later menu choices on this page only show the
     * toast and send nothing.
     */
    public boolean reported;

    /**
     * Its click listener is attached only in the error branch of onActivityCreated, so a refresh
     * tap works only when the quote failed to load.
     */
    public Button refreshButton;

    public FirebaseAnalytics firebaseAnalytics;

    public ImageView favoriteImage;

    public TextView authorView;

    /**
     * One of "none", "fb" or "insta". onActivityCreated sets it from the author prefix and the
     * author click reads it to pick which profile to open.
     */
    public String authorType = "none";

    /**
     * Profile link built from a "#fb#" author, used by the author click. It stays "none" for other
     * authors.
     */
    public String facebookUrl = "none";

    /**
     * Profile link built from a "#insta#" author, used by the author click. It stays "none" for
     * other authors.
     */
    public String instagramUrl = "none";

    /**
     * Parent whose posted runnable widens the author's touch area.
     */
    public ConstraintLayout parentLayout;

    /**
     * Holds the favorite change waiting for onPause. "defaultfavorited" means nothing is pending.
     */
    public String pendingAction = "defaultfavorited";

    /**
     * Runs after onCreateView, so getView() is set and findCachedView can find the text views, and
     * context is already assigned.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String author = this.getArguments().getString("author");
        String quote = this.getArguments().getString("quote");
        // A missing quote or author, or the exact quote text "42424242", takes the error branch
        // instead of showing a quote.
        if (quote != null && author != null && !quote.equals("42424242")) {
            // Set quote and author to view
            TextView quoteView = (TextView) this.findCachedView(ResourceIds.text_Quote);
            // Stored text holds a literal backslash followed by n, and it is turned into a real
            // line break, so "a\\nb" shows on two lines.
            quoteView.setText(quote.replace("\\n", "\n"));

            if (author.startsWith("#fb#")) {
                // Facebook author: the "#fb#" prefix becomes the profile link and an "@" name
                authorType = "fb";
                facebookUrl = author.replace("#fb#", "https://www.facebook.com/");
                TextView authorText = (TextView) this.findCachedView(ResourceIds.text_Author);
                // Whatever replaceAfter returns, every remaining "-" is removed before display.
                authorText.setText(StringsKt.replaceAfter(author.replace("#fb#", "@"), "-", "", author.replace("#fb#", "@")).replace("-", ""));
                authorText.setTextColor(ContextCompat.getColor(context, R.color.turquoise_blue));
                authorText.setTypeface(ResourcesCompat.getFont(context, R.font.playfairdisplaybold));
                //listener
                authorView.setOnClickListener(this);
            }
            else if (author.startsWith("#insta#")) {
                // Instagram author: the "#insta#" prefix becomes the profile link and an "@" name
                authorType = "insta";
                instagramUrl = author.replace("#insta#", "http://instagram.com/_u/");
                TextView authorText = (TextView) this.findCachedView(ResourceIds.text_Author);
                authorText.setText(author.replace("#insta#", "@"));
                authorText.setTextColor(ContextCompat.getColor(context, R.color.turquoise_blue));
                authorText.setTypeface(ResourcesCompat.getFont(context, R.font.playfairdisplaybold));
                //listener
                authorView.setOnClickListener(this);
            } else {
                //default Author
                TextView authorText = (TextView) this.findCachedView(ResourceIds.text_Author);
                // INVISIBLE rather than GONE keeps the author's space in the layout, so the quote
                // does not shift when the author is unknown.
                authorText.setVisibility(!author.equals("Desconhecido")
                        && !author.equals("Unknown") ? View.VISIBLE : View.INVISIBLE);
                authorText.setText(author);
            }
        }
        else {
            // Show the load error and the refresh button
            TextView authorText = (TextView) this.findCachedView(ResourceIds.text_Author);
            // Quote and author are GONE here, so the error text and the refresh button take their
            // place.
            authorText.setVisibility(View.GONE);
            TextView quoteView = (TextView) this.findCachedView(ResourceIds.text_Quote);
            quoteView.setVisibility(View.GONE);
            TextView errorText = (TextView) this.findCachedView(ResourceIds.text_error_main);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(this.getResources().getString(R.string.fragment_feed_loaderror));
            Button refreshButtonView = (Button) this.findCachedView(ResourceIds.refreshButton);
            refreshButtonView.setVisibility(View.VISIBLE);
            ImageView shareButton = (ImageView) this.findCachedView(ResourceIds.button_Share);
            shareButton.setVisibility(View.GONE);
            ImageView reportButton = (ImageView) this.findCachedView(ResourceIds.button_Report);
            reportButton.setVisibility(View.GONE);
            ImageView starButton = (ImageView) this.findCachedView(ResourceIds.button_Star);
            starButton.setVisibility(View.GONE);
            ImageView quoteMark = (ImageView) this.findCachedView(ResourceIds.quoteMark_feed);
            quoteMark.setVisibility(View.INVISIBLE);
            // The only place the refresh button gets a listener; onClick routes it to a restart of
            // MainActivity.
            this.refreshButton.setOnClickListener(this);
            // Before Lollipop a touch listener is added to give press feedback on the button.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                this.refreshButton.setOnTouchListener(PressTintTouchListener.INSTANCE);
            }
        }
    }

    /**
     * Clearing the cache matters because a recreated view hierarchy would otherwise get views from
     * the destroyed one back from findCachedView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * A star tap only records the choice; the repository call happens here when the page pauses.
     * pendingAction is then reset to "defaultfavorited", so each choice is applied once. If the
     * star is tapped several times before a pause, only the last choice is sent.
     */
    @Override
    public void onPause() {
        //apply the favorite change chosen with the star
        String action = this.pendingAction;
        // hash codes of "favoritedquoteSelect" and "favoritedquoteUnSelect"
        int actionHash = action.hashCode();
        if (actionHash != -1159042224) {
            // The hash is checked first and the equals call then confirms the string, so another
            // string with the same hash is ignored.
            if (actionHash == 724699721 && action.equals("favoritedquoteUnSelect")) {
                String userId = this.securityPreferences.getId("id");
                String quoteId = this.getArguments().getString("id");
                // Removing needs only the user and quote ids, while creating at 182 passes the
                // full quote fields from the arguments.
                FavoriteRepository.instance.removeFavorite(userId, quoteId, this.context);
                this.pendingAction = "defaultfavorited";
            }
        } else if (action.equals("favoritedquoteSelect")) {
            String userId = this.securityPreferences.getId("id");
            String quoteId = this.getArguments().getString("id");
            ArrayList<String> categories = this.getArguments().getStringArrayList("categories");
            String author = this.getArguments().getString("author");
            String quote = this.getArguments().getString("quote");
            String language = this.getArguments().getString("language");
            FavoriteRepository.instance.createFavorite(userId, this.context, quoteId, author, quote, categories, language);
            this.pendingAction = "defaultfavorited";
        }
        // The pending change is sent before super.onPause().
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        // findViewById on the clicked view returns that view only when its id matches. So
        // starButton is non-null only for a star click and reportButton only for a report click.
        // Each is used only in its own case.
        ImageView starButton = (ImageView) view.findViewById(R.id.button_Star);
        ImageView reportButton = (ImageView) view.findViewById(R.id.button_Report);
        // These values are read from the arguments for every click, although only the report,
        // share and author cases use them.
        String userId = this.securityPreferences.getId("id");
        String quoteId = this.getArguments().getString("id");
        ArrayList<String> categories = this.getArguments().getStringArrayList("categories");
        String author = this.getArguments().getString("author");
        String quote = this.getArguments().getString("quote");
        String language = this.getArguments().getString("language");
        Intent intent = null;
        // Star, report and author clicks return from inside the switch. Only share and refresh
        // fall through to the startActivity call at the end.
        switch (view.getId()) {
            case R.id.button_Star:
                //star is favorite
                if (starButton.isSelected()) {
                    // The selected state drives the star image and decides the next toggle. The
                    // repository is not called until onPause.
                    starButton.setSelected(false);
                    this.pendingAction = "favoritedquoteUnSelect";
                    this.favoriteImage.setContentDescription(this.getResources().getString(R.string.access_feed_unfavorited));
                } else {
                    starButton.setSelected(true);
                    this.pendingAction = "favoritedquoteSelect";
                    this.favoriteImage.setContentDescription(this.getResources().getString(R.string.access_feed_favorited));
                }
                return;
            case R.id.button_Report:
                //check if already reported
                PopupMenu popupMenu = new PopupMenu(this.context, reportButton);
                popupMenu.getMenuInflater().inflate(R.menu.report_menu, popupMenu.getMenu());
                popupMenu.show();
                // The first locale of the current configuration is sent as a string such as
                // "pt_BR", next to the quote's own language.
                String lang = ConfigurationCompat.getLocales(this.context.getResources().getConfiguration()).get(0).toString();
                String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
                String deviceModel = Build.MODEL; //deviceModel e.g Nexus6
                // The listener captures the ids, languages and device details from this click, so
                // the report uses the values from when the menu opened.
                popupMenu.setOnMenuItemClickListener((new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public final boolean onMenuItemClick(MenuItem item) {
                        ReportRepository reportRepository;
                        // Each menu item sends its own reason string, for example badSpelling
                        // sends "badspelling" and wrongCategory sends "category". The same toast
                        // shows whether or not a report was sent.
                        switch (item.getItemId()) {
                            case R.id.badContent:
                                if(!reported) {
                                    reportRepository = ReportRepository.INSTANCE;
                                    reportRepository.submitReport(userId, "offensive", quoteId, language, lang, sdkVersion, deviceModel);
                                    Toast.makeText(QuotePageFragment.contextOf(QuotePageFragment.this), QuotePageFragment.this.getString(R.string.report_msg_submitted), Toast.LENGTH_LONG).show();
                                    reported = true;
                                }
                                else {
                                    Toast.makeText(QuotePageFragment.contextOf(QuotePageFragment.this), QuotePageFragment.this.getString(R.string.report_msg_submitted), Toast.LENGTH_LONG).show();
                                }
                                break;
                            case R.id.badFormat:
                                if(!reported) {
                                    reportRepository = ReportRepository.INSTANCE;
                                    reportRepository.submitReport(userId, "badformat", quoteId, language, lang, sdkVersion, deviceModel);
                                    Toast.makeText(QuotePageFragment.contextOf(QuotePageFragment.this), QuotePageFragment.this.getString(R.string.report_msg_submitted), Toast.LENGTH_LONG).show();
                                    reported = true;
                                }
                                else {
                                    Toast.makeText(QuotePageFragment.contextOf(QuotePageFragment.this), QuotePageFragment.this.getString(R.string.report_msg_submitted), Toast.LENGTH_LONG).show();
                                }
                                break;
                            case R.id.badSpelling:
                                if(!reported) {
                                    reportRepository = ReportRepository.INSTANCE;
                                    reportRepository.submitReport(userId, "badspelling", quoteId, language, lang, sdkVersion, deviceModel);
                                    Toast.makeText(QuotePageFragment.contextOf(QuotePageFragment.this), QuotePageFragment.this.getString(R.string.report_msg_submitted), Toast.LENGTH_LONG).show();
                                    reported = true;
                                }
                                else {
                                    Toast.makeText(QuotePageFragment.contextOf(QuotePageFragment.this), QuotePageFragment.this.getString(R.string.report_msg_submitted), Toast.LENGTH_LONG).show();
                                }
                                break;
                            case R.id.wrongAuthor:
                                if(!reported) {
                                    reportRepository = ReportRepository.INSTANCE;
                                    reportRepository.submitReport(userId, "wrongauthor", quoteId, language, lang, sdkVersion, deviceModel);
                                    Toast.makeText(QuotePageFragment.contextOf(QuotePageFragment.this), QuotePageFragment.this.getString(R.string.report_msg_submitted), Toast.LENGTH_LONG).show();
                                    reported = true;
                                }
                                else {
                                    Toast.makeText(QuotePageFragment.contextOf(QuotePageFragment.this), QuotePageFragment.this.getString(R.string.report_msg_submitted), Toast.LENGTH_LONG).show();
                                }
                                break;
                            case R.id.wrongCategory:
                                if(!reported) {
                                    reportRepository = ReportRepository.INSTANCE;
                                    reportRepository.submitReport(userId, "category", quoteId, language, lang, sdkVersion, deviceModel);
                                    Toast.makeText(QuotePageFragment.contextOf(QuotePageFragment.this), QuotePageFragment.this.getString(R.string.report_msg_submitted), Toast.LENGTH_LONG).show();
                                    reported = true;
                                }
                                else {
                                    Toast.makeText(QuotePageFragment.contextOf(QuotePageFragment.this), QuotePageFragment.this.getString(R.string.report_msg_submitted), Toast.LENGTH_LONG).show();
                                }
                                break;
                        }
                        // Returning true marks the click handled for every item, even one that
                        // matches no case.
                        return true;
                    }
                }));
                return;
            case R.id.text_Author:
                // Author clicks arrive only for "fb" and "insta" authors, because the listener is
                // set in those two branches of onActivityCreated.
                String type = this.authorType;
                // hash codes of "fb" and "insta"
                int typeHash = type.hashCode();
                if (typeHash != 3260) {
                    if (typeHash == 100360923 && type.equals("insta")) {
                        // The intent is first limited to the Instagram app package. If that app is
                        // missing, startActivity throws ActivityNotFoundException and the same
                        // link opens through any viewer, usually a browser.
                        Uri uri = Uri.parse(this.instagramUrl);
                        Intent appIntent = new Intent(Intent.ACTION_VIEW, uri);
                        appIntent.setPackage("com.instagram.android");
                        try {
                            startActivity(appIntent);
                        } catch (ActivityNotFoundException notFound) {
                            Uri webUri = Uri.parse(this.instagramUrl);
                            Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
                            startActivity(webIntent);
                        }
                    }
                } else if (type.equals("fb")) {
                    try {
                        Uri uri = Uri.parse("fb://facewebmodal/f?href=" + this.facebookUrl);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (Exception appError) {
                        Uri uri = Uri.parse(this.facebookUrl);
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(webIntent);
                    }
                }

                // The event is logged after either branch and uses the raw author argument with
                // its prefix. An analytics failure is swallowed, so the click never fails because
                // of it.
                try {
                    Bundle params = new Bundle();
                    params.putString("influencer", author);
                    this.firebaseAnalytics.logEvent("socialnetworkInflu", params);
                } catch (Exception analyticsError) {
                    return;
                }
                return;
            case R.id.button_Share:
                // The quote is rebuilt from the arguments and passed to ShareActivity as JSON
                // under "notificationQuote".
                intent = new Intent(this.context, ShareActivity.class);
                QuotesEntity sharedQuote = new QuotesEntity(quoteId, author, quote, categories, language);
                String quoteJson = (new Gson()).toJson(sharedQuote);
                TextView quoteView = (TextView) this.findCachedView(ResourceIds.text_Quote);
                // TextView.getTextSize returns pixels, so the stored "textsize" value is in
                // pixels, not sp.
                this.securityPreferences.putFloat("textsize", quoteView.getTextSize());
                intent.putExtra("notificationQuote", quoteJson);
                break;
            case R.id.refreshButton:
                intent = new Intent(this.context, MainActivity.class);
                // CLEAR_TOP removes any activities above an existing MainActivity in the task
                // instead of stacking a new copy on top of them.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            default:
                return;
        }

        // Only share and refresh reach this call with a non-null intent.
        this.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Before Lollipop, AppCompat must be told to allow vector drawables from resources before
        // the layout that uses them is inflated.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }

        View rootView = inflater.inflate(R.layout.fragment_feed, container, false);
        // The context is taken from the inflated view and kept in a field for later callbacks and
        // the report menu listener.
        this.context = rootView.getContext();
        this.securityPreferences = new SecurityPreferences(context);

        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this.context);
        this.favoriteImage = rootView.findViewById(R.id.button_Star);
        this.favoriteImage.setOnClickListener(this);
        ImageView shareButton = (ImageView) rootView.findViewById(R.id.button_Share);
        shareButton.setOnClickListener(this);
        this.refreshButton = rootView.findViewById(R.id.refreshButton);
        ImageView reportButton = (ImageView) rootView.findViewById(R.id.button_Report);
        reportButton.setOnClickListener(this);
        this.authorView = rootView.findViewById(R.id.text_Author);
        this.parentLayout = rootView.findViewById(R.id.constraintLayout);

        // enlarge the author's touch area inside its parent
        // Posted to the parent's queue, so it runs after inflation rather than during it.
        this.parentLayout.post(new ExpandTouchAreaRunnable(this.authorView, 48, this.parentLayout));

        // The star starts selected if the quote's id is in either "Favorites" or "FavoritesLocal".
        // The local list is searched only when the first has no match.
        FavoritesStore favoritesStore = new FavoritesStore(this.context);
        ArrayList<QuotesEntityTimeStamp> favorites = favoritesStore.getQuotes("Favorites");
        ArrayList<QuotesEntityTimeStamp> localFavorites = favoritesStore.getQuotes("FavoritesLocal");
        String quoteId = this.getArguments().getString("id");
        // Any exception during the search, for example from a null list, is swallowed and the star
        // keeps whatever state it had by then.
        try {
            boolean found = false;
            int i = 0;
            int favoritesCount = favorites.size();
            while (i < favoritesCount) {
                QuotesEntityTimeStamp quoteTimeStamp = favorites.get(i);
                // TextUtils.equals is null-safe and treats two null ids as equal, so a stored
                // entry without an id matches a quote without one.
                boolean matches = TextUtils.equals(quoteTimeStamp.QuotesEntity.id, quoteId);
                if (matches) {
                    found = true;
                    break;
                }
                ++i;
            }

            if (found) {
                this.favoriteImage.setSelected(true);
                this.favoriteImage.setContentDescription(this.getResources().getString(R.string.access_feed_favorited));
            } else {
                int j = 0;
                for (int localCount = localFavorites.size(); j < localCount; ++j) {
                    QuotesEntityTimeStamp localFavorite = localFavorites.get(j);
                    if (TextUtils.equals(localFavorite.QuotesEntity.id, quoteId)) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    this.favoriteImage.setSelected(true);
                    this.favoriteImage.setContentDescription(this.getResources().getString(R.string.access_feed_favorited));
                }
            }
        } catch (Exception ignored) { }

        return rootView;
    }

    /**
     * Maps a view id to its looked-up view. findCachedView fills it and onDestroyView clears it.
     */
    public HashMap viewCache;

    /**
     * Static accessor the anonymous report-menu listener uses to reach the fragment's context for
     * its toasts.
     */
    public static final Context contextOf(QuotePageFragment fragment) {
        return fragment.context;
    }

    /**
     * Looks the id up in the cache first and falls back to findViewById on the fragment's root.
     * Before onCreateView returns, there is no root, so it returns null and caches nothing. A null
     * result from findViewById is cached, but a null entry makes the next call look it up again.
     */
    public View findCachedView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if(view == null) {
            View root = this.getView();
            if(root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public static final class Companion {

        /**
         * Puts the quote fields into the argument bundle under the keys the fragment reads ("id",
         * "author", "quote", "categories", "language"), along with the two flags. It returns a
         * fragment with those arguments set.
         */
        public final QuotePageFragment newInstance(QuotesEntity quotesEntity, boolean advertisement, boolean theEndOfTheWorld) {
            Bundle args = new Bundle();
            args.putString("id", quotesEntity.id);
            args.putString("author", quotesEntity.author);
            args.putString("quote", quotesEntity.quote);
            args.putStringArrayList("categories", quotesEntity.categories);
            args.putString("language", quotesEntity.language);
            args.putBoolean("advertisement", advertisement);
            args.putBoolean("theEndOfTheWorld", theEndOfTheWorld);
            QuotePageFragment fragment = new QuotePageFragment();
            fragment.setArguments(args);
            return fragment;
        }

        private Companion() {
        }

    }

    /**
     * Single shared instance that callers use to reach newInstance.
     */
    public static final Companion Companion = new Companion();

}
