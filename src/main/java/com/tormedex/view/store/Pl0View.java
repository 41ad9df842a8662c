package com.tormedex.view.store;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.view.View;

import com.dianzhong.dxks01.R;

import app.common.DensityUtils;

/**
 * Separator between store blocks: a plain grey band. The pl0 templet binds no data into it.
 */
public class Pl0View extends View {

    public Pl0View(Context context) {
        super(context);
        setBackgroundColor(ContextCompat.getColor(context, R.color.store_separator));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 8)));
    }
}
