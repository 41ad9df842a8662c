package com.tormedex.view.recharge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.common.DensityUtils;

/**
 * Header of the pay-success equity award list; it shows its fixed heading and takes no data.
 */
public class EquityAwardHeaderView extends TextView {

    public EquityAwardHeaderView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = DensityUtils.dip2px(context, 15);
        setPadding(pad, pad, pad, pad / 2);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        setTypeface(null, Typeface.BOLD);
        setTextColor(Color.parseColor("#333333"));
        setText("恭喜您获得以下权益");
    }
}
