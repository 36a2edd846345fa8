/*
 * Enlarges a view's touch area vertically by installing a TouchDelegate on a host view once the
 * runnable runs.
 */
package app.ui.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public final class ExpandTouchAreaRunnable implements Runnable {
    public final View view;
    public final int padding;
    public final View hostView;

    public ExpandTouchAreaRunnable(View view, int padding, View hostView) {
        this.view = view;
        this.padding = padding;
        this.hostView = hostView;
    }

    @Override
    public final void run() {
        Rect rect = new Rect();
        view.getHitRect(rect);

        // Only the vertical edges move, in pixels: a hit rect from 100 to 140 with padding 36
        // becomes 64 to 176.
        rect.top -= padding;
        rect.bottom += padding;

        hostView.setTouchDelegate(new TouchDelegate(rect, view));
    }
}
