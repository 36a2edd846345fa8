package app.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.solvino.totogo.R;
import com.solvino.totogo.entities.QuotesEntity;

import app.feed.ShareQuoteFragment;
import app.feed.ShareTextFragment;

import m.l.a.j;
import m.l.a.q_2;

/**
 * Pages for sharing one quote: index 0 is the image page and index 1 the text page.
 */
public final class SharePagerAdapter extends q_2 {

    public final QuotesEntity quote;
    public final String[] titles;

    public SharePagerAdapter(j fragmentManager,
                             QuotesEntity quote,
                             Context context) {
        super(fragmentManager, 1);
        this.quote = quote;
        titles = new String[]{context.getResources().getString(R.string.activity_share_IMAGE), context.getResources().getString(R.string.activity_share_TEXT)};
    }

    /**
     * Returns 2, matching the two titles. titles[position] below relies on position staying 0 or
     * 1.
     */
    @Override
    public int a() {
        return 2;
    }

    @Override
    public Fragment b(int position) {
        Fragment image = ShareQuoteFragment.Companion.newInstance(quote);
        return position == 1 ? ShareTextFragment.Companion.newInstance(quote) : image;
    }

    @Override
    public CharSequence a(int position) {
        return titles[position];
    }

}
