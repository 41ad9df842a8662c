/*
 * Pager whose height is forced to the recommendation card height computed from the screen width,
 * as in ShelfRcbItemView, while the parent's width spec passes through unchanged.
 */
package com.tormedex.view.shelf.shelfrcb;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import app.common.DeviceUtils3;

public class ShelfRcbViewPager extends ViewPager {
    public ShelfRcbViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    // Height matches the recommendation card height
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = DeviceUtils3.getScreenWidth(getContext()) * 280 / 360;
        int h = w * 360 / 280;
        // For a 1080 px screen, w = 840 and h = 1080, so the pager is exactly as tall as one card.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
    }
}
