package com.tormedex.view.recharge;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.tormedex.bean.OrderActivityInfo;

/**
 * The single-chapter order panel with an order activity: the panel of OrderSingleChapterView,
 * topped by a line that tells the activity's award.
 */
public class OrderSingleChapterV3View extends OrderSingleChapterView {

    private TextView activityView;

    public OrderSingleChapterV3View(Context context) {
        super(context);
    }

    public void bindOrderInfo(PaySingleOrderBeanInfo orderInfo, boolean autoOrderChecked, OrderActivityInfo activityInfo) {
        bindOrderInfo(orderInfo, autoOrderChecked);
        if (activityInfo == null || TextUtils.isEmpty(activityInfo.award)) {
            if (activityView != null) {
                activityView.setVisibility(GONE);
            }
            return;
        }
        if (activityView == null) {
            activityView = new TextView(getContext());
            activityView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            activityView.setTextColor(0xffff5a45);
            addView(activityView, 0);
        }
        activityView.setVisibility(VISIBLE);
        activityView.setText(activityInfo.award);
    }

    /** The panel is no longer shown: the activity line goes. */
    public void release() {
        if (activityView != null) {
            removeView(activityView);
            activityView = null;
        }
    }
}
