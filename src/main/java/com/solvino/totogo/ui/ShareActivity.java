package com.solvino.totogo.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.solvino.totogo.R;
import com.solvino.totogo.entities.QuotesEntity;

import java.util.ArrayList;

import app.adapter.SharePagerAdapter;
import app.repository.QuoteTypeToken;
import app.repository.QuotesListTypeToken;

/**
 * Shares one quote as an image or as text, one tab each, under a toolbar whose home button acts as
 * back. The quote comes as JSON: a list under "notificationShare" (from the notification, whose
 * first quote counts) or one quote under "notificationQuote".
 */
public final class ShareActivity extends AppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar's home item is handled here. Tapping it behaves like the back button.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setSupportActionBar((Toolbar) findViewById(R.id.share_actionBar_Title));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_totogo_back_arrow);
        }
        String quotesJson = getIntent().getStringExtra("notificationShare");
        QuotesEntity quote;
        if (quotesJson != null) {
            ArrayList<QuotesEntity> quotes = new Gson().fromJson(quotesJson, new QuotesListTypeToken().getType());
            quote = quotes.get(0);
        } else {
            quote = new Gson().fromJson(getIntent().getStringExtra("notificationQuote"), new QuoteTypeToken().getType());
        }
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager_share);
        pager.setAdapter(new SharePagerAdapter(getSupportFragmentManager(), quote, this));
        ((TabLayout) findViewById(R.id.tabs_share)).setupWithViewPager(pager);
    }
}
