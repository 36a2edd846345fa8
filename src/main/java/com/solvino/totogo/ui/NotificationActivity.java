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

import app.category.filter.util.CategoryAdder;
import app.notification.AlarmScheduler;
import app.totogo.core.prefs.SecurityPreferences;
import app.totogo.core.sync.ConnectionChecker;
import app.totogo.core.sync.LocaleProvider;
import app.totogo.core.sync.SyncScheduler;
import m.b.k.l_2;
import m.l.a.t;
import m.t.j;

public final class NotificationActivity extends l_2 implements m.t.f.e {
  public SecurityPreferences mSecurityPreferences;

  public static final class SettingsFragment extends m.t.f implements Preference.e, Preference.d,
      SharedPreferences.OnSharedPreferenceChangeListener, TimePickerDialog.OnTimeSetListener {
    public HashMap viewCache;
    public final a.f.f.e gson = new a.f.f.e();
    public SecurityPreferences mSecurityPreferences;

    public FirebaseAnalytics firebaseAnalytics;

    public SwitchPreferenceCompat favoriteOnly;
    public SwitchPreferenceCompat customFilter;
    public SwitchPreferenceCompat customFilterPick;
    public SwitchPreferenceCompat notification1;
    public ListPreference frequency;
    public Preference schedule;

    public final void saveAllCategoriesSelection() {
      ArrayList localMoreInfoConfig = new ArrayList();
      String configStringCategory = LocaleProvider.INSTANCE.getLanguage(s());
      CategoryAdder.addCategories("all", configStringCategory, true, localMoreInfoConfig);
      String json = gson.a(localMoreInfoConfig);
      this.mSecurityPreferences.storeString("SelectedNotification", json);
    }

    /**
     * A value that matches none of the three fallback branches schedules nothing and raises no
     * error.
     */
    public final void scheduleNotification(long calendarTime) {
      try {
        // Long.parseLong throws on an empty, null or non-numeric value, which sends control to the
        // fallback below. Any exception thrown by schedule itself also lands there.
        new AlarmScheduler().schedule(calendarTime, Long.parseLong(this.frequency.U()), s());
      } catch (Exception e) {
        // The stored frequency is not a plain number; match it against the known interval labels
        if (o.v.e.a(this.frequency.U(), "12", false, 2)) {
          new AlarmScheduler().schedule(calendarTime, 12L, s());
        } else if (o.v.e.a(this.frequency.U(), "24", false, 2) ||
            o.v.e.a(this.frequency.U(), this.A().getString(R.string.notification_array_24h), false, 2)) {
          new AlarmScheduler().schedule(calendarTime, 24L, s());
        } else if (o.v.e.a(this.frequency.U(), "48", false, 2) ||
            o.v.e.a(this.frequency.U(), this.A().getString(R.string.notification_array_48h), false, 2)) {
          new AlarmScheduler().schedule(calendarTime, 48L, s());
        }
      }
    }

    @Override
    public void L() {
      super.L();
      if (this.viewCache != null) {
        this.viewCache.clear();
      }
    }

    @Override
    public void N() {
      // Removes the listener that O and the setup method register, so changes are not delivered
      // while it is removed.
      this.frequency.r().unregisterOnSharedPreferenceChangeListener(this);
      this.I = true;
    }

    @Override
    public void O() {
      this.frequency.r().registerOnSharedPreferenceChangeListener(this);
      this.I = true;
    }

    @Override
    public void a(Bundle savedInstanceState, String rootKey) {
      a(R.xml.preferences_notification, rootKey);
      this.mSecurityPreferences = new SecurityPreferences(s());

      Context firebaseContext = s();
      this.firebaseAnalytics = FirebaseAnalytics.getInstance(firebaseContext);

      j preferenceManager = this.c0;
      // Each key must exist in preferences_notification. Every field is dereferenced below without
      // a null check.
      this.customFilterPick = (SwitchPreferenceCompat) (preferenceManager != null ? preferenceManager.a("notification1_categories") : null);
      preferenceManager = this.c0;
      this.favoriteOnly = (SwitchPreferenceCompat) (preferenceManager != null ? preferenceManager.a("notification1_favorites") : null);
      preferenceManager = this.c0;
      this.customFilter = (SwitchPreferenceCompat) (preferenceManager != null ? preferenceManager.a("notification1_selectCategories") : null);
      preferenceManager = this.c0;
      this.notification1 = (SwitchPreferenceCompat) (preferenceManager != null ? preferenceManager.a("notification1") : null);
      preferenceManager = this.c0;
      this.frequency = (ListPreference) (preferenceManager != null ? preferenceManager.a("notification1_list_frequency") : null);
      preferenceManager = this.c0;
      this.schedule = (Preference) (preferenceManager != null ? preferenceManager.a("notification1_schedule") : null);


      this.favoriteOnly.a((Preference.d) this);
      this.customFilter.a((Preference.d) this);
      this.customFilterPick.a((Preference.d) this);
      this.notification1.a((Preference.d) this);

      this.frequency.r().registerOnSharedPreferenceChangeListener(this);
      this.customFilterPick.a((Preference.e) this);
      this.schedule.a((Preference.e) this);
      String mode = this.mSecurityPreferences.getString("SelectedNotificationMode");

      // Modes other than 0, 1, 2, 4 and 5 fall to default and leave every switch as loaded.
      switch (mode) {
        case "0":
          this.customFilter.c((CharSequence)
              this.a(R.string.notification_settings_default));
          this.customFilter.g(false);
          String frequencyValue = this.frequency.U();
          // An empty value or the literal text "null" counts as no frequency chosen.
          if ("".equals(frequencyValue) || "null".equals(frequencyValue)) {
            this.frequency.h(1);
          }
          break;
        case "1":
          this.customFilter.d(this.A().getString(R.string.notification_settings_favorites));
          break;
        case "2":
          this.customFilter.d(this.A().getString(R.string.notification_settings_customselected));
          break;
        case "5":
          // Modes 4 and 5 are applied once and then stored back as mode 0
          this.notification1.g(true);
          this.customFilter.d(this.A().getString(R.string.notification_settings_customselected));
          this.customFilter.g(true);
          this.customFilterPick.g(true);
          String customFrequencyValue = this.frequency.U();
          if ("".equals(customFrequencyValue) || !"null".equals(customFrequencyValue)) {
            this.frequency.h(1);
          }

          this.mSecurityPreferences.storeString("SelectedNotificationMode", "0");
          break;
        case "4":
          this.notification1.g(true);
          this.customFilter.c((CharSequence) this.A().getString(R.string.notification_settings_default));
          this.customFilter.g(false);
          String defaultFrequencyValue = this.frequency.U();
          if ("".equals(defaultFrequencyValue) || !"null".equals(defaultFrequencyValue)) {
            this.frequency.h(1);
          }

          this.mSecurityPreferences.storeString("SelectedNotificationMode", "0");
          break;
        default:
          break;
      }
      // The result of customFilter.L() sets both child switches together. When it is false, the
      // customFilter summary is also reset to the default text.
      if (this.customFilter.L()) {
        this.favoriteOnly.f(true);
        this.customFilterPick.f(true);
      } else {
        this.favoriteOnly.f(false);
        this.customFilterPick.f(false);
        this.customFilter.c((CharSequence) this.A().getString(R.string.notification_settings_default));
      }
      // notification1Time holds full epoch milliseconds, but only the hour and minute in the
      // default time zone are shown. For example, 9:05 pm appears as "21:05".
      long notificationTime = this.mSecurityPreferences.getLong("notification1Time");
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

      String notificationTimeFormatted = simpleDateFormat.format(new Date(notificationTime));
      String preferenceString = this.A().getString(R.string.notification_settings_at)
          + ' ' + notificationTimeFormatted;
      this.schedule.a((CharSequence) preferenceString);
      ListPreference frequencyPreference = this.frequency;
      frequencyPreference.a(frequencyPreference.S());
    }

    @Override
    public boolean a(Preference preference) {
      if (Objects.equals(preference, this.schedule)) {
        Calendar calendar = Calendar.getInstance();
        // 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE. The picker opens at the current
        // time in 24-hour view.
        int hour = calendar.get(11);
        int minute = calendar.get(12);

        Context context = s();
        TimePickerDialog dialog = new TimePickerDialog(context, this, hour, minute, true);
        dialog.show();
      }
      // Every click is reported as handled, including clicks on preferences other than schedule.
      return true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
      // Only a frequency change triggers rescheduling and the analytics event. Other keys are
      // ignored.
      if (key.equals("notification1_list_frequency")) {
        ListPreference frequencyPreference = this.frequency;
        frequencyPreference.a(frequencyPreference.S());

        // Reschedule at the previously chosen hour and minute with the new frequency
        long lastNotificationTime = this.mSecurityPreferences.getLong("notification1Time");
        // Only hour and minute are copied, so the date, seconds and milliseconds stay as they are
        // now. A stored 08:00 rescheduled at 14:30 therefore yields today at 08:00, which is
        // already past.
        Calendar calendarOld = Calendar.getInstance();
        Calendar calendarNew = Calendar.getInstance();
        calendarOld.setTimeInMillis(lastNotificationTime);
        calendarNew.set(11, calendarOld.get(11));
        calendarNew.set(12, calendarOld.get(12));
        scheduleNotification(calendarNew.getTimeInMillis());
        Bundle bundle = new Bundle();
        frequencyPreference = this.frequency;
        bundle.putInt("frequency", Integer.parseInt(frequencyPreference.U()));
        bundle.putInt("hourOftheDay", calendarNew.get(11));

        this.firebaseAnalytics.a("notificationFrequency", bundle);
      }
    }



    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
      // The result is today's date with the chosen hour and minute. Seconds and milliseconds are
      // kept from the current moment.
      Calendar calendar = Calendar.getInstance();
      calendar.set(11, hour);
      calendar.set(12, minute);
      long finalTime = calendar.getTimeInMillis();
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
      String time = simpleDateFormat.format(new Date(finalTime));
      // The time is stored before scheduling because onSharedPreferenceChanged later reads
      // notification1Time to keep this hour and minute when the frequency changes.
      this.mSecurityPreferences.storeLong("notification1Time", finalTime);
      String summary = this.A().getString(R.string.notification_settings_at) + ' ' + time;
      this.schedule.a((CharSequence) summary);
      this.scheduleNotification(finalTime);
    }



  }

  @Override
  public void onResume() {
    super.onResume();
    NetworkInfo networkInfo = null;
    if (!mSecurityPreferences.getBoolean("loggedin")) {
      ConnectivityManager manager = (ConnectivityManager) this.getSystemService("connectivity");
      boolean isInternet = false;
      // getActiveNetwork exists from API 23 on. Older versions use NetworkInfo types 1 (Wi-Fi) and
      // 0 (mobile), so Ethernet is not accepted on that path.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (manager != null) {
          NetworkCapabilities network = manager.getNetworkCapabilities(manager.getActiveNetwork());
          // Transports 1, 0 and 3 are Wi-Fi, cellular and Ethernet.
          if (network != null && (network.hasTransport(1) ||
              network.hasTransport(0) || network.hasTransport(3))) {
            isInternet = true;
          }
        }
      } else {
        if (manager != null) {
          networkInfo = manager.getActiveNetworkInfo();
        }

        if (networkInfo != null && (networkInfo.getType() == 1 ||
            networkInfo.getType() == 0)) {
          isInternet = true;
        }
      }

      if (isInternet) {
        // This check only runs when "loggedin" is false and some network is active. Sync is
        // scheduled only if the checker reports a live connection.
        new ConnectionChecker(new ConnectionChecker.ConnectionCheckCallback() {
          @Override
          public void onChecked(boolean connected) {
            if (connected) {
              SyncScheduler syncScheduler = SyncScheduler.INSTANCE;
              // The application context is passed so the scheduled sync does not hold on to this
              // activity.
              Context context = NotificationActivity.this.getApplicationContext();
              syncScheduler.schedule(context);
            }

          }
        });
      }
    }

  }

  @Override
  public void onBackPressed() {
    // When this activity is the root of its task, MainActivity is started first, so going back
    // lands in the app instead of leaving it.
    if (this.isTaskRoot()) {
      Intent mainIntent;
      mainIntent = new Intent(this, MainActivity.class);
      this.startActivity(mainIntent);
    }

    BackNavigation.navigateBack();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only the toolbar home button is handled here, and it behaves exactly like back.
    if (item.getItemId() != android.R.id.home) {
      return super.onOptionsItemSelected(item);
    }
    this.onBackPressed();
    return true;
  }

  @Override
  public boolean a(m.t.f caller, Preference pref) {
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_notification);
    t transaction = this.q().a();
    NotificationActivity.SettingsFragment settingsFragment = new NotificationActivity.SettingsFragment();
    transaction.a(R.id.settings_notification, settingsFragment);
    transaction.a();
    Toolbar toolbar = (Toolbar) this.findViewById(R.id.notification_actionBar_Title);
    this.a(toolbar);
    m.b.k.a_2 actionBar;
    actionBar = this.v();
    if (actionBar != null) {
      actionBar.c(true);
    }

    actionBar = this.v();
    if (actionBar != null) {
      actionBar.a(R.drawable.ic_totogo_back_arrow);
    }

    // onResume reads this field, and it always runs after onCreate. The fragment keeps its own
    // separate instance.
    this.mSecurityPreferences = new SecurityPreferences(this);
  }
}
