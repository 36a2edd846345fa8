/*
 * Shows a rate-this-app dialog 94 percent of the display width wide with three choices, and
 * records rating state in SecurityPreferences. Opening it stores the first-launch time and sets
 * showstoreSTATUS true and showstore false before any choice is made. Rate now opens the store
 * listing and sets dontshowagain true and showstoreSTATUS false. Rate never sets only
 * dontshowagain, and rate later only dismisses.
 */
package app.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.repository.SecurityPreferences;
import com.solvino.totogo.R;

public final class RateAppDialog {
    /**
     * Assigned on each show call; the click handlers read it back through getPreferences.
     */
    public SecurityPreferences preferences;
    public final long delayMillis = 4L;
    public final int maxShows = 4;

    public final void show(Context context) {
        Dialog dialog = new Dialog(context);

        preferences = new SecurityPreferences(context);

        Window dialogWindow = dialog.getWindow();

        Point size = new Point();

        Display display = null;

        if (dialogWindow != null) {
            WindowManager windowManager = dialogWindow.getWindowManager();
            if (windowManager != null) display = windowManager.getDefaultDisplay();
        }

        // When no window manager or display is found, size stays at 0 by 0, so width is 0.
        if (display != null) display.getSize(size);

        int width = size.x;

        // Must come before setContentView, since a window feature cannot be requested after
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.popup_rateapp);

        // Worked example: a display 1080 pixels wide gives 1015, since 1080 times 0.94 is 1015.2
        // truncated; the height wraps the content.
        if (dialogWindow != null) dialogWindow.setLayout((int) ((double) width * 0.94), WindowManager.LayoutParams.WRAP_CONTENT);

        TextView rateNow = dialog.findViewById(R.id.rateNow);
        TextView rateLater = dialog.findViewById(R.id.rateLater);
        TextView rateNever = dialog.findViewById(R.id.rateNever);

        preferences.putLong("date_firstlaunch", System.currentTimeMillis());

        preferences.putBoolean("showstoreSTATUS", true);

        preferences.putBoolean("showstore", false);

        rateNow.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Open the store listing in the Play Store app, else in any viewer
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.totogo"));
                            // Tying the intent to the store app's package makes the start throw
                            // when that app is absent, which sends control to the catch and a
                            // plain view intent.
                            intent.setPackage("com.android.vending");
                            ContextCompat.startActivity(context, intent, null);
                        } catch (Exception exception) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.totogo")));
                        }

                        RateAppDialog.getPreferences(RateAppDialog.this).putBoolean("dontshowagain", true);

                        RateAppDialog.getPreferences(RateAppDialog.this).putBoolean("showstoreSTATUS", false);

                        dialog.dismiss();
                    }
                });

        rateLater.setOnClickListener(new DismissClickListener(dialog));

        rateNever.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        RateAppDialog.getPreferences(RateAppDialog.this).putBoolean("dontshowagain", true);

                        dialog.dismiss();
                    }
                });

        dialog.show();
    }

    /**
     * Static accessor that the anonymous click listeners use to reach the preferences field.
     */
    public static final SecurityPreferences getPreferences(RateAppDialog dialog) {
        return dialog.preferences;
    }
}
