package app.feed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvino.totogo.R;
import com.solvino.totogo.entities.FilterCategoryEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import m.l.a.t;

import app.adapter.FilterCategoryAdapter;
import app.categories.CategoryAdder;
import app.filter.CategoryFilter;
import app.security.SecurityPreferences;
import app.util.LocaleProvider;

/**
 * First-run screen. Both Next and Skip store "first" as true and put the feed fragment into
 * frameContent.
 */
public final class IntroFragment extends Fragment implements View.OnClickListener {
    public Context context;
    public FirebaseAnalytics firebaseAnalytics;
    public final ArrayList<FilterCategoryEntity> categories = new ArrayList<>();
    public CategoryFilter listener;
    public RecyclerView recyclerView;
    public SecurityPreferences securityPreferences;
    public a.f.f.e gson = new a.f.f.e();
    public HashMap viewCache;

    public static final class Companion {
        public Companion() {
        }

        public final IntroFragment newInstance() {
            new IntroFragment();
            return new IntroFragment();
        }
    }

    public static final Companion Companion = new Companion();

    @Override
    public void L() {
        this.I = true;
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_intro, viewGroup, false);
        Context context = view.getContext();
        this.context = context;
        this.securityPreferences = new SecurityPreferences(this.context);
        context = this.context;
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        this.firebaseAnalytics = instance;
        View findViewById = view.findViewById(R.id.recyclerIntroList);
        this.recyclerView = (RecyclerView) findViewById;
        RecyclerView recyclerView = this.recyclerView;
        Context context2 = this.context;
        recyclerView.setLayoutManager(new LinearLayoutManager(context2));
        LocaleProvider localeProvider = LocaleProvider.INSTANCE;
        context = this.context;
        String language = localeProvider.getLanguage(context);
        // onCreateView can run again on the same instance. Clearing first keeps the list from
        // gaining duplicate entries.
        this.categories.clear();
        CategoryAdder.addCategory("life", language, false, this.categories);
        CategoryAdder.addCategory("joy", language, false, this.categories);
        CategoryAdder.addCategory("motivation", language, false, this.categories);
        CategoryAdder.addCategory("wisdom", language, false, this.categories);
        CategoryAdder.addCategory("socialnetwork", language, false, this.categories);
        CategoryAdder.addCategory("relationship", language, false, this.categories);
        CategoryAdder.addCategory("funny", language, false, this.categories);
        // onClick treats a checked count of 8 as every category, so keep that number in step with
        // the entries added here.
        this.categories.add(new FilterCategoryEntity("inspiration", language, false));
        this.listener = new IntroCategoryListener(this, language);
        RecyclerView recyclerView2 = this.recyclerView;

        // The adapter and the listener get the same list object, so toggles are visible to
        // onClick.
        ArrayList<FilterCategoryEntity> arrayList = this.categories;
        CategoryFilter categoryFilter = this.listener;
        recyclerView2.setAdapter(new FilterCategoryAdapter(arrayList, categoryFilter));
        TextView textView = (TextView) view.findViewById(R.id.intro_next);
        ViewGroup viewGroup2 = (ConstraintLayout) view.findViewById(R.id.intro_next_parent);
        TextView textView2 = (TextView) view.findViewById(R.id.intro_skip);
        ViewGroup viewGroup3 = (ConstraintLayout) view.findViewById(R.id.intro_skip_parent);
        viewGroup2.setOnClickListener(this);
        viewGroup3.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        FeedFragment2 feedFragment = FeedFragment2.FACTORY.newInstance("", false, true);
        m.l.a.e activity = o();
        // This is read before either transaction in this click is begun.
        Fragment currentFragment = activity.q().a(R.id.frameContent);
        switch (view.getId()) {
            case R.id.intro_next_parent: {
                // "first" is stored whatever is checked, including nothing.
                this.securityPreferences.storeBoolean("first", true);
                ArrayList join = new ArrayList();
                for (Object obj : this.categories) {
                    if (((FilterCategoryEntity) obj).checked) {
                        join.add(obj);
                    }
                }
                // The number of checked categories decides both the saved filter and the analytics
                // events below.
                int size = join.size();
                // A filter is saved only when some, but not all, categories are checked
                if (size != 8 && size > 0) {
                    a.f.f.e gson = this.gson;
                    // This uses the same filter as join, so the JSON holds exactly the size
                    // entries counted above.
                    Collection selected = new ArrayList();
                    for (Object obj2 : this.categories) {
                        if (((FilterCategoryEntity) obj2).checked) {
                            selected.add(obj2);
                        }
                    }
                    String json = gson.a(selected);
                    this.securityPreferences.storeString("SelectedFeed", json);
                    // The feed filter and the notification filter start out identical.
                    this.securityPreferences.storeString("SelectedNotification", json);
                    // Next writes "5" here and Skip writes "4". When none or all are checked, Next
                    // writes no mode and no filter.
                    this.securityPreferences.storeString("SelectedNotificationMode", "5");
                    this.securityPreferences.storeBoolean("FEEDFILTERED", true);
                }
                // One event is logged per checked category, valued as language, a space, then
                // category: "en" and "joy" give "en joy".
                if (size > 0) {
                    ArrayList<FilterCategoryEntity> join2 = new ArrayList<>();
                    for (FilterCategoryEntity obj3 : this.categories) {
                        if (obj3.checked) {
                            join2.add(obj3);
                        }
                    }
                    for (FilterCategoryEntity filterCategoryEntity : join2) {
                        Bundle bundle = new Bundle();
                        bundle.putString("Categories", filterCategoryEntity.language + " " + filterCategoryEntity.category);
                        this.firebaseAnalytics.a("introCategories", bundle);
                    }
                } else {
                    // Next with nothing checked logs "INTRO SKIP-DONE", which stays distinct from
                    // the Skip button's "INTRO SKIP".
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("Categories", "INTRO SKIP-DONE");
                    this.firebaseAnalytics.a("introCategories", bundle2);
                }
                t transaction = o().q().a();
                transaction.a(R.id.frameContent, feedFragment, "feedfrag", 1);
                transaction.a("feedfrag");
                transaction.a();
                transaction = o().q().a();
                transaction.b(currentFragment);
                transaction.a();
                break;
            }
            // Skip leaves SelectedFeed, SelectedNotification and FEEDFILTERED untouched.
            case R.id.intro_skip_parent: {
                this.securityPreferences.storeBoolean("first", true);
                this.securityPreferences.storeString("SelectedNotificationMode", "4");
                Bundle bundle3 = new Bundle();
                bundle3.putString("Categories", "INTRO SKIP");
                this.firebaseAnalytics.a("introCategories", bundle3);
                t skipTransaction = o().q().a();
                skipTransaction.a(R.id.frameContent, feedFragment, "feedfrag", 1);
                skipTransaction.a("feedfrag");
                skipTransaction.a();
                skipTransaction = o().q().a();
                skipTransaction.b(currentFragment);
                skipTransaction.a();
                break;
            }
            // Only the two parent layouts have this listener.
            default:
                break;
        }
    }
}
