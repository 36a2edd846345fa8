/*
 * Gives a view a pressed look by tinting its background on touch down and clearing the tint on
 * release or cancel. It holds no state, so the single INSTANCE serves every view it is attached
 * to.
 */
package app.ui.util;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

public final class PressTintTouchListener implements View.OnTouchListener {
    public static final PressTintTouchListener INSTANCE = new PressTintTouchListener();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Tint the background while pressed, clear the tint on release or cancel
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // API 29 and up take a BlendModeColorFilter, and older levels use the PorterDuff
                // overload. The view must have a background, or this throws.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    Drawable bg = v.getBackground();

                    bg.setColorFilter(
                            new BlendModeColorFilter(
                                    0xFFD2CEBE,
                                    BlendMode.SRC_ATOP));
                } else v.getBackground().setColorFilter(0xFFD2CEBE, PorterDuff.Mode.SRC_ATOP);

                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                v.getBackground().clearColorFilter();
                break;
            }
            // Other actions, such as moves, return before the redraw.
            default:
                return false;
        }
        v.invalidate();
        // Returning false lets the view still handle the event, so its click listener fires.
        return false;
    }
}
