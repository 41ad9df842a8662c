package com.tormedex.view.recharge;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.view.BookListItemView;

import app.common.DensityUtils;

/**
 * One award of the pay-success equity list: name and description, the amount when there is one,
 * and whether the award is open or closed (status 1 open, 2 closed, 0 none).
 */
public class EquityAwardThirdItemView extends LinearLayout {

    public TextView nameView;
    public TextView descView;
    public TextView numView;
    public TextView statusView;
    public int type;
    public int orderNum;

    public EquityAwardThirdItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = DensityUtils.dip2px(context, 15);
        setPadding(pad, pad / 2, pad, pad / 2);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        nameView = BookListItemView.newText(context, 15, Color.parseColor("#333333"), 1);
        descView = BookListItemView.newText(context, 12, Color.parseColor("#999999"), 2);
        texts.addView(nameView);
        texts.addView(descView);
        numView = BookListItemView.newText(context, 15, Color.parseColor("#FF8512"), 1);
        addView(numView);
        statusView = BookListItemView.newText(context, 13, Color.parseColor("#666666"), 1);
        LayoutParams statusParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        statusParams.leftMargin = DensityUtils.dip2px(context, 10);
        addView(statusView, statusParams);
    }

    public void bindData(String name, String desc, int type, int status, int num, int orderNum) {
        this.type = type;
        this.orderNum = orderNum;
        nameView.setText(name);
        descView.setText(desc);
        numView.setText(num > 0 ? "x" + num : "");
        if (status == 1) {
            statusView.setText("已开启");
            statusView.setVisibility(VISIBLE);
        } else if (status == 2) {
            statusView.setText("已关闭");
            statusView.setVisibility(VISIBLE);
        } else {
            statusView.setVisibility(GONE);
        }
    }
}
