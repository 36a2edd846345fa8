/*
 * Shows an About screen whose preference rows open the store page, a feedback mail, the privacy
 * policy, a share sheet and four social pages. The activity inflates its layout, adds
 * AboutFragment to the settings container and sets up a toolbar whose custom up arrow acts as
 * back. AboutFragment loads the preference XML, looks up eight rows by key, gives each an arrow
 * widget and registers itself as their single click listener. onPreferenceClick tells the rows
 * apart by reference against the stored fields. It tries an app-specific intent first and, for the
 * store and social rows, falls back to a plain web intent.
 */
package com.solvino.totogo.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvino.totogo.R;

import java.util.HashMap;

public final class ActivityAboutapp extends AppCompatActivity {

    /**
     * One listener instance serves every row, so each click is routed by comparing the clicked
     * Preference with the fields filled in onCreatePreferences.
     */
    public static final class AboutFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            if (this.viewCache != null) {
                this.viewCache.clear();
            }
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // The XML must be inflated before any findPreference lookup, since the keys below only
            // exist once this hierarchy is set.
            setPreferencesFromResource(R.xml.preferences_aboutapp, rootKey);
            PreferenceManager preferenceManager = getPreferenceManager();
            Preference rateUsPreference = preferenceManager != null ? preferenceManager.findPreference("rateus") : null;
            // Any key missing from preferences_aboutapp throws here, so a broken XML fails when
            // the fragment is created rather than later on a click.
            if (rateUsPreference == null) {
                throw new NullPointerException();
            }
            this.rateUs = rateUsPreference;
            Preference sendFeedbackPreference = preferenceManager != null ? preferenceManager.findPreference("sendfeedback") : null;
            if (sendFeedbackPreference == null) {
                throw new NullPointerException();
            }
            this.sendFeedBack = sendFeedbackPreference;
            Preference privacyPreference = preferenceManager != null ? preferenceManager.findPreference("appprivacy") : null;
            if (privacyPreference == null) {
                throw new NullPointerException();
            }
            this.appPrivacy = privacyPreference;
            Preference sharePreference = preferenceManager != null ? preferenceManager.findPreference("share_friends") : null;
            if (sharePreference == null) {
                throw new NullPointerException();
            }
            this.shareFriends = sharePreference;
            Preference facebookPreference = preferenceManager != null ? preferenceManager.findPreference("facebook") : null;
            if (facebookPreference == null) {
                throw new NullPointerException();
            }
            this.facebook = facebookPreference;
            Preference instagramPreference = preferenceManager != null ? preferenceManager.findPreference("instagram") : null;
            if (instagramPreference == null) {
                throw new NullPointerException();
            }
            this.instagram = instagramPreference;
            Preference twitterPreference = preferenceManager != null ? preferenceManager.findPreference("twitter") : null;
            if (twitterPreference == null) {
                throw new NullPointerException();
            }
            this.twitter = twitterPreference;
            Preference pinterestPreference = preferenceManager != null ? preferenceManager.findPreference("pinterest") : null;
            if (pinterestPreference == null) {
                throw new NullPointerException();
            }
            this.pinterest = pinterestPreference;
            // Every row gets the same intro_arrow widget shown at its end.
            rateUs.setWidgetLayoutResource(R.layout.intro_arrow);
            sendFeedBack.setWidgetLayoutResource(R.layout.intro_arrow);
            appPrivacy.setWidgetLayoutResource(R.layout.intro_arrow);
            shareFriends.setWidgetLayoutResource(R.layout.intro_arrow);
            facebook.setWidgetLayoutResource(R.layout.intro_arrow);
            instagram.setWidgetLayoutResource(R.layout.intro_arrow);
            twitter.setWidgetLayoutResource(R.layout.intro_arrow);
            pinterest.setWidgetLayoutResource(R.layout.intro_arrow);
            // Registering the fragment itself means onPreferenceClick receives all eight rows.
            rateUs.setOnPreferenceClickListener(this);
            sendFeedBack.setOnPreferenceClickListener(this);
            appPrivacy.setOnPreferenceClickListener(this);
            shareFriends.setOnPreferenceClickListener(this);
            facebook.setOnPreferenceClickListener(this);
            instagram.setOnPreferenceClickListener(this);
            twitter.setOnPreferenceClickListener(this);
            pinterest.setOnPreferenceClickListener(this);
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Set only in the catch blocks of the rate, Facebook, Instagram, Pinterest and Twitter
            // branches; every other path returns first, so it is assigned whenever the final
            // startActivity runs.
            Intent fallbackIntent;
            // Stays empty if the context lookup fails; a stored id that is missing or null becomes
            // "00temporaryId".
            String userId = "";
            try {
                Context context = getContext();
                if (context != null) {
                    SharedPreferences preferences = context.getSharedPreferences("deepThought", Context.MODE_PRIVATE);
                    userId = preferences.getString("id", "00temporaryId");
                    if (userId == null) {
                        userId = "00temporaryId";
                    }
                } else {
                    // Thrown into the catch just below, so a null context only leaves userId
                    // empty.
                    throw new NullPointerException();
                }
            } catch (Exception e) {
                // The feedback mail is sent with an empty user id then
            }
            // All of these strings are resolved on every click, although only the feedback branch
            // uses the build values and the user id.
            String apiLevel = String.valueOf(Build.VERSION.SDK_INT);
            String phoneModel = Build.MODEL;
            String facebookUrlToken = getResources().getString(R.string.facebookUrl);
            String instagramUrlToken = getResources().getString(R.string.instagramUrl);
            String tumblrUrlToken = getResources().getString(R.string.tumblrUrl);
            String twitterUrlToken = getResources().getString(R.string.twitterUrl);
            String twitterAppUrlToken = getResources().getString(R.string.twitterApp);
            String feedbackSubject = getResources().getString(R.string.about_feedbackGrade);
            // The format arguments go in this order: API level, user id, then device model.
            String feedbackBody = getResources().getString(R.string.about_feedback_body, apiLevel, userId, phoneModel);
            String emailSupport = getResources().getString(R.string.emailsupport);
            String privacyUrlToken = getResources().getString(R.string.privacyPolicy);

