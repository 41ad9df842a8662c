/*
 * Builds a full-width footer row of fixed height that holds one centered line of grey text. All
 * setup happens in the constructor, and the public footerText field lets callers change the text
 * or its style afterwards.
 */
package com.tormedex.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;

import app.common.DensityUtils;

/**
 * Footer of the coupon list, shown once no more pages remain: one line of grey text.
 */
public class CouponFooterView extends LinearLayout {

    public TextView footerText;

    public CouponFooterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The params are set on the view itself, so it brings its own full width and fixed height
        // to a parent that adds it without params.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 48)));
        footerText = new TextView(context);
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        footerText.setTextColor(0xff999999);
        footerText.setText(R.string.str_coupon_footer);
        addView(footerText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
