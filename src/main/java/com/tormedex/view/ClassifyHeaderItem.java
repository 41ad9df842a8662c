package com.tormedex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.common.DensityUtils;
import app.model2.ParamItem;

/**
 * One filter tag of the classify header. Made with the number of tags in its row, the tags share
 * the row's width equally; otherwise each wraps its text. A checked tag is shown highlighted.
 */
public class ClassifyHeaderItem extends TextView {

    public ParamItem item;

    public ClassifyHeaderItem(Context context) {
        this(context, 0);
    }

    public ClassifyHeaderItem(Context context, int count) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setSingleLine(true);
        int padH = DensityUtils.dip2px(context, 12);
        int padV = DensityUtils.dip2px(context, 6);
        setPadding(padH, padV, padH, padV);
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (count > 0) {
            width = context.getResources().getDisplayMetrics().widthPixels / count;
        }
        setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void bindData(ParamItem item) {
        this.item = item;
        if (item == null) {
            setText("");
            return;
        }
        setText(item.getTagName());
        boolean checked = item.isChecked;
        setSelected(checked);
        setTextColor(checked ? Color.parseColor("#FF8512") : Color.parseColor("#666666"));
        setTypeface(null, checked ? Typeface.BOLD : Typeface.NORMAL);
    }
}
