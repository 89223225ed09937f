/**
 * Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview, not served): a View that
 * draws one dot per page and marks the selected page, following the ViewPager given to it.
 */
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.rd.animation.type.AnimationType;

public class PageIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int count;
    private int selection;
    private AnimationType animationType = AnimationType.WORM;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    /**
     * The library reads count, radius, padding and colours from XML attributes, but attrs is
     * ignored here, so the radius stays 6 dp and the gap 8 dp.
     */
    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 6 * density;
        spacing = 8 * density;
    }

    public void setViewPager(ViewPager pager) {
        if (pager.getAdapter() != null) setCount(pager.getAdapter().getCount());
        select(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = Math.max(0, count);
        requestLayout();
        invalidate();
    }

    public void setAnimationType(AnimationType type) {
        animationType = type == null ? AnimationType.WORM : type;
        invalidate();
    }

    private void select(int position) {
        selection = position;
        invalidate();
    }

    private float maxRadius() {
        return animationType == AnimationType.SCALE ? radius * 1.5f : radius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float r = maxRadius();
        int width = (int) Math.ceil(count * 2 * r + Math.max(0, count - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * r) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = maxRadius();
        float cy = getPaddingTop() + r;
        for (int i = 0; i < count; i++) {
            boolean selected = i == selection;
            paint.setColor(selected ? 0xFFFFFFFF : 0x33FFFFFF);
            float cx = getPaddingLeft() + r + i * (2 * r + spacing);
            // Nothing is animated: SCALE only draws the selected dot larger and WORM only
            // recolours it, while the library animates each change of page.
            canvas.drawCircle(cx, cy, selected && animationType == AnimationType.SCALE ? r : radius, paint);
        }
    }
}