            // Unlike the lookup above, a null context here is not caught and escapes the click
            // handler.
            Context context = getContext();
            if (context == null) {
                throw new NullPointerException();
            }
            // Fetched on every click; only the privacy and share branches log events with it.
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            // Pinning the intent to the Play Store package fails when that app is absent; the
            // catch then builds an unpinned intent for the same store URL, which a browser can
            // open.
            if (preference == this.rateUs) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.totogo"));
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    fallbackIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.totogo"));
                }
            } else if (preference == this.sendFeedBack) {
                // Subject, body and recipient are appended as mailto query fields. If no mail app
                // handles the URI, a toast is shown and the click still counts as handled.
                try {
                    Intent mailIntent = new Intent("android.intent.action.VIEW");
                    StringBuilder mailUri = new StringBuilder();
                    mailUri.append("mailto:?subject=");
                    mailUri.append(feedbackSubject);
                    mailUri.append("&body=");
                    mailUri.append(feedbackBody);
                    mailUri.append("&to=");
                    mailUri.append(emailSupport);
                    mailIntent.setData(Uri.parse(mailUri.toString()));
                    startActivity(mailIntent);
                    return true;
                } catch (Exception e) {
                    Toast.makeText(getContext(), getString(R.string.about_emailerror), Toast.LENGTH_LONG).show();
                    return true;
                }
            } else if (preference == this.appPrivacy) {
                // There is no try here, so a missing browser throws out of the handler before the
                // event is logged.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(privacyUrlToken)));
                Bundle bundle = new Bundle();
                bundle.putString("privacyread", "privacy read");
                FirebaseAnalytics analytics = this.firebaseAnalytics;
                analytics.logEvent("privacy", bundle);
                return true;
            } else if (preference == this.shareFriends) {
                // Sends the shareFriends text as plain text to whatever app the user picks, then
                // logs a "share" event tagged ShareFriends.
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.shareFriends));
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
                Bundle shareBundle = new Bundle();
                shareBundle.putString("content_type", "ShareFriends");
                FirebaseAnalytics analytics = this.firebaseAnalytics;
                analytics.logEvent("share", shareBundle);
                return true;
            } else if (preference == this.facebook) {
                try {
                    StringBuilder facebookUri = new StringBuilder();
                    facebookUri.append("fb://facewebmodal/f?href=");
                    facebookUri.append(facebookUrlToken);
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(facebookUri.toString())));
                    return true;
                } catch (Exception e) {
                    fallbackIntent = new Intent("android.intent.action.VIEW", Uri.parse(facebookUrlToken));
                }
            } else if (preference == this.instagram) {
                // Limited to the Instagram package; only ActivityNotFoundException is caught, and
                // it leads to the unrestricted web intent.
                Uri instagramUrl = Uri.parse(instagramUrlToken);
                Intent instagramIntent = new Intent("android.intent.action.VIEW", instagramUrl);
                instagramIntent.setPackage("com.instagram.android");
                try {
                    startActivity(instagramIntent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    fallbackIntent = new Intent("android.intent.action.VIEW", Uri.parse(instagramUrlToken));
                }
            } else if (preference == this.pinterest) {
                // Both the app-bound intent and the fallback use the tumblrUrl string resource.
                Uri pinterestUrl = Uri.parse(tumblrUrlToken);
                Intent pinterestIntent = new Intent("android.intent.action.VIEW", pinterestUrl);
                pinterestIntent.setPackage("com.pinterest");
                try {
                    startActivity(pinterestIntent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    fallbackIntent = new Intent("android.intent.action.VIEW", Uri.parse(tumblrUrlToken));
                }
            } else if (preference == this.twitter) {
                // The twitterApp resource is tried first; any failure falls back to the twitterUrl
                // web address.
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(twitterAppUrlToken)));
                    return true;
                } catch (Exception e) {
                    fallbackIntent = new Intent("android.intent.action.VIEW", Uri.parse(twitterUrlToken));
                }
            } else {
                // A click on any other preference is consumed without doing anything.
                return true;
            }
            // The app could not be opened, so the web page is shown instead
            startActivity(fallbackIntent);
            return true;
        }

        /**
         * Filled in once by onCreatePreferences and compared by identity in onPreferenceClick.
         */
        public Preference appPrivacy;
        public Preference facebook;
        public FirebaseAnalytics firebaseAnalytics;
        public Preference instagram;
        public Preference pinterest;
        public Preference rateUs;
        public Preference sendFeedBack;
        public Preference shareFriends;
        public Preference twitter;
        public HashMap viewCache;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar's up button is handled here; it behaves like the back button.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutapp);
        // Adds the fragment to the settings_about container from the activity layout.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.settings_about, new AboutFragment());
        transaction.commit();
        // The toolbar must be the support action bar before the up arrow and its custom drawable
        // can be set on it.
        setSupportActionBar((Toolbar) findViewById(R.id.about_actionBar_Title));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar arrowBar = getSupportActionBar();
        if (arrowBar != null) {
            arrowBar.setHomeAsUpIndicator(R.drawable.ic_totogo_back_arrow);
        }
    }
}
