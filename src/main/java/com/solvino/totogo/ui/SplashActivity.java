package com.solvino.totogo.ui;

import app.common.util.helpers.CategoryAdder;
import app.ui.util.LocaleProvider;
import app.repository.SecurityPreferences;
import com.google.gson.Gson;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import com.solvino.totogo.entities.FilterCategoryEntity;

import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Launch screen. It updates the launch counters, seeds empty category selections, then starts
 * MainActivity and finishes itself.
 */
public final class SplashActivity extends AppCompatActivity {
    public SecurityPreferences mSecurityPreferences;
    public Gson gson = new Gson();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mSecurityPreferences = new SecurityPreferences(this);
        SecurityPreferences securityPreferences = this.mSecurityPreferences;
        if (securityPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSecurityPreferences");
            throw null;
        }

        // Read before anything else. When it is false, MainActivity gets the first-run extras.
        // This method never writes "first".
        boolean firstLaunch = securityPreferences.getBoolean("first");
        SecurityPreferences launchPreferences = new SecurityPreferences(this);
        // Once "dontshowagain" is true, the counters stop and no show flag is set here.
        if (!launchPreferences.getBoolean("dontshowagain")) {
            long launch_counts = launchPreferences.getLong("launch_count");
            // The count includes this launch, so the fourth start compares 4 against the
            // thresholds below.
            long newLaunchCount = launch_counts + 1L;
            launchPreferences.putLong("launch_count", newLaunchCount);
            long date_launch = launchPreferences.getLong("date_firstlaunch");
            // Zero means not yet recorded. The first counted launch stores the current time, and
            // later launches keep it.
            if (date_launch == 0L) {
                date_launch = System.currentTimeMillis();
                launchPreferences.putLong("date_firstlaunch", date_launch);
            }

            boolean showAfterTimeToConnection = launchPreferences.getBoolean("showstoreSTATUS");
            boolean showAfterNothingPressed = launchPreferences.getBoolean("dontshowmain");
            ConnectivityManager cm = (ConnectivityManager) getSystemService("connectivity");
            boolean wifi;
            // getActiveNetwork needs API 23; older releases use getActiveNetworkInfo instead.
            if (Build.VERSION.SDK_INT >= 23) {
                if (cm == null) {
                    wifi = false;
                } else {
                    // Transport 1 is Wi-Fi, transport 3 is Ethernet
                    NetworkCapabilities netCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
                    if (netCapabilities == null
                            || !netCapabilities.hasTransport(1) && !netCapabilities.hasTransport(3)) {
                        wifi = false;
                    } else {
                        wifi = true;
                    }
                }
            } else {
                NetworkInfo activeNet;
                if (cm != null) {
                    activeNet = cm.getActiveNetworkInfo();
                } else {
                    activeNet = null;
                }
                // Network type 1 is Wi-Fi
                if (activeNet == null || activeNet.getType() != 1) {
                    wifi = false;
                } else {
                    wifi = true;
                }
            }

            // Four days after the first launch and after enough launches (twice as many without Wi-Fi), set a flag to show
            if (wifi) {
                if (newLaunchCount >= 4L) {
                    // 345600000 ms = 4 × 24 × 3600 × 1000, four days after date_firstlaunch.
                    if (System.currentTimeMillis() >= 345600000L + date_launch) {
                        // Either earlier flag sends this to "showstore" instead of "showmain".
                        // This code only ever sets these flags to true and never clears them.
                        if (showAfterTimeToConnection || showAfterNothingPressed) {
                            launchPreferences.putBoolean("showstore", true);
                        } else {
                            launchPreferences.putBoolean("showmain", true);
                        }
                    }
                }
            } else if (newLaunchCount >= 8L) {
                if (System.currentTimeMillis() >= 345600000L + date_launch) {
                    if (showAfterTimeToConnection || showAfterNothingPressed) {
                        launchPreferences.putBoolean("showstore", true);
                    } else {
                        launchPreferences.putBoolean("showmain", true);
                    }
                }
            }
        }

