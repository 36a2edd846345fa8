/*
 * Shows the global feed as swipeable tabs and, for a user who is not logged in, may start a data
 * sync. onCreateView builds the pager and tabs first, then reads the "loggedin" preference. Only
 * when that flag is false does it probe the active network. If a usable transport is found, it
 * gives BackgroundTask a callback that calls DataSync.init once the task also reports a
 * connection. Fragments are created through companion.newInstance.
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

import app.adapter.GlobalPagerAdapter;
import app.repository.SecurityPreferences;
import app.ui.util.BackgroundTask;
import app.ui.util.DataSync;

public final class GlobalFragment extends Fragment {
    public SecurityPreferences securityPreferences;
    public HashMap viewCache;
    public Context mContext;
    public GlobalPagerAdapter pagerAdapter;
    public ViewPager mPager;

    /**
     * Clears the view cache along with the view; the null check covers a cache that was never
     * assigned.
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
        // Enforces the annotation at run time, so a null inflater fails here with an
        // IllegalArgumentException.
        if (inflater == null) {
            throw new IllegalArgumentException("inflater cannot be null throughout");
        }
        boolean connected = false;
        // attachToRoot is false because the fragment framework attaches the returned view to
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_global_view_pager, container, false);
        this.mContext = rootView.getContext();
        this.mPager = rootView.findViewById(R.id.view_pager_global);
        // The child manager owns the page fragments, so they follow this fragment's lifecycle
        // rather than the activity's.
        FragmentManager fragmentManager = getChildFragmentManager();
        this.pagerAdapter = new GlobalPagerAdapter(fragmentManager, rootView.getContext());
        this.mPager.setAdapter(this.pagerAdapter);
        this.securityPreferences = new SecurityPreferences(this.mContext);
        TabLayout tabs = rootView.findViewById(R.id.tabs_Global);
        // Runs after setAdapter so the tabs are built from the adapter's pages and titles and stay
        // in step with swipes.
        tabs.setupWithViewPager(this.mPager);
        if (!this.securityPreferences.getBoolean("loggedin")) {
            // Guests start a background sync only when a network connection is available
            ConnectivityManager cm = (ConnectivityManager) this.mContext.getSystemService("connectivity");
            // On API 23 and later, Wi-Fi, cellular or Ethernet counts as connected; the older
            // branch accepts only the Wi-Fi and mobile network types.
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
                            // mContext is read when the callback fires, so it holds the context
                            // set by the latest onCreateView.
                            DataSync.INSTANCE.init(GlobalFragment.this.mContext);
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
        public final GlobalFragment newInstance() {
            return new GlobalFragment();
        }

        private Companion() {
        }
    }
}
