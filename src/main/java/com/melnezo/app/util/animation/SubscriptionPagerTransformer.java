/*
 * Gives a ViewPager a carousel look: each page is shrunk and pulled toward the center in
 * proportion to how far its center sits from the pager's center.
 */
package com.melnezo.app.util.animation;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class SubscriptionPagerTransformer implements ViewPager.PageTransformer {

    private int pageOffsetPx;
    private ViewPager viewPager;

    public SubscriptionPagerTransformer(Context context) {
        pageOffsetPx = dpToPx(context, 250);
    }

    private int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: 250 dp at density 1.5 gives 375.5, truncated to 375.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void transformPage(View page, float position) {
        if (viewPager == null) {
            viewPager = (ViewPager) page.getParent();
        }
        // A page whose center is one pager width right of center gives 0.48, so scale 0.52 and a
        // leftward shift of 0.48 times the offset.
        float itemScrollPercentage = ((page.getLeft() - viewPager.getScrollX()) + (page.getMeasuredWidth() / 2) - (viewPager.getMeasuredWidth() / 2)) * 0.48f / viewPager.getMeasuredWidth();

        float scale = (1 - Math.abs(itemScrollPercentage));
        if (scale > 0) {
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setTranslationX(-pageOffsetPx * itemScrollPercentage);
        }
    }
}
