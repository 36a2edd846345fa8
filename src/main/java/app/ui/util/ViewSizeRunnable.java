package app.ui.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Routes touches anywhere inside hostView to delegateView.
 */
public final class ViewSizeRunnable implements Runnable {
    public final View delegateView;
    public final View hostView;

    public ViewSizeRunnable(View delegateView, View hostView) {
        this.delegateView = delegateView;
        this.hostView = hostView;
    }

    @Override
    public final void run() {
        Rect rect = new Rect();
        Rect rect2 = new Rect();

        delegateView.getHitRect(rect);
        hostView.getHitRect(rect2);

        // TouchDelegate bounds are in the host's coordinates, so a 120x48 host yields the rect
        // 0,0,120,48.
        rect.top = 0;
        rect.left = 0;
        rect.bottom = rect2.height();
        rect.right = rect2.width();

        // This replaces any delegate the host already had.
        hostView.setTouchDelegate(new TouchDelegate(rect, delegateView));
    }
}
