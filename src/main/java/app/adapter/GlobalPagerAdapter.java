/*
 * Feeds a ViewPager two fixed pages, each a GlobalQuotesFragment built for its page index, with
 * tab titles read from two string resources.
 */
package app.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solvino.totogo.R;

import app.feed.GlobalQuotesFragment;

public final class GlobalPagerAdapter extends FragmentPagerAdapter {

    public final String[] titles;

    public GlobalPagerAdapter(FragmentManager fragmentManager, Context context) {
        // behavior 1: only the current fragment is resumed
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Titles are resolved once from the given context; indexes 0 and 1 match the two pages
        // getCount reports.
        titles = new String[]{context.getResources().getString(R.string.fragment_global_topFav),
                        context.getResources().getString(R.string.fragment_global_topshared)};
    }

    // page count
    @Override
    public int getCount() {
        return 2;
    }

    // page title
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    // page fragment
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, and
        // the index tells the fragment which page it is.
        return GlobalQuotesFragment.Factory.newInstance(position);
    }
}
