package com.tormedex.view.store;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.view.Gravity;
import android.widget.TextView;

import com.dianzhong.dxks01.R;

import app.common.DensityUtils;

/**
 * End line of a store page ("that is all"); the pw8 templet binds no data into it.
 */
public class Pw8View extends TextView {

    public Pw8View(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(R.string.store_no_more);
        setTextSize(12);
        setTextColor(ContextCompat.getColor(context, R.color.store_text_sub));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 48)));
    }
}
