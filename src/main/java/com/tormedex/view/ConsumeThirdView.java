/*
 * Uses the same row layout as the second-level list, but the divider is always shown and starts at
 * the left edge, and the row takes no taps.
 */
package com.tormedex.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.bean.ConsumeThirdBean;

import app.common.DensityUtils;

/**
 * One row of the third-level consumption list: title and time on the left, amount on the right.
 */
public class ConsumeThirdView extends LinearLayout {

    public TextView titleView;
    public TextView timeView;
    public TextView amountView;

    public ConsumeThirdView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 15 dp in px, used as the padding on all four sides of the row.
        int pad = DensityUtils.dip2px(context, 15);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        row.addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleView = BookListItemView.newText(context, 15, Color.parseColor("#333333"), 1);
        timeView = BookListItemView.newText(context, 12, Color.parseColor("#999999"), 1);
        texts.addView(titleView);
        texts.addView(timeView);

        amountView = BookListItemView.newText(context, 15, Color.parseColor("#FF8512"), 1);
        row.addView(amountView);

        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // The divider is 1 px high, full width with no margin, and sits under every row, including
        // the last.
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    public void bindData(ConsumeThirdBean bean) {
        // A null bean leaves the texts unchanged, so a reused row keeps showing the values of its
        // previous bind.
        if (bean == null) {
            return;
        }
        titleView.setText(bean.title);
        timeView.setText(bean.time);
        amountView.setText(bean.amount);
    }
}
