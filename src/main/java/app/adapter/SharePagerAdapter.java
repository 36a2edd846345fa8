/*
 * Supplies two share pages for one quote: an image page at position 0 and a text page at position
 * 1. The tab titles are read from string resources once, in the constructor.
 */
package app.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solvino.totogo.R;
import com.solvino.totogo.entities.QuotesEntity;

import app.feed.ShareQuoteFragment;
import app.feed.ShareTextFragment;

public final class SharePagerAdapter extends FragmentPagerAdapter {

    public final QuotesEntity quote;
    public final String[] titles;

    public SharePagerAdapter(FragmentManager fragmentManager,
                             QuotesEntity quote,
                             Context context) {
        // With this behavior only the page on screen is resumed; the other pages are held no
        // further than started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.quote = quote;
        titles = new String[]{context.getResources().getString(R.string.activity_share_IMAGE), context.getResources().getString(R.string.activity_share_TEXT)};
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment image = ShareQuoteFragment.companion.newInstance(quote);
        // Any position other than 1 gets the image page, and titles is indexed in the same order.
        return position == 1 ? ShareTextFragment.Companion.newInstance(quote) : image;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
