/*
 * Hosts a notification settings screen. A preference fragment in it handles an on/off switch, a
 * category filter, a frequency list and a time of day. Each switch change is written as a mode
 * string or a category list into SecurityPreferences. Picking a time stores notification1Time and
 * books notifications through AlarmScheduler. A frequency change books them again at the stored
 * hour and minute. On each resume, if the user is not logged in and a network transport is active,
 * the activity runs a connection check and starts DataSync once the check reports a connection.
 */
package com.solvino.totogo.ui;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvino.totogo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import app.common.util.helpers.CategoryAdder;
import app.notification.AlarmScheduler;
import app.repository.SecurityPreferences;
import app.ui.util.BackgroundTask;
import app.ui.util.LocaleProvider;
import app.ui.util.DataSync;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.work.WorkManager;
import com.google.gson.Gson;
import kotlin.text.StringsKt;

public final class NotificationActivity extends AppCompatActivity implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {
  /**
   * Created at the end of onCreate and read in onResume. This relies on the Android lifecycle
   * always calling onCreate before onResume.
   */
  public SecurityPreferences mSecurityPreferences;

  public static final class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener,
      SharedPreferences.OnSharedPreferenceChangeListener, TimePickerDialog.OnTimeSetListener {
    /**
     * Only ever cleared, in onDestroyView; nothing in this class puts entries into it.
     */
    public HashMap viewCache;
    public final Gson gson = new Gson();
    /**
     * This is the fragment's own instance, built in onCreatePreferences and separate from the
     * activity's field.
     */
    public SecurityPreferences mSecurityPreferences;

    public FirebaseAnalytics firebaseAnalytics;

    /**
     * These six fields are filled by key lookup in onCreatePreferences and stay null until then.
     * The listener callbacks use them without null checks, so they depend on that method having
     * run.
     */
    public SwitchPreferenceCompat favoriteOnly;
    public SwitchPreferenceCompat customFilter;
    public SwitchPreferenceCompat customFilterPick;
    public SwitchPreferenceCompat notification1;
    public ListPreference frequency;
    public Preference schedule;

    /**
     * Builds a list with a single "all" category for the device language and stores it as JSON
     * under SelectedNotification. That is the same key that is passed to FilterActivity as
     * "source", so turning the custom filter off replaces whatever was picked there.
     */
    public final void saveAllCategoriesSelection() {
      ArrayList categories = new ArrayList();
      String languageCode = LocaleProvider.INSTANCE.getLanguageCode(getContext());
      CategoryAdder.addCategory("all", languageCode, true, categories);
      String json = gson.toJson(categories);
      this.mSecurityPreferences.putString("SelectedNotification", json);
    }

    /**
     * First tries the frequency value as a plain long. On any exception it falls back to substring
     * checks in the order 12, 24, 48. For example, a value "24h" fails to parse, does not contain
     * "12", does contain "24", and so books with 24L. A value matching none of the checks books
     * nothing.
     */
    public final void scheduleNotification(long calendarTime) {
      try {
        new AlarmScheduler().scheduleNotifications(calendarTime, Long.parseLong(this.frequency.getValue()), getContext());
      } catch (Exception e) {
        // The stored frequency is not a plain number; match it against the known interval labels
        if (StringsKt.contains(this.frequency.getValue(), "12", false)) {
          new AlarmScheduler().scheduleNotifications(calendarTime, 12L, getContext());
        } else if (StringsKt.contains(this.frequency.getValue(), "24", false) ||
            StringsKt.contains(this.frequency.getValue(), this.getResources().getString(R.string.notification_array_24h), false)) {
          new AlarmScheduler().scheduleNotifications(calendarTime, 24L, getContext());
        } else if (StringsKt.contains(this.frequency.getValue(), "48", false) ||
            StringsKt.contains(this.frequency.getValue(), this.getResources().getString(R.string.notification_array_48h), false)) {
          new AlarmScheduler().scheduleNotifications(calendarTime, 48L, getContext());
        }
      }
    }

    @Override
    public void onDestroyView() {
      super.onDestroyView();
      if (this.viewCache != null) {
        this.viewCache.clear();
      }
    }

    @Override
    public void onPause() {
      // Removes the listener that onResume and the setup method register, so changes are not
      // delivered while it is removed.
      this.frequency.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
      super.onPause();
    }

    @Override
    public void onResume() {
      // Pairs with onPause so that frequency changes are heard only while the fragment is in the
      // foreground.
      this.frequency.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
      super.onResume();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
      // Must come before the lookups below, which find nothing until the XML has been inflated.
      setPreferencesFromResource(R.xml.preferences_notification, rootKey);
      this.mSecurityPreferences = new SecurityPreferences(getContext());

      Context context = getContext();
      this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);

      PreferenceManager preferenceManager = getPreferenceManager();
      // Each cast assumes the XML declares that key with this preference type; a different type
      // throws ClassCastException here.
      this.customFilterPick = (SwitchPreferenceCompat) (preferenceManager != null ? preferenceManager.findPreference("notification1_categories") : null);
      preferenceManager = getPreferenceManager();
      this.favoriteOnly = (SwitchPreferenceCompat) (preferenceManager != null ? preferenceManager.findPreference("notification1_favorites") : null);
      preferenceManager = getPreferenceManager();
      this.customFilter = (SwitchPreferenceCompat) (preferenceManager != null ? preferenceManager.findPreference("notification1_selectCategories") : null);
      preferenceManager = getPreferenceManager();
      this.notification1 = (SwitchPreferenceCompat) (preferenceManager != null ? preferenceManager.findPreference("notification1") : null);
      preferenceManager = getPreferenceManager();
      this.frequency = (ListPreference) (preferenceManager != null ? preferenceManager.findPreference("notification1_list_frequency") : null);
      preferenceManager = getPreferenceManager();
      this.schedule = (Preference) (preferenceManager != null ? preferenceManager.findPreference("notification1_schedule") : null);


      // All four switches report to onPreferenceChange, while click handling goes only to
      // customFilterPick and schedule.
      this.favoriteOnly.setOnPreferenceChangeListener((Preference.OnPreferenceChangeListener) this);
      this.customFilter.setOnPreferenceChangeListener((Preference.OnPreferenceChangeListener) this);
      this.customFilterPick.setOnPreferenceChangeListener((Preference.OnPreferenceChangeListener) this);
      this.notification1.setOnPreferenceChangeListener((Preference.OnPreferenceChangeListener) this);

      // Registered during setup as well, so that setValueIndex calls in the switch below can
      // already reach onSharedPreferenceChanged and book notifications again.
      this.frequency.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
      this.customFilterPick.setOnPreferenceClickListener((Preference.OnPreferenceClickListener) this);
      this.schedule.setOnPreferenceClickListener((Preference.OnPreferenceClickListener) this);
      String mode = this.mSecurityPreferences.getString("SelectedNotificationMode");

      // Unknown mode values fall to default and leave every switch as stored.
      switch (mode) {
        case "0":
          this.customFilter.setSummaryOff((CharSequence)
              this.getString(R.string.notification_settings_default));
          this.customFilter.setChecked(false);
          String frequencyValue = this.frequency.getValue();
          if ("".equals(frequencyValue) || "null".equals(frequencyValue)) {
            // An empty or literal "null" value selects the entry at index 1. Persisting that value
            // can fire the listener registered above.
            this.frequency.setValueIndex(1);
          }
          break;
        case "1":
          this.customFilter.setSummaryOn(this.getResources().getString(R.string.notification_settings_favorites));
          break;
        case "2":
          this.customFilter.setSummaryOn(this.getResources().getString(R.string.notification_settings_customselected));
          break;
        case "5":
          // Modes 4 and 5 are applied once and then stored back as mode 0
          this.notification1.setChecked(true);
          this.customFilter.setSummaryOn(this.getResources().getString(R.string.notification_settings_customselected));
          this.customFilter.setChecked(true);
          this.customFilterPick.setChecked(true);
          String customFrequencyValue = this.frequency.getValue();
          if ("".equals(customFrequencyValue) || "null".equals(customFrequencyValue)) {
            this.frequency.setValueIndex(1);
          }

          // Writes "0" back, so the next opening takes the mode "0" branch. The switch states set
          // above persist through the switches themselves.
          this.mSecurityPreferences.putString("SelectedNotificationMode", "0");
          break;
        case "4":
          this.notification1.setChecked(true);
          this.customFilter.setSummaryOff((CharSequence) this.getResources().getString(R.string.notification_settings_default));
          this.customFilter.setChecked(false);
          String defaultFrequencyValue = this.frequency.getValue();
          if ("".equals(defaultFrequencyValue) || "null".equals(defaultFrequencyValue)) {
            this.frequency.setValueIndex(1);
          }

          this.mSecurityPreferences.putString("SelectedNotificationMode", "0");
          break;
        default:
          break;
      }
      // The result of customFilter.isChecked() sets both child switches together. When it is false, the
      // customFilter summary is also reset to the default text.
      if (this.customFilter.isChecked()) {
        this.favoriteOnly.setEnabled(true);
        this.customFilterPick.setEnabled(true);
      } else {
        this.favoriteOnly.setEnabled(false);
        this.customFilterPick.setEnabled(false);
        this.customFilter.setSummaryOff((CharSequence) this.getResources().getString(R.string.notification_settings_default));
      }
      // Formatted as HH:mm in the default locale. For example, a stored time of 07:05 local shows
      // the "at" text followed by " 07:05".
      long notificationTime = this.mSecurityPreferences.getLong("notification1Time");
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

      String notificationTimeFormatted = simpleDateFormat.format(new Date(notificationTime));
      String preferenceString = this.getResources().getString(R.string.notification_settings_at)
          + ' ' + notificationTimeFormatted;
      this.schedule.setSummary((CharSequence) preferenceString);
      ListPreference frequencyPreference = this.frequency;
      // Shows the human-readable entry label rather than the stored value.
      frequencyPreference.setSummary(frequencyPreference.getEntry());
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
      // Only the schedule row is handled. A click on customFilterPick also returns true but does
      // nothing here; its navigation happens in onPreferenceChange.
      if (Objects.equals(preference, this.schedule)) {
        Calendar calendar = Calendar.getInstance();
        // The picker opens at the current time in 24-hour view.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        Context context = getContext();
        // Passes this fragment as the OnTimeSetListener, so the chosen time arrives in onTimeSet.
        TimePickerDialog dialog = new TimePickerDialog(context, this, hour, minute, true);
        dialog.show();
      }
      return true;
    }

