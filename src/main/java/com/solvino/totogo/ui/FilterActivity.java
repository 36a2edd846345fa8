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
import app.ui.util.NoOpTouchListener;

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

/**
 * Filter screen for one source key: picks languages and categories, saves every checked language
 * and category pair under that key, then relaunches the screen that opened it.
 */
public final class FilterActivity extends AppCompatActivity implements View.OnClickListener {

    public SecurityPreferences mSecurityPreferences;


    /**
     * Working copy of the language entries; the listener replaces entries here and Save reads the
     * checked ones from it.
     */
    public ArrayList<FilterLanguageEntity> languageTemp;

    public String source;

    public RecyclerView mRecyclerCategoriesList;
    public RecyclerView mRecyclerLanguageList;

    public LanguageListener mListenerLanguage;

    public CategoriesRefreshListener mListenerCategories;

    /**
     * Separate list from categoriesSingleSorted but filled with the same entry objects, so a
     * checked flag set on an item is seen here when Save runs.
     */
    public ArrayList<FilterCategoryEntity> categoriesOnClick;

    /**
     * The list instance handed to CategoryAdapter; it must be refilled in place, never reassigned.
     */
    public ArrayList<FilterCategoryEntity> categoriesSingleSorted;

    public FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        mSecurityPreferences = new SecurityPreferences(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Toolbar toolbar = this.findViewById(R.id.filter_actionBar_Title);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle("");
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar actionBar2 = getSupportActionBar();
        if (actionBar2 != null) {
            actionBar2.setHomeAsUpIndicator(R.drawable.ic_totogo_back_arrow);
        }

        (findCachedView(ResourceIds.button_Save)).setOnClickListener(this);
        (findCachedView(ResourceIds.filter_reset)).setOnClickListener(this);

        // From Lollipop on, the reset view gets a ripple background; older versions get the touch
        // listener on Save instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TextView filter_reset = (TextView) findCachedView(ResourceIds.filter_reset);
            Intrinsics.checkNotNullExpressionValue(filter_reset, "filter_reset");
            filter_reset.setBackground(ContextCompat.getDrawable(this, R.drawable.ripple_effect));
        } else {
            Button button_Save = (Button) findCachedView(ResourceIds.button_Save);
            Intrinsics.checkNotNullExpressionValue(button_Save, "button_Save");
            button_Save.setOnTouchListener(NoOpTouchListener.INSTANCE);
        }

        String intent_source = getIntent().getStringExtra("source");
        // A missing "source" extra falls back to "SelectedFeed", so source is never null after
        // onCreate.
        source = intent_source != null ? intent_source : "SelectedFeed";

