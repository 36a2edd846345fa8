/*
 * Presents the personal feed as tabbed pages and, for users who are not logged in, may kick off a
 * data sync. onCreateView first wires a PersonalPagerAdapter into the ViewPager and links the
 * TabLayout to it. It then reads the "loggedin" preference; only when that is false does it check
 * the active network. When a transport is present, it hands BackgroundTask a callback that runs
 * DataSync.init only if the task reports a connection too. New instances come from
 * companion.newInstance.
 */
package app.feed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solvino.totogo.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

import app.adapter.PersonalPagerAdapter;
import app.repository.SecurityPreferences;
import app.ui.util.BackgroundTask;
import app.ui.util.DataSync;

public final class PersonalFragment extends Fragment {
    public SecurityPreferences securityPreferences;
    public HashMap viewCache;
    public Context mContext;
    public PersonalPagerAdapter pagerAdapter;
    public ViewPager mPager;

    /**
     * Empties the view cache when the view goes away; it may never have been assigned, hence the
     * null check.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NetworkInfo networkInfo = null;
        // A null inflater is rejected here with IllegalArgumentException even though the parameter
        // is annotated as non-null.
        if (inflater == null) {
            throw new IllegalArgumentException("inflater cannot be null throughout");
        }
        boolean connected = false;
        // Not attached to container here, because the fragment framework adds the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_personal_view_pager, container, false);
        this.mContext = rootView.getContext();
        this.mPager = rootView.findViewById(R.id.view_pager_personal);
        // Using the child manager ties the page fragments to this fragment's lifecycle instead of
        // the activity's.
        FragmentManager fragmentManager = getChildFragmentManager();
        this.pagerAdapter = new PersonalPagerAdapter(fragmentManager, rootView.getContext());
        this.mPager.setAdapter(this.pagerAdapter);
        this.securityPreferences = new SecurityPreferences(this.mContext);
        TabLayout tabs = rootView.findViewById(R.id.tabs_personal);
        // Must come after setAdapter; the tabs take their count and titles from the adapter and
        // then follow the pager.
        tabs.setupWithViewPager(this.mPager);
        if (!this.securityPreferences.getBoolean("loggedin")) {
            // Guests start a background sync only when a network connection is available
            ConnectivityManager cm = (ConnectivityManager) this.mContext.getSystemService("connectivity");
            // From API 23 on, a Wi-Fi, cellular or Ethernet transport means connected; below that,
            // only the Wi-Fi and mobile types do.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (cm != null) {
                    NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
                    if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))) {
                        connected = true;
                    }
                }
            } else {
                if (cm != null) {
                    networkInfo = cm.getActiveNetworkInfo();
                }
                if (networkInfo != null && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                        || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
                    connected = true;
                }
            }
            if (connected) {
                new BackgroundTask(new BackgroundTask.ConnectionCheckCallback() {
                    @Override
                    public void onResult(boolean isConnected) {
                        if (isConnected) {
                            // The context is taken from the field when the callback runs, so it
                            // reflects the most recent onCreateView.
                            DataSync.INSTANCE.init(PersonalFragment.this.mContext);
                        }

                    }
                });
            }
        }

        return rootView;
    }

    public static final Companion companion = new Companion();

    public static final class Companion {

        @NotNull
        public final PersonalFragment newInstance() {
            return new PersonalFragment();
        }

        private Companion() {
        }
    }
}
