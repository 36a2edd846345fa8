/*
 * Runs once when the app opens, then hands off to MainActivity and closes itself. It counts
 * launches and records the first launch time, and from these and the network type it sets a
 * "showstore" or "showmain" flag. It also prepares the saved category selections. Feed and
 * notification selections are filled only when nothing is stored. Favorite and global selections
 * are overwritten on every launch and written to the "deepThought" preferences. The intro flag is
 * read before any of this and decides whether MainActivity gets first-run extras.
 */
package com.solvino.totogo.ui;

import app.common.util.helpers.CategoryAdder;
import app.ui.util.LocaleProvider;
import app.repository.SecurityPreferences;
import com.google.gson.Gson;

import android.content.Context;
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


public final class SplashActivity extends AppCompatActivity {
    /**
     * Created in onCreate before any preference is read; onCreate also uses it for every category
     * selection read and write except the resets.
     */
    public SecurityPreferences mSecurityPreferences;
    public Gson gson = new Gson();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mSecurityPreferences = new SecurityPreferences(this);

        // Read once, before any write; onCreate never sets "first" itself, and its value is used
        // only to add the first-run extras.
        boolean introDone = mSecurityPreferences.getBoolean("first");
        SecurityPreferences launchPreferences = new SecurityPreferences(this);
        // Once "dontshowagain" is true, launch counting and the prompt flags are skipped entirely.
        if (!launchPreferences.getBoolean("dontshowagain")) {
            long launchCount = launchPreferences.getLong("launch_count");
            // The count is saved before any check, so a stored 3 becomes 4 and the Wi-Fi threshold
            // is met on this launch.
            long newLaunchCount = launchCount + 1L;
            launchPreferences.putLong("launch_count", newLaunchCount);
            long firstLaunchDate = launchPreferences.getLong("date_firstlaunch");
            // Zero means no first launch was recorded, so the current time is stored and used for
            // the day check below.
            if (firstLaunchDate == 0L) {
                firstLaunchDate = System.currentTimeMillis();
                launchPreferences.putLong("date_firstlaunch", firstLaunchDate);
            }

            boolean storePromptShown = launchPreferences.getBoolean("showstoreSTATUS");
            boolean ratedFiveStars = launchPreferences.getBoolean("dontshowmain");
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
            boolean wifiOrEthernet;
            // API 23 and later check the active network's transports; older versions read the
            // active NetworkInfo type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (connectivityManager == null) {
                    wifiOrEthernet = false;
                } else {
                    // Transport 1 is Wi-Fi, transport 3 is Ethernet
                    NetworkCapabilities netCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                    // No active network gives null capabilities, which counts as not Wi-Fi or
                    // Ethernet.
                    if (netCapabilities == null
                            || !netCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && !netCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        wifiOrEthernet = false;
                    } else {
                        wifiOrEthernet = true;
                    }
                }
            } else {
                // On this older path only Wi-Fi counts; Ethernet does not.
                NetworkInfo activeNet;
                if (connectivityManager != null) {
                    activeNet = connectivityManager.getActiveNetworkInfo();
                } else {
                    activeNet = null;
                }
                // Network type 1 is Wi-Fi
                if (activeNet == null || activeNet.getType() != ConnectivityManager.TYPE_WIFI) {
                    wifiOrEthernet = false;
                } else {
                    wifiOrEthernet = true;
                }
            }

            // Four days after the first launch and after enough launches (twice as many without Wi-Fi), set a flag to show
            if (wifiOrEthernet) {
                if (newLaunchCount >= 4L) {
                    // 345600000 ms is 4 × 24 × 3600 × 1000, four days. With a first launch at T, a
                    // fourth Wi-Fi launch at T + 5 days sets a flag, but one at T + 3 days does
                    // not.
                    if (System.currentTimeMillis() >= 345600000L + firstLaunchDate) {
                        // "showstore" wins once the store prompt was shown or "dontshowmain" is
                        // set; otherwise "showmain". Flags are only set true here, never cleared.
                        if (storePromptShown || ratedFiveStars) {
                            launchPreferences.putBoolean("showstore", true);
                        } else {
                            launchPreferences.putBoolean("showmain", true);
                        }
                    }
                }
            } else if (newLaunchCount >= 8L) {
                if (System.currentTimeMillis() >= 345600000L + firstLaunchDate) {
                    if (storePromptShown || ratedFiveStars) {
                        launchPreferences.putBoolean("showstore", true);
                    } else {
                        launchPreferences.putBoolean("showmain", true);
                    }
                }
            }
        }

        // Used only to build the favorite selection.
        ArrayList<String> locales = new ArrayList<>();
        locales.add("ENUS");
        locales.add("PTBR");
        ArrayList<String> resetKeys = new ArrayList<>();
        resetKeys.add("SelectedFavorite");
        resetKeys.add("SelectedGlobal");
        ArrayList<String> seedKeys = new ArrayList<>();
        seedKeys.add("SelectedFeed");
        seedKeys.add("SelectedNotification");

        // Fill empty feed and notification selections with all categories of the device locale
        for (String tag : seedKeys) {
            ArrayList categories = new ArrayList<>();

            String savedJson = mSecurityPreferences.getString(tag);
            // Any stored value other than an empty string or "[]" is kept, so seeding happens only
            // when nothing is selected.
            if (!"".equals(savedJson) && !"[]".equals(savedJson)) {
                continue;
            }

            CategoryAdder.addCategory("all", LocaleProvider.INSTANCE.getLanguageCode(this), true, categories);
            if (tag.equals("SelectedNotification")) {
                // The notification mode is written only when the notification selection is being
                // seeded.
                mSecurityPreferences.putString("SelectedNotificationMode", "4");
            }

            String json = this.gson.toJson(categories);

            mSecurityPreferences.putString(tag, json);
        }

        // Unlike seeding, these keys are rebuilt and overwritten on every launch, whatever was
        // saved.
        for (String tag : resetKeys) {
            ArrayList categories = new ArrayList<>();
            if (tag.equals("SelectedGlobal")) {
                CategoryAdder.addCategory("all", LocaleProvider.INSTANCE.getLanguageCode(this), true, categories);

                mSecurityPreferences.putBoolean("GLOBALFILTERED", false);
            } else if (tag.equals("SelectedFavorite")) {
                // One "all" entity per listed locale, so the favorite list holds two entries: ENUS
                // and PTBR.
                for (String locale : locales) {
                    categories.add(new FilterCategoryEntity("all", locale, true));
                }

                mSecurityPreferences.putBoolean("PERSONALFILTERED", false);
            }

            // Written with apply(), which saves in the background.
            SharedPreferences sharedPreferences = getSharedPreferences("deepThought", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String json = gson.toJson(categories);
            sharedPreferences.edit().putString(tag, json).apply();
        }

        // Replaces this activity's own intent so the extras below can be added before it is
        // started.
        setIntent(new Intent(this, MainActivity.class));
        if (!introDone) {
            getIntent().putExtra("firstapprun", true);
            getIntent().putExtra("firstapprunINTRO", true);
        }

        startActivity(getIntent());
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }
}
