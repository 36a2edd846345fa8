/*
 * Pages through a list of quotes with one QuotePageFragment per entry. FragmentStatePagerAdapter
 * may destroy fragments for pages out of view and keep only their saved state.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solvino.totogo.entities.QuotesEntity;

import java.util.ArrayList;

import app.feed.QuotePageFragment;

public final class QuotesPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept by reference; getCount reads its current size, so changes to it must be followed by
     * notifyDataSetChanged.
     */
    public final ArrayList<QuotesEntity> quotes;

    public QuotesPagerAdapter(FragmentManager fragmentManager, ArrayList<QuotesEntity> quotes) {
        // behavior 1: only the current fragment is resumed
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.quotes = quotes;
    }

    // page count
    @Override
    public int getCount() {
        return quotes.size();
    }

    // one QuotePageFragment page per quote
    @Override
    public Fragment getItem(int position) {
        // Each page is built from the entity at its position, with both flags false.
        return QuotePageFragment.Companion.newInstance(quotes.get(position), false, false);
    }
}
