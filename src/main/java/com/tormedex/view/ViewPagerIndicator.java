/*
 * bindViewPager creates count blank dot views and adds a page-change listener to the pager. Each
 * page selection calls select, which repaints every dot with a new oval drawable: opaque white for
 * the current page and half-transparent white for the others. Rebinding first removes the listener
 * from the previously bound pager, so only the latest pager moves the dots.
 */
package com.tormedex.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots under a pager, one per real page; the dot of the current page is highlighted. With
 * looped (repeated) pages, page n lights dot n % count.
 */
public class ViewPagerIndicator extends LinearLayout {

    private static final int COLOR_SELECTED = 0xFFFFFFFF;
    private static final int COLOR_NORMAL = 0x80FFFFFF;

    private int count;
    private ViewPager boundPager;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void bindViewPager(ViewPager viewPager, int count) {
        this.count = count;
        removeAllViews();
        // Dots are 6 dp squares with half a dot of margin on each side; at density 3.0 that is 18
        // px dots with 9 px on each side.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            addView(dot, params);
        }
        if (boundPager != null) {
            boundPager.removeOnPageChangeListener(pageListener);
        }
        boundPager = viewPager;
        viewPager.addOnPageChangeListener(pageListener);
        // Paints the starting state right away instead of waiting for the first page change.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        // With no dots there is nothing to light, and returning here also keeps the modulo below
        // from dividing by zero.
        if (count <= 0) {
            return;
        }
        // With looped pages, count 3 and position 7 light dot 7 % 3 = 1.
        int selected = position % count;
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
            getChildAt(i).setBackground(dot);
        }
    }
}