        ArrayList<String> locales = new ArrayList<>();
        locales.add("ENUS");
        locales.add("PTBR");
        ArrayList<String> mylistType = new ArrayList<>();
        mylistType.add("SelectedFavorite");
        mylistType.add("SelectedGlobal");
        ArrayList<String> list_keys = new ArrayList<>();
        list_keys.add("SelectedFeed");
        list_keys.add("SelectedNotification");

        // Fill empty feed and notification selections with all categories of the device locale
        for (String tag : list_keys) {
            ArrayList categories = new ArrayList<>();
            SecurityPreferences list = this.mSecurityPreferences;
            if (list == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mSecurityPreferences");
                throw null;
            }

            Intrinsics.checkNotNullExpressionValue(tag, "entries");
            String saved_json = list.getString(tag);
            // Only an empty string or "[]" counts as unset. Any other saved value is kept
            // untouched.
            if (!Intrinsics.areEqual((Object) saved_json, (Object) "") && !Intrinsics.areEqual((Object) saved_json, (Object) "[]")) {
                continue;
            }

            CategoryAdder.addCategory("all", LocaleProvider.INSTANCE.getLanguageCode(this), true, categories);
            if (Intrinsics.areEqual((Object) tag, (Object) "SelectedNotification")) {
                list = this.mSecurityPreferences;
                if (list == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mSecurityPreferences");
                    throw null;
                }

                // The mode is reset only when the notification list gets seeded. Existing
                // selections keep their mode.
                list.putString("SelectedNotificationMode", "4");
            }

            String json = this.gson.toJson(categories);
            SecurityPreferences preferences = this.mSecurityPreferences;
            if (preferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mSecurityPreferences");
                throw null;
            }

            Intrinsics.checkNotNullExpressionValue(json, "json");
            preferences.putString(tag, json);
        }

        // Unlike the loop above, these two lists are rewritten on every launch, and their filtered
        // flags go back to false.
        for (String tag : mylistType) {
            ArrayList mylist = new ArrayList<>();
            SecurityPreferences preferences;
            if (Intrinsics.areEqual((Object) tag, (Object) "SelectedGlobal")) {
                CategoryAdder.addCategory("all", LocaleProvider.INSTANCE.getLanguageCode(this), true, mylist);
                preferences = this.mSecurityPreferences;
                if (preferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mSecurityPreferences");
                    throw null;
                }

                preferences.putBoolean("GLOBALFILTERED", false);
            } else if (Intrinsics.areEqual((Object) tag, (Object) "SelectedFavorite")) {
                // Favorites get one "all" entry for each locale listed above, not only for the
                // device locale.
                for (String content : locales) {
                    Intrinsics.checkNotNullExpressionValue(content, "locale");
                    mylist.add(new FilterCategoryEntity("all", content, true));
                }

                preferences = this.mSecurityPreferences;
                if (preferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mSecurityPreferences");
                    throw null;
                }

                preferences.putBoolean("PERSONALFILTERED", false);
            }

            // This writes straight to the "deepThought" file with mode 0 (private). apply returns
            // before the write reaches disk.
            SharedPreferences sharedpreferences = getSharedPreferences("deepThought", 0);
            Intrinsics.checkNotNullExpressionValue(sharedpreferences, "context.getSharedPrefere…t\", Context.MODE_PRIVATE)");
            Gson gson = new Gson();
            Intrinsics.checkNotNullExpressionValue(tag, "entries");
            String json = gson.toJson(mylist);
            Intrinsics.checkNotNullExpressionValue(json, "gson.toJson(list)");
            if (tag == null) {
                Intrinsics.checkNotNullParameter(tag, "key");
                throw null;
            }

            if (json == null) {
                Intrinsics.checkNotNullParameter(json, "value");
                throw null;
            }

            sharedpreferences.edit().putString(tag, json).apply();
        }

        // Replacing this activity's intent lets the extras ride on the same intent passed to
        // startActivity.
        setIntent(new Intent(this, MainActivity.class));
        if (!firstLaunch) {
            getIntent().putExtra("firstapprun", true);
            getIntent().putExtra("firstapprunINTRO", true);
        }

        startActivity(getIntent());
        // Finishing keeps the splash screen out of the back stack.
        finish();
    }
}
