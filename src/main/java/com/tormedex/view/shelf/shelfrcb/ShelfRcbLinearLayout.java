/*
 * Fixes its own height to the recommendation card height taken from the screen width, and passes
 * the parent's width spec through unchanged; integer division can make the height a pixel short,
 * e.g. a 1000 px screen gives w = 777 and h = 999.
 */
package com.tormedex.view.shelf.shelfrcb;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.common.DeviceUtils3;

public class ShelfRcbLinearLayout extends LinearLayout {

    public ShelfRcbLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    // Height matches the recommendation card height
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = DeviceUtils3.getScreenWidth(getContext()) * 280 / 360;
        int h = w * 360 / 280;
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
    }

}
