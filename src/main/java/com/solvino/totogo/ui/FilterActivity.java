/*
 * A filter screen where the user picks languages and categories for one content source. The
 * source's stored JSON list of category and language pairs is read from SecurityPreferences and
 * turned into two chip lists, with stored entries marked as checked. Listener callbacks update the
 * working lists languageTemp and categoriesOnClick. Save builds every pair of a checked language
 * and a checked category, writes the pairs back under the same key, sets that source's filtered
 * flag, and then opens the next screen and finishes. Reset reloads both lists. onResume starts a
 * data sync when the user is logged out and a network is available.
 */
package com.solvino.totogo.ui;

import app.resources.ResourceIds;
import app.adapter.CategoryAdapter;
import app.adapter.FilterLanguageAdapter;
import app.repository.CategoryListTypeToken;
import app.repository.SecurityPreferences;
import app.callback.CategoriesRefreshListener;
import app.callback.LanguageListener;
import app.ui.util.BackgroundTask;
import app.ui.util.DataSync;
import app.ui.util.LocaleProvider;
import app.ui.util.PressTintTouchListener;

import com.google.gson.Gson;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvino.totogo.R;
import com.solvino.totogo.entities.FilterCategoryEntity;
import com.solvino.totogo.entities.FilterLanguageEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FilterActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in onCreate and read later by onClick and onResume; loadLanguages and loadCategories
     * each build their own instance instead.
     */
    public SecurityPreferences mSecurityPreferences;


    /**
     * Working language selection that Save reads. It is recreated on every loadLanguages call, so
     * Reset discards unsaved toggles. The listener swaps entries here, while the adapter keeps its
     * own list.
     */
    public ArrayList<FilterLanguageEntity> languageTemp;

    /**
     * The preferences key of the stored filter list, and the value that picks the branch taken on
     * Save. It defaults to "SelectedFeed" when the launching intent has no "source" extra.
     */
    public String source;

    public RecyclerView mRecyclerCategoriesList;
    public RecyclerView mRecyclerLanguageList;

    public LanguageListener mListenerLanguage;

    public CategoriesRefreshListener mListenerCategories;

    /**
     * Working category selection that Save reads. loadCategories replaces it with a new list each
     * time, so a reference taken before a Reset goes stale.
     */
    public ArrayList<FilterCategoryEntity> categoriesOnClick;

    /**
     * The list backing CategoryAdapter. The reset listener refills it in place so the adapter,
     * which holds this same list, sees the change.
     */
    public ArrayList<FilterCategoryEntity> categoriesSingleSorted;

    public FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById or findCachedView call below, or those
        // lookups return null.
        setContentView(R.layout.activity_filter);

        mSecurityPreferences = new SecurityPreferences(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The toolbar becomes the action bar with an empty title and a custom up arrow; a tap on
        // that arrow is handled in onOptionsItemSelected as a back press.
        Toolbar toolbar = this.findViewById(R.id.filter_actionBar_Title);
        setSupportActionBar(toolbar);

        ActionBar titleBar = getSupportActionBar();
        if (titleBar != null) {
            titleBar.setTitle("");
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar arrowBar = getSupportActionBar();
        if (arrowBar != null) {
            arrowBar.setHomeAsUpIndicator(R.drawable.ic_totogo_back_arrow);
        }

        (findCachedView(ResourceIds.button_Save)).setOnClickListener(this);
        (findCachedView(ResourceIds.filter_reset)).setOnClickListener(this);

        // On Lollipop and later the reset label gets a ripple background; on older versions the
        // save button gets a touch listener instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TextView resetView = (TextView) findCachedView(ResourceIds.filter_reset);
            resetView.setBackground(ContextCompat.getDrawable(this, R.drawable.ripple_effect));
        } else {
            Button saveButton = (Button) findCachedView(ResourceIds.button_Save);
            saveButton.setOnTouchListener(PressTintTouchListener.INSTANCE);
        }

        String sourceExtra = getIntent().getStringExtra("source");
        source = sourceExtra != null ? sourceExtra : "SelectedFeed";

        // Both loaders must run before any click, because they create languageTemp,
        // categoriesOnClick and the listeners that onClick and the adapters use.
        loadLanguages(source);
        loadCategories(source);
    }


    /**
     * Builds the language chips from the list stored under keyword. The two known languages are
     * always shown, stored languages are marked as checked, and checked chips come first.
     */
    public final void loadLanguages(String keyword) {

        // A one-row horizontal grid, so the language chips scroll sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        View languageListView = this.findViewById(R.id.recyclerView_Languages);
        // These Kotlin intrinsic checks throw at once if the view is missing; the following throw
        // null is never reached because the check already throws.
        Intrinsics.checkNotNullExpressionValue(languageListView, "findViewById(R.id.recyclerView_Languages)");
        this.mRecyclerLanguageList = (RecyclerView) languageListView;
        RecyclerView recyclerView = this.mRecyclerLanguageList;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerLanguageList");
            throw null;
        }
        recyclerView.setLayoutManager(layoutManager);

        SecurityPreferences preferences = new SecurityPreferences(this);

        Gson gson = new Gson();

        languageTemp = new ArrayList<FilterLanguageEntity>();
        List<FilterCategoryEntity> list;
        Type type = new CategoryListTypeToken().getType();

        // If the parse yields null (for example from a null string), the not-null check that
        // follows throws and the screen fails to open.
        String json = preferences.getString(keyword);
        list = gson.fromJson(json, type);
        Intrinsics.checkNotNullExpressionValue(list, "gson.fromJson(json, type)");

        // Keeps the first stored entry for each language. For example, (all,ENUS), (life,ENUS),
        // (all,PTBR) becomes (all,ENUS), (all,PTBR).
        HashSet<String> seen = new HashSet<String>();
        List<FilterCategoryEntity> filtered = new ArrayList<FilterCategoryEntity>();

        for (FilterCategoryEntity entry : list) {
            if (seen.add(entry.language)) {
                filtered.add(entry);
            }
        }

        list = filtered;

        ArrayList<FilterLanguageEntity> languageList = new ArrayList<FilterLanguageEntity>();

        // The defaults make both languages appear as chips even when nothing of that language is
        // stored.
        languageList.add(new FilterLanguageEntity("PTBR", false));
        languageList.add(new FilterLanguageEntity("ENUS", false));


        FilterLanguageEntity fc;

        // For each stored language, the first entry equal to the unchecked default is removed and
        // a checked entry is appended. With only ENUS stored, the list becomes [PTBR unchecked,
        // ENUS checked]; a language outside the defaults appears only as a checked entry.
        for (FilterCategoryEntity entry : list) {
            fc = new FilterLanguageEntity(entry.language, false);
            languageList.remove(fc);
            fc = new FilterLanguageEntity(entry.language, true);
            languageList.add(fc);
        }

        // Keeps the first entry per language name. If both an unchecked and a checked entry for
        // one language were still present, the unchecked one would win.
        HashSet<String> seenLanguages = new HashSet<String>();
        List<FilterLanguageEntity> singleLanguageList = new ArrayList<FilterLanguageEntity>();
        for (FilterLanguageEntity language : languageList) {
            if (seenLanguages.add(language.language)) {
                singleLanguageList.add(language);
            }
        }

        // checked languages first
        languageList = new ArrayList<FilterLanguageEntity>(CollectionsKt.sortedWith(singleLanguageList, (Comparator) new LanguageCheckedComparator()));


        // These callbacks change only languageTemp: the entry with the opposite state is removed
        // and the new state is appended. Save filters by the checked flag, so the order in which
        // entries end up does not matter.
        mListenerLanguage = new LanguageListener() {
            @Override
            public void onLanguageChecked(String language) {
                // Kotlin null-parameter check; it throws for a null language, so the throw null is
                // never reached.
                if (language == null) {
                    Intrinsics.checkNotNullParameter(language, "language");
                    throw null;
                }
                FilterLanguageEntity unchecked = new FilterLanguageEntity(language, false);
                languageTemp.remove(unchecked);
                FilterLanguageEntity checked = new FilterLanguageEntity(language, true);
                languageTemp.add(checked);
            }

            @Override
            public void onLanguageUnchecked(String language) {
                if (language == null) {
                    Intrinsics.checkNotNullParameter(language, "language");
                    throw null;
                }
                FilterLanguageEntity checked = new FilterLanguageEntity(language, true);
                languageTemp.remove(checked);
                FilterLanguageEntity unchecked = new FilterLanguageEntity(language, false);
                languageTemp.add(unchecked);
            }
        };

        // languageTemp starts with the same entries, in the same order, as the adapter's list, but
        // it is a separate list.
        languageTemp.addAll(languageList);

        RecyclerView listView = this.mRecyclerLanguageList;
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerLanguageList");
            throw null;
        }
        LanguageListener languageListener = this.mListenerLanguage;
        if (languageListener != null) {
            listView.setAdapter(new FilterLanguageAdapter(languageList, languageListener));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mListenerLanguage");
            throw null;
        }
    }

    /**
     * Builds the category chips. Nine fixed names are shown, each stored category is marked as
     * checked, the result is sorted by name, and a reset listener is attached.
     */
    public final void loadCategories(String keyword) {

        // Three horizontal rows in a staggered grid.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL);
        View categoriesListView = this.findViewById(R.id.recyclerView_Categories);
        Intrinsics.checkNotNullExpressionValue(categoriesListView, "findViewById(R.id.recyclerView_Categories)");
        this.mRecyclerCategoriesList = (RecyclerView) categoriesListView;
        RecyclerView recyclerView = this.mRecyclerCategoriesList;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerCategoriesList");
            throw null;
        }
        recyclerView.setLayoutManager(layoutManager);

        SecurityPreferences preferences = new SecurityPreferences(this);

        Gson gson = new Gson();

        categoriesOnClick = new ArrayList<FilterCategoryEntity>();
        List<FilterCategoryEntity> list;

        Type type = new CategoryListTypeToken().getType();

        String json = preferences.getString(keyword);
        list = gson.fromJson(json, type);
        Intrinsics.checkNotNullExpressionValue(list, "gson.fromJson(json, type)");

        List<FilterCategoryEntity> categoryList = new ArrayList<FilterCategoryEntity>();

        // Chip entries carry the fixed language "OTHER", because a category chip applies to every
        // language; Save later replaces it with each checked language.
        for (String category : CollectionsKt.listOf("all", "motivation", "life", "joy", "relationship", "inspiration", "wisdom", "funny", "socialnetwork")) {
            categoryList.add(new FilterCategoryEntity(category, "OTHER", false));
        }

        FilterCategoryEntity fc;

        // Every stored entry, whatever its language, marks its category: the first entry equal to
        // the unchecked form is removed and a checked one is appended. A category stored for two
        // languages is appended twice, and the name dedupe below collapses the repeats.
        for (FilterCategoryEntity entry : list) {
            fc = new FilterCategoryEntity(entry.category, "OTHER", false);
            categoryList.remove(fc);
            fc = new FilterCategoryEntity(entry.category, "OTHER", true);
            categoryList.add(fc);
        }


        // Keeps the first entry per category name.
        HashSet<String> seenCategories = new HashSet<String>();
        List<FilterCategoryEntity> singleCategoryList = new ArrayList<FilterCategoryEntity>();

        for (FilterCategoryEntity entry : categoryList) {
            if (seenCategories.add(entry.category)) {
                singleCategoryList.add(entry);
            }
        }

        // A stable sort by name. With the nine defaults the order is all, funny, inspiration, joy,
        // life, motivation, relationship, socialnetwork, wisdom.
        singleCategoryList = CollectionsKt.sortedWith(singleCategoryList, (Comparator) new CategoryNameComparator());

        categoriesSingleSorted = new ArrayList<FilterCategoryEntity>(singleCategoryList);

        // Resets the selection: "all" becomes checked and every other category unchecked. The
        // adapter's list is refilled with the sorted result, while categoriesOnClick gets the
        // unsorted list with "all" last; Save only filters by flag, so the order of the two lists
        // may differ.
        mListenerCategories = new CategoriesRefreshListener() {

            @Override
            public void onCategoriesChanged() {

                // every category unchecked except "all"
                List<FilterCategoryEntity> resetCategories = new ArrayList<FilterCategoryEntity>();
                resetCategories.clear();
                FilterCategoryEntity all;
                // Reads categoriesOnClick through the activity field, so after a Reset the
                // listener sees the newly created list.
                for (FilterCategoryEntity entry : categoriesOnClick) {
                    if (!Intrinsics.areEqual(entry.category, "all")) {
                        resetCategories.add(new FilterCategoryEntity(entry.category, "OTHER", false));
                    }
                }
                all = new FilterCategoryEntity("all", "OTHER", true);
                resetCategories.add(all);

                // After the name sort, "all" is first again.
                List<FilterCategoryEntity> sortedCategories = CollectionsKt.sortedWith(resetCategories, (Comparator) new SortedCategoryNameComparator());

                // The list is cleared and refilled, not replaced, because the adapter holds this
                // exact list object.
                categoriesSingleSorted.clear();
                categoriesSingleSorted.addAll(sortedCategories);

                categoriesOnClick.clear();
                categoriesOnClick.addAll(resetCategories);

                // The adapter is set at the end of loadCategories, so a callback that arrives
                // after loading finds it; a missing adapter throws.
                RecyclerView.Adapter adapter = mRecyclerCategoriesList.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }

            }
        };

        // Seeds the selection with the displayed entries in the displayed order. It is a separate
        // list, so toggles recorded here and the adapter's list are two distinct objects.
        categoriesOnClick.clear();
        ArrayList<FilterCategoryEntity> categories = categoriesOnClick;
        if (categories != null) {
            categories.addAll(categoriesSingleSorted);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("categoriesOnClick");
            throw null;
        }

        RecyclerView listView = this.mRecyclerCategoriesList;
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerCategoriesList");
            throw null;
        }
        listView.setAdapter(
                new CategoryAdapter(categoriesSingleSorted, mListenerCategories));
    }

    /**
     * Handles Save and Reset; clicks on any other view id are ignored.
     */
    public void onClick(View v) {
        FilterCategoryEntity pair;

        if (v != null) {
            String keyword;
            SecurityPreferences store;
            switch (v.getId()) {

                // Save turns the checked chips into stored pairs and leaves the screen. If no
                // language or no category is checked, it only shows a toast.
                case R.id.button_Save:
                    List<FilterCategoryEntity> list = new ArrayList<FilterCategoryEntity>();
                    List<FilterCategoryEntity> addList = new ArrayList<FilterCategoryEntity>();
                    // A LinkedHashSet removes pairs that are equal by the entity's equals, keeping
                    // first-seen order.
                    Set<FilterCategoryEntity> set = new LinkedHashSet<FilterCategoryEntity>();

                    store = new SecurityPreferences(this);

                    Gson gson = new Gson();

                    ArrayList<FilterLanguageEntity> checkedLanguageList;
                    ArrayList<FilterCategoryEntity> checkedCategoryList;

                    // Only checked languages take part in the pairs.
                    Iterable<FilterLanguageEntity> languages = this.languageTemp;
                    if (languages != null) {
                        Collection checkedLanguages = new ArrayList();
                        for (final Object element : languages) {
                            final FilterLanguageEntity language = (FilterLanguageEntity) element;
                            if (language.checked) {
                                checkedLanguages.add(element);
                            }
                        }
                        checkedLanguageList = (ArrayList) checkedLanguages;
                    }
                    else {
                        Intrinsics.throwUninitializedPropertyAccessException("languageTemp");
                        throw null;
                    }

                    // Only checked categories take part in the pairs.
                    Iterable<FilterCategoryEntity> categories = this.categoriesOnClick;
                    if (categories != null) {
                        Collection checkedCategories = new ArrayList();
                        for (final Object element : categories) {
                            final FilterCategoryEntity category = (FilterCategoryEntity) element;
                            if (category.checked) {
                                checkedCategories.add(element);
                            }
                        }
                        checkedCategoryList = (ArrayList) checkedCategories;
                    }
                    else {
                        Intrinsics.throwUninitializedPropertyAccessException("categoriesOnClick");
                        throw null;
                    }

                    FilterCategoryEntity allCategories = new FilterCategoryEntity("all", "OTHER", true);

                    // every specific category checked: keep only the single "all" entry
                    if (checkedCategoryList.size() == 8){
                        List<FilterCategoryEntity> onlyAll = CollectionsKt.listOf(allCategories);
                        checkedCategoryList = new ArrayList<FilterCategoryEntity>(onlyAll);
                    }
                    // Builds the cross product of languages and categories. For example, ENUS and
                    // PTBR with life and wisdom give (life,ENUS), (wisdom,ENUS), (life,PTBR),
                    // (wisdom,PTBR).
                    for (FilterLanguageEntity language : checkedLanguageList) {
                        for (FilterCategoryEntity category : checkedCategoryList) {
                            pair = new FilterCategoryEntity(category.category, language.language, category.checked);
                            list.add(pair);
                        }
                    }

                    // Analytics are logged only for the feed and notification sources: one event
                    // per pair, with a parameter such as "SelectedFeed ENUS life".
                    if (Intrinsics.areEqual(this.source, "SelectedFeed") || Intrinsics.areEqual(this.source, "SelectedNotification")) {
                        for (FilterCategoryEntity selectedItem : list) {
                            Bundle bundle = new Bundle();
                            bundle.putString("Categories", this.source + ' ' + selectedItem.language + ' ' + selectedItem.category);
                            FirebaseAnalytics analytics =  this.firebaseAnalytics;
                            if (analytics != null) {
                                analytics.logEvent("filterCategories", bundle);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
                                throw null;
                            }
                        }
                    }

                    set.addAll(list);

                    addList.addAll(set);

                    String source = this.source;
                    if (source == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("source");
                        throw null;
                    }
                    keyword = source;
                    if (keyword == null) {
                        Intrinsics.checkNotNullParameter(keyword, "keyword");
                        throw null;
                    }
                    String json;

                    json = gson.toJson(addList);

                    // The default next screen is MainActivity. setIntent stores it as this
                    // activity's intent; the branches below modify or replace it, and it is then
                    // launched.
                    setIntent(new Intent((Context) this, MainActivity.class));

                    // At least one category and one language are required. Otherwise nothing is
                    // written and the screen stays open with a toast.
                    if (checkedCategoryList != null && !checkedCategoryList.isEmpty() && checkedLanguageList.isEmpty() != true) {
                        // The new JSON overwrites whatever was stored under the source key; both
                        // loaders read this same key.
                        store.putString(keyword, json);

                        // The device language code is compared with the language of a lone "all"
                        // entry below to decide whether the feed or global source counts as
                        // unfiltered.
                        String deviceLanguage = LocaleProvider.INSTANCE.getLanguageCode((Context) this);

                        // The label lets the inner loops leave the whole switch. A source matching
                        // no case writes no flag and launches plain MainActivity.
                        sourceSwitch:
                        switch (this.source) {

                            // The notification source stores mode "2" and returns to
                            // NotificationActivity; addFlags keeps any flags already on the
                            // intent.
                            case "SelectedNotification":

                                SecurityPreferences notificationPreferences = this.mSecurityPreferences;
                                if (notificationPreferences != null) {
                                    notificationPreferences.putString("SelectedNotificationMode", "2");
                                    setIntent(new Intent((Context) this, NotificationActivity.class));
                                    getIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mSecurityPreferences");
                                    throw null;
                                }

                                break;

                            // FEEDFILTERED becomes false only when the saved list is exactly one
                            // pair, "all" in the device language. [(all,ENUS)] on an ENUS device
                            // gives false; [(all,ENUS),(all,PTBR)] gives true.
                            case "SelectedFeed":

                                getIntent().putExtra("source", "SelectedFeed");
                                getIntent().putExtra("runfromserver", true);

                                getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                if (addList.size() == 1) {
                                    boolean empty = addList instanceof Collection && addList.isEmpty();
                                    if (!empty) {
                                        for (FilterCategoryEntity entry : addList) {
                                            if (Intrinsics.areEqual(entry.category, "all") && Intrinsics.areEqual(entry.language, deviceLanguage)) {
                                                SecurityPreferences preferences = this.mSecurityPreferences;
                                                if (preferences != null) {
                                                    preferences.putBoolean("FEEDFILTERED", false);
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("mSecurityPreferences");
                                                    throw null;
                                                }
                                                break sourceSwitch;
                                            }
                                        }
                                    }
                                }
                                SecurityPreferences feedPreferences = this.mSecurityPreferences;
                                if (feedPreferences != null) {
                                    feedPreferences.putBoolean("FEEDFILTERED", true);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mSecurityPreferences");
                                    throw null;
                                }

                                break;

                            // Same rule as the feed branch, but it writes GLOBALFILTERED.
                            case "SelectedGlobal":
                                getIntent().putExtra("source", "SelectedGlobal");
                                getIntent().putExtra("runfromserver", true);

                                getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


                                if (addList.size() == 1) {
                                    boolean empty = addList instanceof Collection && addList.isEmpty();
                                    if (!empty) {
                                        for (FilterCategoryEntity entry : addList) {
                                            if (Intrinsics.areEqual(entry.category, "all") && Intrinsics.areEqual(entry.language, deviceLanguage)) {
                                                SecurityPreferences preferences = this.mSecurityPreferences;
                                                if (preferences != null) {
                                                    preferences.putBoolean("GLOBALFILTERED", false);
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("mSecurityPreferences");
                                                    throw null;
                                                }
                                                break sourceSwitch;
                                            }
                                        }
                                    }
                                }
                                SecurityPreferences globalPreferences = this.mSecurityPreferences;
                                if (globalPreferences != null) {
                                    globalPreferences.putBoolean("GLOBALFILTERED", true);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mSecurityPreferences");
                                    throw null;
                                }

                                break;


                            case "SelectedFavorite":
                                getIntent().putExtra("source", "SelectedFavorite");
                                getIntent().putExtra("runfromserver", true);

                                getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                // unfiltered only when "all" is kept for both ENUS and PTBR
                                boolean empty = addList instanceof Collection && addList.isEmpty();
                                if (!empty) {
                                    // The outer loop finds the first (all,ENUS) pair and the inner
                                    // loop looks for (all,PTBR). Other pairs are ignored, so
                                    // [(all,ENUS),(all,PTBR),(life,ENUS)] still gives false, while
                                    // [(all,ENUS),(life,PTBR)] gives true.
                                    for (FilterCategoryEntity entry : addList) {
                                        if (Intrinsics.areEqual(entry.category, "all") && Intrinsics.areEqual(entry.language, "ENUS")) {

                                            boolean stillEmpty = addList instanceof Collection && addList.isEmpty();
                                            if (!stillEmpty) {
                                                for (FilterCategoryEntity other : addList) {
                                                    if (Intrinsics.areEqual(other.category, "all") && Intrinsics.areEqual(other.language, "PTBR")) {
                                                        SecurityPreferences preferences = this.mSecurityPreferences;
                                                        if (preferences != null) {
                                                            preferences.putBoolean("PERSONALFILTERED", false);
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("mSecurityPreferences");
                                                            throw null;
                                                        }
                                                        break sourceSwitch;
                                                    }
                                                }
                                            }
                                            // This unlabeled break leaves only the outer for loop,
                                            // so the flag then falls through to true.
                                            break;
                                        }
                                    }
                                }
                                SecurityPreferences personalPreferences = this.mSecurityPreferences;
                                if (personalPreferences != null) {
                                    personalPreferences.putBoolean("PERSONALFILTERED", true);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mSecurityPreferences");
                                    throw null;
                                }

                                break;

                        }

                        // The next screen is started and this one finished, so the filter screen
                        // does not stay on the back stack.
                        this.startActivity(getIntent());

                        list.clear();
                        addList.clear();
                        set.clear();
                        this.finish();

                    }
                    else {
                        Toast.makeText((Context) this, (CharSequence) this.getString(R.string.activity_filter_selectone), Toast.LENGTH_LONG).show();
                    }

                    break;
                // Reset reloads both lists from the stored data, dropping unsaved toggles. Nothing
                // is written to preferences until Save.
                case R.id.filter_reset:

                    keyword = this.source;
                    if (keyword != null) {
                        loadLanguages(keyword);
                        keyword = this.source;
                        if (keyword != null) {
                            loadCategories(keyword);
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("source");
                            throw null;
                        }
                    }

                    // Reached only when source is null.
                    Intrinsics.throwUninitializedPropertyAccessException("source");
                    throw null;
                default:
                    break;
            }
        } else {
            // A null view makes this check throw.
            Intrinsics.checkNotNullParameter(v, "view");
            throw null;
        }
    }

    /**
     * The toolbar's up arrow acts as a back press and leaves without saving; other items go to the
     * superclass. A null item throws in the check, so return false is not reached.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item != null) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                this.onBackPressed();
                handled = true;
            } else {
                handled = super.onOptionsItemSelected(item);
            }
            return handled;
        } else {
            Intrinsics.checkNotNullParameter(item, "item");
            return false;
        }
    }

    /**
     * When the user is logged out and the device has an active network, a reachability check runs
     * and a successful result starts DataSync.
     */
    public void onResume() {
        super.onResume();
        SecurityPreferences securityPreferences = this.mSecurityPreferences;
        boolean loggedIn;
        if (securityPreferences != null) {
            loggedIn = securityPreferences.getBoolean("loggedin");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mSecurityPreferences");
            throw null;
        }
        if (!loggedIn) {

            // From Marshmallow on, Wi-Fi, cellular or Ethernet transport on the active network
            // counts as connected; older versions accept only Wi-Fi or mobile network types. A
            // null manager counts as not connected.
            ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean isConnected = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (connectivityManager != null) {
                    Network network = connectivityManager.getActiveNetwork();
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                    isConnected = capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
                }
                else {
                    isConnected = false;
                }
            } else if (connectivityManager != null) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                isConnected = activeNetwork != null && (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE);
            }

            if (isConnected) {
                // DataSync receives the application context, which outlives this activity, because
                // the callback may arrive after the activity is gone.
                new BackgroundTask((BackgroundTask.ConnectionCheckCallback) new BackgroundTask.ConnectionCheckCallback() {
                    @Override
                    public void onResult(boolean reachable) {
                        if (reachable) {
                            DataSync.INSTANCE.init((Context) FilterActivity.this.getApplicationContext());
                        }
                    }
                });
            }
        }
    }


    /**
     * Lazily created cache from view id to view, used only by findCachedView.
     */
    public HashMap viewCache;

    /**
     * Returns a view by id and caches it after the first lookup. A null result is stored too, but
     * because a null from get triggers another lookup, a missing view is searched for again on
     * each call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    // Read by CategoryClickListener when a chip is toggled.
    public static ArrayList<FilterCategoryEntity> getCategoryFilters(FilterActivity activity) {
        // Returns the field itself, not a copy; a Reset replaces it with a new list.
        return activity.categoriesOnClick;
    }

    /**
     * Returns the adapter's backing list; edits show on screen only after the adapter is notified.
     */
    public static ArrayList<FilterCategoryEntity> getDisplayedCategories(FilterActivity activity) {
        return activity.categoriesSingleSorted;
    }

    /**
     * Null until loadCategories has run.
     */
    public static RecyclerView getCategoryRecyclerView(FilterActivity activity) {
        return activity.mRecyclerCategoriesList;
    }

}
