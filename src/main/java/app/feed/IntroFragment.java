/*
 * Builds the first-run screen, where the user picks quote categories before the feed opens.
 * onCreateView fills the shared categories list, all unchecked, and hands that same list to the
 * adapter and to an IntroCategoryListener that swaps entries when a box is toggled. onClick reads
 * the list's checked flags when Next is pressed, or ignores them on Skip. It then writes
 * preferences and analytics events, adds the quote feed fragment on the back stack and hides the
 * fragment currently in the content frame.
 */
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
import com.google.gson.Gson;
import com.solvino.totogo.R;
import com.solvino.totogo.entities.FilterCategoryEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.adapter.FilterCategoryAdapter;
import app.callback.CategoryFilter;
import app.common.util.helpers.CategoryAdder;
import app.repository.SecurityPreferences;
import app.ui.util.LocaleProvider;

/**
 * Both clickable parents route here, so onClick tells them apart by view id.
 */
public final class IntroFragment extends Fragment implements View.OnClickListener {
    public Context context;
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * One list instance is shared by the adapter and the toggle listener, so their changes show up
     * here with no copy step.
     */
    public final ArrayList<FilterCategoryEntity> categories = new ArrayList<>();
    public CategoryFilter listener;
    public RecyclerView recyclerView;
    public SecurityPreferences securityPreferences;
    public Gson gson = new Gson();
    /**
     * Only cleared here and never filled in this class, so it holds no entries in this fragment.
     */
    public HashMap viewCache;

    public static final class Companion {
        public Companion() {
        }

