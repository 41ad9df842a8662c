/*
 * Binds the base single-chapter panel, then adds a text line at its top from the operation config.
 * The line is made the first time it is needed and kept afterwards: later binds fill it in or hide
 * it.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.tormedex.bean.OrderEquityAwardInfo;

/**
 * The single-chapter order panel with a rights operation: the panel of OrderSingleChapterView,
 * topped by the operation's corner mark and button word in its colours.
 */
public class OrderSingleChapterV4View extends OrderSingleChapterView {

    private TextView operationView;

    public OrderSingleChapterV4View(Context context) {
        super(context);
    }

    public void bindOrderInfo(PaySingleOrderBeanInfo orderInfo, OrderEquityAwardInfo.OperationConf operationConf, boolean autoOrderChecked) {
        bindOrderInfo(orderInfo, autoOrderChecked);
        // A null config or an empty button word hides the line but keeps it, so a later bind can
        // show it again.
        if (operationConf == null || TextUtils.isEmpty(operationConf.buttonWord)) {
            if (operationView != null) {
                operationView.setVisibility(GONE);
            }
            return;
        }
        if (operationView == null) {
            operationView = new TextView(getContext());
            operationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // Index 0 puts the line above everything the base panel has already added.
            addView(operationView, 0);
        }
        operationView.setVisibility(VISIBLE);
        // Corner mark "A" and button word "B" give "[A] B"; with no corner mark only "B" shows.
        String mark = TextUtils.isEmpty(operationConf.cornerMark) ? "" : "[" + operationConf.cornerMark + "] ";
        operationView.setText(mark + operationConf.buttonWord);
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, which gives
        // the fixed red instead. An empty wordColor leaves whatever colour the line already had.
        try {
            if (!TextUtils.isEmpty(operationConf.wordColor)) {
                operationView.setTextColor(Color.parseColor(operationConf.wordColor));
            }
        } catch (IllegalArgumentException e) {
            operationView.setTextColor(0xffff4336);
        }
    }
}
