package com.tormedex.view.recharge;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.bean.OrderEquityAwardInfo;

/**
 * The rights an order brings, in two lines: the title and the description (or the order tip).
 */
public class EquityAwardTwoView extends LinearLayout {

    private final TextView titleView;
    private final TextView descView;

    public EquityAwardTwoView(Context context) {
        this(context, null);
    }

    public EquityAwardTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(0xff333333);
        descView = new TextView(context);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        descView.setTextColor(0xff999999);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(descView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(OrderEquityAwardInfo info) {
        if (info == null) {
            return;
        }
        titleView.setText(info.vouchersTitle);
        descView.setText(TextUtils.isEmpty(info.vouchersDesc) ? info.orderTip : info.vouchersDesc);
    }

    /** With the bottom button shown there is less room: only the title line stays. */
    public void adjustForBottomButton() {
        descView.setVisibility(GONE);
    }
}