    /**
     * The four switches: favourites only stores mode "1"; picked categories opens the filter for
     * SelectedNotification, whose Save stores mode "2"; the custom choice enables the two, and
     * turned off goes back to all categories of the device language; notification1 cancels the
     * scheduled work or books it again at the stored time.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
      // Every preference given this listener is a SwitchPreferenceCompat, so newValue arrives as a
      // Boolean.
      boolean checked = (Boolean) newValue;
      if (preference == this.notification1) {
        if (checked) {
          // Turning the switch back on books from the stored time, not from the current time.
          scheduleNotification(this.mSecurityPreferences.getLong("notification1Time"));
        } else {
          // Turning notifications off cancels the WorkManager unique work named notificationWork1.
          WorkManager.getInstance(getContext()).cancelUniqueWork("notificationWork1");
        }
      } else if (preference == this.customFilter) {
        this.favoriteOnly.setEnabled(checked);
        this.customFilterPick.setEnabled(checked);
        if (!checked) {
          this.customFilter.setSummaryOff((CharSequence) this.getResources().getString(R.string.notification_settings_default));
          saveAllCategoriesSelection();
          // Resets to mode "0" alongside the all-categories list, so mode and stored selection
          // agree.
          this.mSecurityPreferences.putString("SelectedNotificationMode", "0");
        }
      } else if (preference == this.favoriteOnly && checked) {
        this.customFilterPick.setChecked(false);
        this.customFilter.setSummaryOn(this.getResources().getString(R.string.notification_settings_favorites));
        this.mSecurityPreferences.putString("SelectedNotificationMode", "1");
      } else if (preference == this.customFilterPick && checked) {
        // The two filter switches exclude each other: checking one unchecks the other.
        this.favoriteOnly.setChecked(false);
        // Opens the filter screen. Per the doc comment above, its Save is what stores mode "2",
        // not this method.
        Intent intent = new Intent(getContext(), FilterActivity.class);
        intent.putExtra("source", "SelectedNotification");
        startActivity(intent);
      }
      // Returning true lets every switch keep its new value.
      return true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
      if (key.equals("notification1_list_frequency")) {
        ListPreference frequencyPreference = this.frequency;
        // Updates the summary first, so the label matches the new value even before booking.
        frequencyPreference.setSummary(frequencyPreference.getEntry());

        // Reschedule at the previously chosen hour and minute with the new frequency
        long lastNotificationTime = this.mSecurityPreferences.getLong("notification1Time");
        Calendar calendarOld = Calendar.getInstance();
        Calendar calendarNew = Calendar.getInstance();
        calendarOld.setTimeInMillis(lastNotificationTime);
        calendarNew.set(Calendar.HOUR_OF_DAY, calendarOld.get(Calendar.HOUR_OF_DAY));
        calendarNew.set(Calendar.MINUTE, calendarOld.get(Calendar.MINUTE));
        // calendarNew keeps today's date and the current seconds and milliseconds, with only hour
        // and minute copied. For example, a stored 07:30 becomes today at 07:30, which can already
        // be past.
        scheduleNotification(calendarNew.getTimeInMillis());
        Bundle bundle = new Bundle();
        frequencyPreference = this.frequency;
        // The analytics event records the frequency value and the hour used for the new booking.
        bundle.putInt("frequency", Integer.parseInt(frequencyPreference.getValue()));
        bundle.putInt("hourOftheDay", calendarNew.get(Calendar.HOUR_OF_DAY));

        this.firebaseAnalytics.logEvent("notificationFrequency", bundle);
      }
    }



    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
      Calendar calendar = Calendar.getInstance();
      // The result keeps today's date and the current seconds; only hour and minute come from the
      // picker.
      calendar.set(Calendar.HOUR_OF_DAY, hour);
      calendar.set(Calendar.MINUTE, minute);
      long finalTime = calendar.getTimeInMillis();
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
      String time = simpleDateFormat.format(new Date(finalTime));
      // Stored before booking, so later switch toggles and frequency changes reuse this same time.
      this.mSecurityPreferences.putLong("notification1Time", finalTime);
      String summary = this.getResources().getString(R.string.notification_settings_at) + ' ' + time;
      this.schedule.setSummary((CharSequence) summary);
      this.scheduleNotification(finalTime);
    }



  }

  @Override
  public void onResume() {
    super.onResume();
    // Only the branch for older API levels assigns this.
    NetworkInfo networkInfo = null;
    // The network check and sync start run only for users who are not logged in.
    if (!mSecurityPreferences.getBoolean("loggedin")) {
      ConnectivityManager manager = (ConnectivityManager) this.getSystemService("connectivity");
      boolean networkActive = false;
      // On API 23 and later, Wi-Fi, cellular or Ethernet on the active network counts as active.
      // The older branch counts only the Wi-Fi and mobile types.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (manager != null) {
          NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
          if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
              capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))) {
            networkActive = true;
          }
        }
      } else {
        if (manager != null) {
          networkInfo = manager.getActiveNetworkInfo();
        }

        if (networkInfo != null && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI ||
            networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
          networkActive = true;
        }
      }

      if (networkActive) {
        // Local transport presence alone does not start syncing; the callback must report
        // connected too.
        new BackgroundTask(new BackgroundTask.ConnectionCheckCallback() {
          @Override
          public void onResult(boolean connected) {
            if (connected) {
              DataSync syncScheduler = DataSync.INSTANCE;
              // Passes the application context, which outlives this activity, to the DataSync
              // singleton.
              Context context = NotificationActivity.this.getApplicationContext();
              syncScheduler.init(context);
            }

          }
        });
      }
    }

  }

  @Override
  public void onBackPressed() {
    // When this activity is the task root, nothing lies beneath it. MainActivity is started first,
    // so going back lands on the main screen rather than leaving the app.
    if (this.isTaskRoot()) {
      Intent mainIntent;
      mainIntent = new Intent(this, MainActivity.class);
      this.startActivity(mainIntent);
    }

    super.onBackPressed();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only the toolbar home button is handled, and it goes through onBackPressed so the task-root
    // rule applies to it too.
    if (item.getItemId() != android.R.id.home) {
      return super.onOptionsItemSelected(item);
    }
    this.onBackPressed();
    return true;
  }

  @Override
  public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_notification);
    FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
    NotificationActivity.SettingsFragment settingsFragment = new NotificationActivity.SettingsFragment();
    // Fills the settings_notification container. The transaction commits asynchronously, and the
    // fragment builds its own preferences instance.
    transaction.add(R.id.settings_notification, settingsFragment);
    transaction.commit();
    Toolbar toolbar = (Toolbar) this.findViewById(R.id.notification_actionBar_Title);
    this.setSupportActionBar(toolbar);
    ActionBar actionBar;
    actionBar = this.getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    actionBar = this.getSupportActionBar();
    if (actionBar != null) {
      // Replaces the default up arrow with the app's back arrow drawable.
      actionBar.setHomeAsUpIndicator(R.drawable.ic_totogo_back_arrow);
    }

    // Must stay in onCreate, because onResume reads it straight away.
    this.mSecurityPreferences = new SecurityPreferences(this);
  }
}