        /**
         * Takes no arguments, so the fragment's initial state comes only from onCreateView.
         */
        public final IntroFragment newInstance() {
            return new IntroFragment();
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
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the fragment manager attaches the
        // returned view itself.
        View view = layoutInflater.inflate(R.layout.fragment_intro, container, false);
        Context context = view.getContext();
        this.context = context;
        this.securityPreferences = new SecurityPreferences(this.context);
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        this.recyclerView = view.findViewById(R.id.recyclerIntroList);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The language is passed to every entry and to the listener, so toggled replacement
        // entries carry the same language as the originals.
        String language = LocaleProvider.INSTANCE.getLanguageCode(context);
        // Clearing first stops the list from doubling when the view is rebuilt, since the field
        // outlives the view.
        this.categories.clear();
        CategoryAdder.addCategory("life", language, false, this.categories);
        CategoryAdder.addCategory("joy", language, false, this.categories);
        CategoryAdder.addCategory("motivation", language, false, this.categories);
        CategoryAdder.addCategory("wisdom", language, false, this.categories);
        CategoryAdder.addCategory("socialnetwork", language, false, this.categories);
        CategoryAdder.addCategory("relationship", language, false, this.categories);
        CategoryAdder.addCategory("funny", language, false, this.categories);
        // This is the eighth entry added here. If each addCategory call adds one entry, the list
        // has eight, which is what the size check in onClick compares against.
        this.categories.add(new FilterCategoryEntity("inspiration", language, false));
        this.listener = new IntroCategoryListener(this, language);

        // The adapter receives the live list, so the listener's swaps change what onClick later
        // reads.
        this.recyclerView.setAdapter(new FilterCategoryAdapter(this.categories, this.listener));
        TextView nextText = (TextView) view.findViewById(R.id.intro_next);
        ViewGroup nextParent = (ConstraintLayout) view.findViewById(R.id.intro_next_parent);
        TextView skipText = (TextView) view.findViewById(R.id.intro_skip);
        ViewGroup skipParent = (ConstraintLayout) view.findViewById(R.id.intro_skip_parent);
        // The text views are looked up but only the parent layouts get click handlers, so a tap
        // anywhere in the parent triggers onClick.
        nextParent.setOnClickListener(this);
        skipParent.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // The feed fragment is built before the id check, so it is created even when the id
        // matches neither case.
        QuoteFeedFragment feedFragment = QuoteFeedFragment.FACTORY.newInstance("", false, true);
        FragmentActivity activity = getActivity();
        // This is the fragment hidden after navigation, normally this intro screen sitting in
        // frameContent.
        Fragment currentFragment = activity.getSupportFragmentManager().findFragmentById(R.id.frameContent);
        switch (view.getId()) {
            case R.id.intro_next_parent: {
                // Both Next and Skip set "first" to true, so any exit from this screen marks the
                // intro as done.
                this.securityPreferences.putBoolean("first", true);
                ArrayList checkedCategories = new ArrayList();
                for (Object entry : this.categories) {
                    if (((FilterCategoryEntity) entry).checked) {
                        checkedCategories.add(entry);
                    }
                }
                // This size drives both decisions that follow. For example, with three boxes
                // checked the filter is saved and three analytics events are logged. With none
                // checked, no filter is saved and one "INTRO SKIP-DONE" event is logged.
                int size = checkedCategories.size();
                // A filter is saved only when some, but not all, categories are checked
                if (size != 8 && size > 0) {
                    Gson gson = this.gson;
                    // This uses the same filter as checkedCategories, so the JSON holds exactly the size
                    // entries counted above.
                    Collection selected = new ArrayList();
                    for (Object entry : this.categories) {
                        if (((FilterCategoryEntity) entry).checked) {
                            selected.add(entry);
                        }
                    }
                    // The same JSON is stored as both the feed filter and the notification filter,
                    // so the two start out identical.
                    String json = gson.toJson(selected);
                    this.securityPreferences.putString("SelectedFeed", json);
                    this.securityPreferences.putString("SelectedNotification", json);
                    // Mode "5" is written only when a partial selection was saved. The skip branch
                    // writes "4" instead, and Next with zero or all eight checked writes no mode.
                    this.securityPreferences.putString("SelectedNotificationMode", "5");
                    this.securityPreferences.putBoolean("FEEDFILTERED", true);
                }
                // This covers all eight checked as well, so a full selection is still logged per
                // category even though no filter was saved.
                if (size > 0) {
                    ArrayList<FilterCategoryEntity> checked = new ArrayList<>();
                    for (FilterCategoryEntity entry : this.categories) {
                        if (entry.checked) {
                            checked.add(entry);
                        }
                    }
                    for (FilterCategoryEntity filterCategoryEntity : checked) {
                        Bundle bundle = new Bundle();
                        // Each event value is the language and category separated by a space, for
                        // example "en life".
                        bundle.putString("Categories", filterCategoryEntity.language + " " + filterCategoryEntity.category);
                        this.firebaseAnalytics.logEvent("introCategories", bundle);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("Categories", "INTRO SKIP-DONE");
                    this.firebaseAnalytics.logEvent("introCategories", bundle);
                }
                // The add goes on the back stack under "feedfrag". The hide is committed as a
                // separate transaction without addToBackStack.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.frameContent, feedFragment, "feedfrag");
                transaction.addToBackStack("feedfrag");
                transaction.commit();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.hide(currentFragment);
                transaction.commit();
                break;
            }
            case R.id.intro_skip_parent: {
                this.securityPreferences.putBoolean("first", true);
                // Skip saves no categories and logs a fixed "INTRO SKIP" value, unlike "INTRO
                // SKIP-DONE" from Next with nothing checked.
                this.securityPreferences.putString("SelectedNotificationMode", "4");
                Bundle bundle = new Bundle();
                bundle.putString("Categories", "INTRO SKIP");
                this.firebaseAnalytics.logEvent("introCategories", bundle);
                FragmentTransaction skipTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                skipTransaction.add(R.id.frameContent, feedFragment, "feedfrag");
                skipTransaction.addToBackStack("feedfrag");
                skipTransaction.commit();
                skipTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                skipTransaction.hide(currentFragment);
                skipTransaction.commit();
                break;
            }
            default:
                break;
        }
    }
}
