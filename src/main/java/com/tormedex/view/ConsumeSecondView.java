/*
 * Builds a full-width row in code: a weighted title-and-time column, an amount on the right, and a
 * 1 px divider below that is indented by the row padding. bindData fills the texts when the bean
 * is non-null and hides the divider for the last item. The row is its own click listener: once
 * both a presenter and a bean are set, a tap passes the bean's consumeId and bookId to
 * openConsumeThird. SensorsData click tracking runs on every tap.
 */
package com.tormedex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.bean.ConsumeSecondBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DensityUtils;
import app.presenter.ConsumeSecondPresenter;

/**
 * One row of the second-level consumption list: title, time and amount, with a divider under
 * every row but the last. A tap opens the third-level list of that consumption.
 */
public class ConsumeSecondView extends LinearLayout implements View.OnClickListener {

    public TextView titleView;
    public TextView timeView;
    public TextView amountView;
    public View divider;
    public ConsumeSecondPresenter presenter;
    public ConsumeSecondBean bean;

    public ConsumeSecondView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 15 dp in px, used both for the row padding and for the divider's left indent.
        int pad = DensityUtils.dip2px(context, 15);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // Weight 1 gives the text column all the spare width, so the amount keeps its natural
        // width at the right edge.
        row.addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleView = BookListItemView.newText(context, 15, Color.parseColor("#333333"), 1);
        timeView = BookListItemView.newText(context, 12, Color.parseColor("#999999"), 1);
        texts.addView(titleView);
        texts.addView(timeView);

        amountView = BookListItemView.newText(context, 15, Color.parseColor("#FF8512"), 1);
        row.addView(amountView);

        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // The divider height of 1 is in px, not dp.
        LayoutParams lineParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineParams.leftMargin = pad;
        addView(divider, lineParams);

        setOnClickListener(this);
    }

    public void setPresenter(ConsumeSecondPresenter presenter) {
        this.presenter = presenter;
    }

    public void bindData(ConsumeSecondBean bean, boolean isLastItem) {
        this.bean = bean;
        // A null bean keeps the texts from the previous bind, but divider visibility is still
        // updated.
        if (bean != null) {
            titleView.setText(bean.title);
            timeView.setText(bean.time);
            amountView.setText(bean.amount);
        }
        // The last item hides its divider so no line sits under the final row.
        divider.setVisibility(isLastItem ? GONE : VISIBLE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (presenter != null && bean != null) {
            presenter.openConsumeThird(bean.consumeId, bean.bookId);
        }
        // Runs whether or not the presenter was called.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