        // Both loaders read the JSON that Save stores under this same key, so reopening the screen
        // shows the last saved choice.
        loadLanguages(source);
        loadCategories(source);
    }


    /**
     * Builds the language row from the stored selection. It starts again from stored data on every
     * call, which discards unsaved toggles.
     */
    public final void loadLanguages(String keyword) {

        GridLayoutManager layoutManagerFailed = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        View recyClerLanguageList = this.findViewById(R.id.recyclerView_Languages);
        Intrinsics.checkNotNullExpressionValue(recyClerLanguageList, "findViewById(R.id.recyclerView_Languages)");
        this.mRecyclerLanguageList = (RecyclerView) recyClerLanguageList;
        RecyclerView recyclerView1 = this.mRecyclerLanguageList;
        if (recyclerView1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerLanguageList");
            throw null;
        }
        recyclerView1.setLayoutManager(layoutManagerFailed);

        SecurityPreferences sharedPrefs = new SecurityPreferences(this);

        Gson gson = new Gson();

        languageTemp = new ArrayList<FilterLanguageEntity>();
        List<FilterCategoryEntity> list;
        Type type = new CategoryListTypeToken().getType();

        // The stored value is a list of category entries, one per language and category pair.
        String json = sharedPrefs.getString(keyword);
        list = gson.fromJson(json, type);
        Intrinsics.checkNotNullExpressionValue(list, "gson.fromJson(json, type)");

        // Keeps only the first stored entry for each language, so each stored language is
        // processed once below.
        HashSet<String> seen = new HashSet<String>();
        List<FilterCategoryEntity> filtered = new ArrayList<FilterCategoryEntity>();

        for (FilterCategoryEntity i : list) {
            if (seen.add(i.language)) {
                filtered.add(i);
            }
        }

        list = filtered;

        ArrayList<FilterLanguageEntity> languageListNormal = new ArrayList<FilterLanguageEntity>();

        // Both languages are always offered, unchecked unless the stored data contains them.
        languageListNormal.add(new FilterLanguageEntity("PTBR", false));
        languageListNormal.add(new FilterLanguageEntity("ENUS", false));


        FilterLanguageEntity fc;

        // Swaps the unchecked default for a checked entry. A stored language that is not a default
        // is simply added as checked.
        for (FilterCategoryEntity j : list) {
            fc = new FilterLanguageEntity(j.language, false);
            languageListNormal.remove(fc);
            fc = new FilterLanguageEntity(j.language, true);
            languageListNormal.add(fc);
        }

        // Keeps the first entry for each language code, so each language appears at most once in
        // the row.
        HashSet<String> seenLanguages = new HashSet<String>();
        List<FilterLanguageEntity> singleLanguageList = new ArrayList<FilterLanguageEntity>();
        for (FilterLanguageEntity language : languageListNormal) {
            if (seenLanguages.add(language.language)) {
                singleLanguageList.add(language);
            }
        }

        // checked languages first
        languageListNormal = new ArrayList<FilterLanguageEntity>(CollectionsKt.sortedWith(singleLanguageList, (Comparator) new LanguageCheckedComparator()));


        // A toggle removes the entry with the opposite flag and appends a new one, so the toggled
        // language moves to the end of languageTemp.
        mListenerLanguage = new LanguageListener() {
            @Override
            public void onLanguageChecked(String language) {
                if (language == null) {
                    Intrinsics.checkNotNullParameter(language, "language");
                    throw null;
                }
                FilterLanguageEntity fc = new FilterLanguageEntity(language, false);
                languageTemp.remove(fc);
                FilterLanguageEntity fd = new FilterLanguageEntity(language, true);
                languageTemp.add(fd);
            }

            @Override
            public void onLanguageUnchecked(String language) {
                if (language == null) {
                    Intrinsics.checkNotNullParameter(language, "language");
                    throw null;
                }
                FilterLanguageEntity fc = new FilterLanguageEntity(language, true);
                languageTemp.remove(fc);
                FilterLanguageEntity fd = new FilterLanguageEntity(language, false);
                languageTemp.add(fd);
            }
        };

        // languageTemp starts with the same objects the adapter shows, but it is a different list,
        // so replacing entries here leaves the adapter's list as it is.
        languageTemp.addAll(languageListNormal);

        RecyclerView recyclerView2 = this.mRecyclerLanguageList;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerLanguageList");
            throw null;
        }
        LanguageListener languageListener = this.mListenerLanguage;
        if (languageListener != null) {
            recyclerView2.setAdapter(new FilterLanguageAdapter(languageListNormal, languageListener));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mListenerLanguage");
            throw null;
        }
    }

    /**
     * Builds the category grid from the stored selection. The "OTHER" language marks display-only
     * entries, and Save replaces it with real language codes.
     */
    public final void loadCategories(String keyword) {

        StaggeredGridLayoutManager layoutManagerFailed = new StaggeredGridLayoutManager(3, 0);
        View recylerCategoriesList = this.findViewById(R.id.recyclerView_Categories);
        Intrinsics.checkNotNullExpressionValue(recylerCategoriesList, "findViewById(R.id.recyclerView_Categories)");
        this.mRecyclerCategoriesList = (RecyclerView) recylerCategoriesList;
        RecyclerView recyclerView1 = this.mRecyclerCategoriesList;
        if (recyclerView1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerCategoriesList");
            throw null;
        }
        recyclerView1.setLayoutManager(layoutManagerFailed);

        SecurityPreferences sharedPrefs = new SecurityPreferences(this);

        Gson gson = new Gson();

        categoriesOnClick = new ArrayList<FilterCategoryEntity>();
        List<FilterCategoryEntity> list;

        Type type = new CategoryListTypeToken().getType();

        String json = sharedPrefs.getString(keyword);
        list = gson.fromJson(json, type);
        Intrinsics.checkNotNullExpressionValue(list, "gson.fromJson(json, type)");

        List<FilterCategoryEntity> categoryListNormal = new ArrayList<FilterCategoryEntity>();

        // Nine fixed names, "all" plus eight specific categories. Save's size check of 8 depends
        // on this list.
        for (String category : CollectionsKt.listOf("all", "motivation", "life", "joy", "relationship", "inspiration", "wisdom", "funny", "socialnetwork")) {
            categoryListNormal.add(new FilterCategoryEntity(category, "OTHER", false));
        }

        FilterCategoryEntity fc;

        // A category is marked checked if any stored language has it. For example, "joy" stored
        // for ENUS and PTBR adds two checked "joy" entries here.
        for (FilterCategoryEntity i : list) {
            fc = new FilterCategoryEntity(i.category, "OTHER", false);
            categoryListNormal.remove(fc);
            fc = new FilterCategoryEntity(i.category, "OTHER", true);
            categoryListNormal.add(fc);
        }


        // Keeps the first entry for each category name, which collapses the repeats added above.
        HashSet<String> setSingle = new HashSet<String>();
        List<FilterCategoryEntity> SingleCategoryList = new ArrayList<FilterCategoryEntity>();

        for (FilterCategoryEntity i : categoryListNormal) {
            if (setSingle.add(i.category)) {
                SingleCategoryList.add(i);
            }
        }

        SingleCategoryList = CollectionsKt.sortedWith(SingleCategoryList, (Comparator) new CategoryNameComparator());

        categoriesSingleSorted = new ArrayList<FilterCategoryEntity>(SingleCategoryList);

        // Called by the adapter to reset the grid: "all" checked and every other category
        // unchecked.
        mListenerCategories = new CategoriesRefreshListener() {

            @Override
            public void onCategoriesChanged() {

                // every category unchecked except "all"
                List<FilterCategoryEntity> categoriesonClickList = new ArrayList<FilterCategoryEntity>();
                categoriesonClickList.clear();
                FilterCategoryEntity fc;
                for (FilterCategoryEntity s : categoriesOnClick) {
                    if (!Intrinsics.areEqual(s.category, "all")) {
                        categoriesonClickList.add(new FilterCategoryEntity(s.category, "OTHER", false));
                    }
                }
                fc = new FilterCategoryEntity("all", "OTHER", true);
                categoriesonClickList.add(fc);

                List<FilterCategoryEntity> sortedCategories = CollectionsKt.sortedWith(categoriesonClickList, (Comparator) new SortedCategoryNameComparator());

                // Refilled in place because the adapter was built with this exact list instance.
                categoriesSingleSorted.clear();
                categoriesSingleSorted.addAll(sortedCategories);

                categoriesOnClick.clear();
                categoriesOnClick.addAll(categoriesonClickList);

                RecyclerView.Adapter adapter = mRecyclerCategoriesList.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }

            }
        };

        categoriesOnClick.clear();
        ArrayList<FilterCategoryEntity> arrayList = categoriesOnClick;
        if (arrayList != null) {
            arrayList.addAll(categoriesSingleSorted);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("categoriesOnClick");
            throw null;
        }

        RecyclerView recyclerView2 = this.mRecyclerCategoriesList;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerCategoriesList");
            throw null;
        }
        recyclerView2.setAdapter(
                new CategoryAdapter(categoriesSingleSorted, mListenerCategories));
    }

    /**
     * Save persists the selection and leaves the screen; reset reloads the last saved state.
     */
    public void onClick(View v) {
        FilterCategoryEntity fc;

        if (v != null) {
            String keyword;
            SecurityPreferences sharedPrefs;
            switch (v.getId()) {

                case R.id.button_Save:
                    List<FilterCategoryEntity> list = new ArrayList<FilterCategoryEntity>();
                    List<FilterCategoryEntity> addList = new ArrayList<FilterCategoryEntity>();
                    Set<FilterCategoryEntity> set = new LinkedHashSet<FilterCategoryEntity>();

                    sharedPrefs = new SecurityPreferences(this);

                    Gson gson = new Gson();

                    ArrayList<FilterLanguageEntity> filtroLanguage;
                    ArrayList<FilterCategoryEntity> filtroCategories;

                    // Only checked languages are kept. Their order follows languageTemp, where
                    // toggled entries are at the end.
                    Iterable<FilterLanguageEntity> languages = this.languageTemp;
                    if (languages != null) {
                        Collection checkedLanguages = new ArrayList();
                        for (final Object element : languages) {
                            final FilterLanguageEntity language = (FilterLanguageEntity) element;
                            if (language.checked) {
                                checkedLanguages.add(element);
                            }
                        }
                        filtroLanguage = (ArrayList) checkedLanguages;
                    }
                    else {
                        Intrinsics.throwUninitializedPropertyAccessException("languageTemp");
                        throw null;
                    }

                    // Reads categoriesOnClick, not the adapter list, so it depends on both lists
                    // holding the same objects.
                    Iterable<FilterCategoryEntity> categories = this.categoriesOnClick;
                    if (categories != null) {
                        Collection checkedCategories = new ArrayList();
                        for (final Object element : categories) {
                            final FilterCategoryEntity category = (FilterCategoryEntity) element;
                            if (category.checked) {
                                checkedCategories.add(element);
                            }
                        }
                        filtroCategories = (ArrayList) checkedCategories;
                    }
                    else {
                        Intrinsics.throwUninitializedPropertyAccessException("categoriesOnClick");
                        throw null;
                    }

                    FilterCategoryEntity allFc = new FilterCategoryEntity("all", "OTHER", true);

                    // every specific category checked: keep only the single "all" entry
                    if (filtroCategories.size() == 8){
                        List<FilterCategoryEntity> listofSingleAll = CollectionsKt.listOf(allFc);
                        filtroCategories = new ArrayList<FilterCategoryEntity>(listofSingleAll);
                    }
                    // Cross product of checked languages and checked categories. For example, 2
                    // languages and 3 categories give 6 entries, each tagged with a real language
                    // code.
                    for (FilterLanguageEntity i : filtroLanguage) {
                        for (FilterCategoryEntity j : filtroCategories) {
                            fc = new FilterCategoryEntity(j.category, i.language, j.checked);
                            list.add(fc);
                        }
                    }

                    // One analytics event is logged per saved pair, only for the feed and
                    // notification sources.
                    if (Intrinsics.areEqual(this.source, "SelectedFeed") || Intrinsics.areEqual(this.source, "SelectedNotification")) {
                        for (FilterCategoryEntity selectedItem : list) {
                            Bundle bundle = new Bundle();
                            bundle.putString("Categories", this.source + ' ' + selectedItem.language + ' ' + selectedItem.category);
                            FirebaseAnalytics firebaseAnalytics2 =  this.firebaseAnalytics;
                            if (firebaseAnalytics2 != null) {
                                firebaseAnalytics2.logEvent("filterCategories", bundle);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
                                throw null;
                            }
                        }
                    }

                    // The LinkedHashSet drops repeated pairs and keeps their first order.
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
                    Intrinsics.checkNotNullExpressionValue((Object) json, "gson.toJson(list)");

                    // The activity's own intent is replaced and then reused as the launch intent.
                    // A source outside the four cases below launches MainActivity with no extras.
                    setIntent(new Intent((Context) this, MainActivity.class));

                    ArrayList<FilterLanguageEntity> bLang = filtroLanguage;
                    // At least one category and one language must be checked; otherwise the screen
                    // stays open with a toast.
                    if (filtroCategories != null && !filtroCategories.isEmpty() && bLang.isEmpty() != true) {
                        sharedPrefs.putString(keyword, json);

                        String lang = LocaleProvider.INSTANCE.getLanguageCode((Context) this);

                        sourceSwitch:
                        switch (this.source) {

                            // A notification filter records mode "2" and returns to
                            // NotificationActivity. It sets no filtered flag.
                            case "SelectedNotification":

                                SecurityPreferences sharedPref = this.mSecurityPreferences;
                                if (sharedPref != null) {
                                    sharedPref.putString("SelectedNotificationMode", "2");
                                    setIntent(new Intent((Context) this, NotificationActivity.class));
                                    Intrinsics.checkNotNullExpressionValue((Object) getIntent().addFlags(67108864), "intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)");

                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mSecurityPreferences");
                                    throw null;
                                }

                                break;

                            case "SelectedFeed":

                                getIntent().putExtra("source", "SelectedFeed");
                                getIntent().putExtra("runfromserver", true);

                                Intent intent = getIntent();
                                Intrinsics.checkNotNullExpressionValue((Object) intent, "intent");
                                // setFlags replaces any flags already on the intent; the
                                // notification case uses addFlags instead.
                                intent.setFlags(67108864);

                                // The feed counts as unfiltered only when the single saved pair is
                                // "all" in the device language. Any other selection stores true.
                                if (addList.size() == 1) {
                                    boolean t = addList instanceof Collection && addList.isEmpty();
                                    if (!t) {
                                        for (FilterCategoryEntity i : addList) {
                                            if (Intrinsics.areEqual(i.category, "all") && Intrinsics.areEqual(i.language, lang)) {
                                                SecurityPreferences sharedPref2 = this.mSecurityPreferences;
                                                if (sharedPref2 != null) {
                                                    sharedPref2.putBoolean("FEEDFILTERED", false);
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("mSecurityPreferences");
                                                    throw null;
                                                }
                                                // Leaves the whole switch, which skips the store of
                                                // true below.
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

                            case "SelectedGlobal":
                                getIntent().putExtra("source", "SelectedGlobal");
                                getIntent().putExtra("runfromserver", true);

                                Intent intent2 = getIntent();
                                Intrinsics.checkNotNullExpressionValue((Object) intent2, "intent");
                                intent2.setFlags(67108864);


                                // Same rule as the feed, but applied to GLOBALFILTERED.
                                if (addList.size() == 1) {
                                    boolean t2 = addList instanceof Collection && addList.isEmpty();
                                    if (!t2) {
                                        for (FilterCategoryEntity i : addList) {
                                            if (Intrinsics.areEqual(i.category, "all") && Intrinsics.areEqual(i.language, lang)) {
                                                SecurityPreferences sharedPref2 = this.mSecurityPreferences;
                                                if (sharedPref2 != null) {
                                                    sharedPref2.putBoolean("GLOBALFILTERED", false);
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

                                Intent intent3 = getIntent();
                                Intrinsics.checkNotNullExpressionValue((Object) intent3, "intent");
                                intent3.setFlags(67108864);

                                // unfiltered only when "all" is kept for both ENUS and PTBR
                                boolean t1 = addList instanceof Collection && addList.isEmpty();
                                // No size check here, so the list may also contain other pairs
                                // besides the two "all" entries.
                                if (!t1) {
                                    for (FilterCategoryEntity i : addList) {
                                        if (Intrinsics.areEqual(i.category, "all") && Intrinsics.areEqual(i.language, "ENUS")) {

                                            boolean t2 = addList instanceof Collection && addList.isEmpty();
                                            if (!t2) {
                                                for (FilterCategoryEntity i2 : addList) {
                                                    if (Intrinsics.areEqual(i2.category, "all") && Intrinsics.areEqual(i2.language, "PTBR")) {
                                                        SecurityPreferences sharedPref2 = this.mSecurityPreferences;
                                                        if (sharedPref2 != null) {
                                                            sharedPref2.putBoolean("PERSONALFILTERED", false);
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("mSecurityPreferences");
                                                            throw null;
                                                        }
                                                        break sourceSwitch;
                                                    }
                                                }
                                            }
                                            // Leaves the outer loop after the first ENUS "all"
                                            // entry. When no PTBR "all" entry exists, the code
                                            // falls through and stores true.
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

                        // The intent carries the extras and flags set above; this activity
                        // finishes right after the launch.
                        this.startActivity(getIntent());

                        list.clear();
                        addList.clear();
                        set.clear();
                        this.finish();

                    }
                    else {
                        // Nothing is started and the activity stays open.
                        Toast.makeText((Context) this, (CharSequence) ((CharSequence) this.getString(R.string.activity_filter_selectone)), Toast.LENGTH_LONG).show();
                    }

                    break;
                // Reloads both lists from the saved preferences. This drops unsaved changes rather
                // than clearing the stored filter.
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

                    Intrinsics.throwUninitializedPropertyAccessException("source");
                    throw null;
                default:
                    break;
            }
        } else {
            Intrinsics.checkNotNullParameter(v, "view");
            throw null;
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean kt;
        if (item != null) {
            int id = item.getItemId();
            if (id == 16908332) {
                this.onBackPressed();
                kt = true;
            } else {
                kt = super.onOptionsItemSelected(item);
            }
            return kt;
        } else {
            Intrinsics.checkNotNullParameter(item, "item");
            return false;
        }
    }

    /**
     * When the "loggedin" flag is false and a network is active, a connection check runs; the sync
     * starts only when the callback reports a connection.
     */
    public void onResume() {
        super.onResume();
        SecurityPreferences securityPreferences = this.mSecurityPreferences;
        boolean previousLogin;
        if (securityPreferences != null) {
            previousLogin = securityPreferences.getBoolean("loggedin");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mSecurityPreferences");
            throw null;
        }
        if (!previousLogin) {

            ConnectivityManager cm = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean isConnected = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (cm != null) {
                    Network network = cm.getActiveNetwork();
                    NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                    isConnected = capabilities != null && (capabilities.hasTransport(1) || capabilities.hasTransport(0) || capabilities.hasTransport(3));
                }
                else {
                    isConnected = false;
                }
            } else if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                isConnected = activeNetwork != null && (activeNetwork.getType() == 1 || activeNetwork.getType() == 0);
            }

            if (isConnected) {
                new BackgroundTask((BackgroundTask.ConnectionCheckCallback) new BackgroundTask.ConnectionCheckCallback() {
                    @Override
                    public void onResult(boolean isConnected) {
                        if (isConnected) {
                            DataSync.INSTANCE.init((Context) FilterActivity.this.getApplicationContext());
                        }
                    }
                });
            }
        }
    }


    public HashMap _$_findViewCache;

    /**
     * Caches views by id. A lookup that returns null is stored as null, so that view is looked up
     * again on the next call.
     */
    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    // Read by CategoryClickListener when a chip is toggled.
    public static ArrayList<FilterCategoryEntity> getCategoryFilters(FilterActivity activity) {
        return activity.categoriesOnClick;
    }

    public static ArrayList<FilterCategoryEntity> getDisplayedCategories(FilterActivity activity) {
        return activity.categoriesSingleSorted;
    }

    public static RecyclerView getCategoryRecyclerView(FilterActivity activity) {
        return activity.mRecyclerCategoriesList;
    }

}
