/*
 * Makes the whole area of a host view forward touches to a delegate view, by installing a
 * TouchDelegate once layout is done.
 */
package app.ui.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public final class ViewSizeRunnable implements Runnable {
    public final View delegateView;
    public final View hostView;

    public ViewSizeRunnable(View delegateView, View hostView) {
        this.delegateView = delegateView;
        this.hostView = hostView;
    }

    @Override
    public final void run() {
        Rect area = new Rect();
        Rect hostRect = new Rect();

        delegateView.getHitRect(area);
        hostView.getHitRect(hostRect);

        // The rect is rebuilt as the host's own bounds from 0,0, because TouchDelegate coordinates
        // are relative to the host; a 120 by 48 host yields 0,0,120,48.
        area.top = 0;
        area.left = 0;
        area.bottom = hostRect.height();
        area.right = hostRect.width();

        hostView.setTouchDelegate(new TouchDelegate(area, delegateView));
    }
}
