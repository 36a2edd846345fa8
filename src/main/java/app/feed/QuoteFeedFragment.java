/*
 * Shows quotes one per page in a ViewPager and keeps loading more as the reader pages forward.
 * onCreateView picks one source from its arguments: a notification JSON list shown at once,
 * TopQuoteLoader on first run, FilteredQuoteLoader when run from server, or QuoteSearch otherwise.
 * Each loader hands its result to one of the Feed callback classes, which write into
 * quotesEntities through the static accessors and call setupPager. setupPager gives that same list
 * to the adapter and appends filtered loads at trigger pages. Separately, a user not logged in and
 * not on first run gets a DataSync start once a connection check succeeds.
 */
package app.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.adapter.QuotesPagerAdapter;
import app.callback.QuotesListener;
import app.repository.CategoryListTypeToken;
import app.repository.NotificationTypeToken;
import app.repository.SecurityPreferences;
import app.quotes.TopQuoteLoader;
import app.quotes.FilteredQuoteLoader;
import app.quotes.QuoteSearch;
import app.ui.util.BackgroundTask;
import app.ui.util.DataSync;
import app.ui.transform.ZoomOutPageTransformer;

import com.google.gson.Gson;
import com.solvino.totogo.R;
import com.solvino.totogo.entities.QuotesEntity;
import com.solvino.totogo.entities.QuotesEntityGlobal;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class QuoteFeedFragment extends Fragment {
    /**
     * Only onDestroyView touches this map, clearing it when it is non-null.
     */
    public HashMap viewCache = null;
    /**
     * Taken from the inflated root view in onCreateView; the static getContext hands it to the
     * callbacks and listeners that start further loads.
     */
    public Context mContext;
    /**
     * Built in onCreateView and read there once, for the loggedin flag.
     */
    public SecurityPreferences mSecurityPreferences;

    public ProgressBar progressBar;
    public ViewPager pager;
    public ConstraintLayout feedLayout;
    public TextView authorText;
    public TextView quoteText;
    /**
     * One list shared by every path: the Feed callbacks fill it through getQuotesEntities and the
     * pager adapter holds the same instance, so after onCreateView assigns it, it is only cleared
     * or appended to.
     */
    public ArrayList<QuotesEntity> quotesEntities;
    public QuotesPagerAdapter pagerAdapter;

    /**
     * Shared instance whose newInstance builds a fragment with the argument bundle that
     * onCreateView expects.
     */
    public static final Factory FACTORY = new Factory();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.fragment_feed_view_pager, container, false);
        // The context must be set before SecurityPreferences and the loaders below use it.
        this.mContext = rootView.getContext();
        this.progressBar = rootView.findViewById(R.id.indeterminateBar);
        this.pager = rootView.findViewById(R.id.viewPager);
        this.mSecurityPreferences = new SecurityPreferences(this.mContext);
        this.feedLayout = rootView.findViewById(R.id.feed_vp_layout);
        this.authorText = rootView.findViewById(R.id.text_Author);
        this.quoteText = rootView.findViewById(R.id.text_Quote);
        // Both texts start blank; feedLayout is hidden once loading ends or, for a notification,
        // right away.
        this.authorText.setText("");
        this.quoteText.setText("");
        this.quotesEntities = new ArrayList<>();
        // getArguments() must be non-null, which holds for fragments built by Factory.newInstance.
        String notification = getArguments().getString("notification");
        boolean runFromServer = getArguments().getBoolean("runfromserver", false);
        boolean firstAppRun = getArguments().getBoolean("firstapprun", false);
        // A non-empty notification takes priority over both flags. Its JSON list is shown without
        // any network load, so the progress bar is never shown and feedLayout is hidden directly.
        if (!"".equals(notification) && notification != null) {
            ArrayList notificationQuotes = new Gson().fromJson(notification, new NotificationTypeToken().getType());
            this.quotesEntities.clear();
            this.quotesEntities.addAll(notificationQuotes);
            this.setupPager(rootView);
            this.feedLayout.setVisibility(View.GONE);
        } else if (firstAppRun) {
            // Reads the same saved feed as setupPager; a missing key falls back to the empty
            // string.
            SharedPreferences sharedPreferences = rootView.getContext().getSharedPreferences("deepThought", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String selectedFeed = sharedPreferences.getString("SelectedFeed", "");
            if (selectedFeed == null) {
                selectedFeed = "";
            }

            ArrayList feedCategories = gson.fromJson(selectedFeed, new CategoryListTypeToken().getType());
            // IntRange is inclusive, so this picks 0 or 1 as TopQuoteLoader's first argument.
            int randomValue = RangesKt.random(new IntRange(0, 1), Random.Default);
            this.setProgressVisible(true);
            // FeedFetchCallback keeps the categories so it can fall back to FilteredQuoteLoader
            // when the global load yields only the placeholder or fails.
            TopQuoteLoader.INSTANCE.loadQuotes(randomValue, feedCategories, this.mContext, 10L,
                    new FeedFetchCallback(this, feedCategories, rootView));
        } else if (runFromServer) {
            SharedPreferences sharedPreferences = rootView.getContext().getSharedPreferences("deepThought", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String selectedFeed = sharedPreferences.getString("SelectedFeed", "");
            if (selectedFeed == null) {
                selectedFeed = "";
            }

            ArrayList feedCategories = gson.fromJson(selectedFeed, new CategoryListTypeToken().getType());
            this.setProgressVisible(true);
            // FeedReplaceCallback clears the list before adding, so this result replaces whatever
            // is there.
            FilteredQuoteLoader.INSTANCE.loadQuotes(feedCategories, this.mContext, false,
                    new FeedReplaceCallback(this, rootView));
        } else {
            SharedPreferences sharedPreferences = rootView.getContext().getSharedPreferences("deepThought", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String selectedFeed = sharedPreferences.getString("SelectedFeed", "");
            if (selectedFeed == null) {
                selectedFeed = "";
            }

            ArrayList feedCategories = gson.fromJson(selectedFeed, new CategoryListTypeToken().getType());
            this.setProgressVisible(true);
            // FeedAppendCallback does not clear; the list is still empty here because it was
            // created just above.
            QuoteSearch.INSTANCE.searchQuotes(feedCategories, this.mContext, new FeedAppendCallback(this, rootView));
        }

        // The sync check runs only for a user not logged in and not on first run; firstRun reads
        // the same argument as firstAppRun.
        boolean loggedIn = this.mSecurityPreferences.getBoolean("loggedin");
        boolean firstRun = getArguments().getBoolean("firstapprun", false);
        if (!loggedIn && !firstRun) {
            Context context = this.mContext;
            boolean networkAvailable = false;
            // The connectivity key is the value of Context.CONNECTIVITY_SERVICE.
            Object systemService = context.getSystemService("connectivity");
            // From API 23 the active network's capabilities are checked for Wi-Fi, cellular or
            // Ethernet; older devices use NetworkInfo, where only Wi-Fi or mobile count.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
                if (connectivityManager != null) {
                    NetworkCapabilities nc = connectivityManager
                            .getNetworkCapabilities(connectivityManager.getActiveNetwork());
                    if (nc != null && (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))) {
                        networkAvailable = true;
                    }
                }
            } else {
                ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
                NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
                if (networkInfo != null && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                        networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
                    networkAvailable = true;
                }
            }

            if (networkAvailable) {
                // A network alone is not enough: DataSync is initialised only when this callback
                // reports an active connection.
                BackgroundTask.ConnectionCheckCallback localConnectionCheck = new BackgroundTask.ConnectionCheckCallback() {
                    @Override
                    public void onResult(boolean connectionActive) {
                        if (connectionActive) {
                            DataSync.INSTANCE.init(getContext(QuoteFeedFragment.this));
                        }

                    }
                };
                new BackgroundTask(localConnectionCheck);
            }
        }
        return rootView;
    }

    /* Sets up the view pager with the current quotes and loads more quotes as pages are selected */
    public final void setupPager(View view) {
        // Callbacks may finish after the fragment has left its activity, when
        // getChildFragmentManager would throw, so the whole setup is skipped then.
        if (this.isAdded() && this.getActivity() != null) {
            // The pager is looked up again from the view the caller passes in.
            this.pager = view.findViewById(R.id.viewPager);

            // Placeholder entry so the pager is never empty
            if (quotesEntities.isEmpty()) {
                ArrayList<String> categories = new ArrayList<>();
                quotesEntities.add(new QuotesEntity("42424242", "42424242",
                        "42424242", categories, "42424242"));
            }

            // The adapter is given this fragment's child FragmentManager, so its pages belong to
            // this fragment.
            FragmentManager fragmentManager = this.getChildFragmentManager();
            // The adapter gets the same list instance, so later addAll calls grow it in place, and
            // notifyDataSetChanged() is called after each addition.
            pagerAdapter = new QuotesPagerAdapter(fragmentManager, quotesEntities);
            this.pager.setAdapter(this.pagerAdapter);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                this.pager.setPageTransformer(true, new ZoomOutPageTransformer());
            } else {
                this.pager.setPageTransformer(true, new ZoomOutPageTransformer());
            }

            // Categories are read again on every setup, so loads started from here follow the feed
            // saved at that moment.
            SharedPreferences sharedPreferences = view.getContext().getSharedPreferences("deepThought", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String selectedFeed = sharedPreferences.getString("SelectedFeed", "");
            if (selectedFeed == null) {
                selectedFeed = "";
            }

            ArrayList categories = gson.fromJson(selectedFeed, new CategoryListTypeToken().getType());
            // With no saved feed the empty string parses to null, taken here as no categories.
            if (categories == null) {
                categories = new ArrayList();
            }
            // The listeners below capture this copy, and each setupPager call makes its own.
            ArrayList categoriesCopy = new ArrayList(categories);

            // A page change never fires for the page already showing, so if that is the last page,
            // more quotes are fetched now. Example: the placeholder alone gives size 1, and with
            // current item 0 the test 0 == 1 - 1 starts a load.
            int currentPage = this.pager.getCurrentItem();
            if (currentPage == this.quotesEntities.size() - 1) {
                FilteredQuoteLoader.INSTANCE
                        .loadQuotes(categoriesCopy, this.mContext, false,
                                new QuotesListener() {
                                    @Override
                                    public void onQuotes(ArrayList<QuotesEntity> quotesEntity) {
                                        // Appending to the shared list and notifying makes new
                                        // pages appear without rebuilding the adapter; a
                                        // placeholder, if present, stays as the first page.
                                        quotesEntities.addAll(quotesEntity);
                                        pagerAdapter.notifyDataSetChanged();
                                    }
                                });
            }

            this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Loads start when the selected page is the middle, the last or the 75%
                    // position, all by integer division. Example: size 10 gives 5, 9 and 7; size 3
                    // gives 1, 2 and 2; at 3 or fewer, middle is forced to 1.
                    int middle = quotesEntities.size() / 2;
                    if (quotesEntities.size() <= 3) {
                        middle = 1;
                    }

                    // Each load grows the list, so later trigger positions sit further along it.
                    if (position == middle || position == quotesEntities.size() - 1 || position == quotesEntities.size() * 75 / 100) {
                        FilteredQuoteLoader.INSTANCE
                                .loadQuotes(categoriesCopy, getContext(QuoteFeedFragment.this), false,
                                        new QuotesListener() {
                                            @Override
                                            public void onQuotes(ArrayList<QuotesEntity> quotesEntity) {
                                                quotesEntities.addAll(quotesEntity);
                                                pagerAdapter.notifyDataSetChanged();
                                            }
                                        });
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * Hiding also hides feedLayout; showing touches only the progress bar, so feedLayout stays as
     * it was.
     */
    public final void setProgressVisible(boolean visible) {
        if (visible) {
            this.progressBar.setVisibility(View.VISIBLE);
        } else {
            this.progressBar.setVisibility(View.GONE);
            this.feedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * globalQuote.QuotesEntity must be non-null; its fields are passed to the new entity unchanged.
     */
    public final QuotesEntity toQuotesEntity(QuotesEntityGlobal globalQuote) {
        // Called by FeedFetchCallback for each distinct global entry.
        QuotesEntity entity = globalQuote.QuotesEntity;
        return new QuotesEntity(entity.id, entity.author, entity.quote, entity.categories,
                entity.language);
    }

    /**
     * These static accessors are how the Feed callback classes and the anonymous listeners reach
     * the context, the progress state and the shared list.
     */
    public static final Context getContext(QuoteFeedFragment fragment) {
        return fragment.mContext;
    }

    /**
     * Same as setProgressVisible, so passing false also hides feedLayout.
     */
    public static final void updateLoading(QuoteFeedFragment fragment, boolean visible) {
        fragment.setProgressVisible(visible);
    }

    public static final ArrayList getQuotesEntities(QuoteFeedFragment fragment) {
        return fragment.quotesEntities;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check is needed because onCreateView never creates this map.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /* Creates the feed fragment with its arguments passed in a Bundle */
    public static final class Factory {
        public Factory() {
        }

        /**
         * The keys must match those read in onCreateView. A null or empty notification falls
         * through to the flags, and firstAppRun is checked before runFromServer.
         */
        public final QuoteFeedFragment newInstance(String notification, boolean runFromServer,
                                               boolean firstAppRun) {
            Bundle bundle = new Bundle();
            QuoteFeedFragment fragment = new QuoteFeedFragment();
            bundle.putString("notification", notification);
            bundle.putBoolean("runfromserver", runFromServer);
            bundle.putBoolean("firstapprun", firstAppRun);
            // Arguments are set on the new fragment before it is returned, so getArguments() is
            // non-null in onCreateView.
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
