/*
 * Shrinks and fades ViewPager pages as they scroll off centre. The position is a page's offset: 0
 * is centred, and -1 or 1 is one page to the left or right.
 */
package app.ui.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        float alpha;
        // Pages more than one page away are made fully transparent.
        if (position < -1) {
            alpha = 0f;
        }
        else if (position <= 1) {
            // Position 0.1 gives scale 0.9 and alpha 0.5 + (0.05 / 0.15) × 0.5 ≈ 0.67. Position
            // 0.5 gives scale 0.85 and alpha 0.5.
            float scaleFactor = Math.max(MIN_SCALE, 1-Math.abs(position));
            // Shift the scaled page so it stays next to its neighbours.
            float vertMargin = pageHeight * (1-scaleFactor) / 2 / 2;
            float horzMargin = pageWidth * (1-scaleFactor) / 2;
            // Pages to the left shift right and pages to the right shift left, toward the centre.
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin);
            } else {
                view.setTranslationX(-horzMargin + vertMargin);
            }
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            alpha = (MIN_ALPHA + (((scaleFactor - MIN_SCALE) / (1 - MIN_SCALE)) * (1 - MIN_ALPHA)));
        }
        else {
            alpha = 0f;
        }
        view.setAlpha(alpha);
    }

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;
}
