package app.adapter;

import androidx.fragment.app.FragmentManager;

import com.solvino.totogo.entities.QuotesEntity;

import java.util.ArrayList;

import m.l.a.s;

/**
 * Pager over the given quotes list, held by reference. The page count follows its current size.
 */
public final class QuotesPagerAdapter extends s {

    public final ArrayList<QuotesEntity> quotesEntity;

    public QuotesPagerAdapter(FragmentManager fragmentManager, ArrayList<QuotesEntity> quotesEntity) {
        // behavior 1: only the current fragment is resumed
        super(fragmentManager, 1);
        this.quotesEntity = quotesEntity;
    }

    // page count
    @Override
    public int a() {
        return quotesEntity.size();
    }
}
