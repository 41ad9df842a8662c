package com.tormedex.view.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.tormedex.recharge.order.SingSingleOrderActivity;
import com.tormedex.recharge.order.SingleOrderActivity;

import app.presenter.PayView;

/**
 * Base of the single-chapter order panels shown by OrderChapterView: it binds the order page,
 * gets the one-second countdown ticks of the order sheet and is reset when the panel is replaced.
 */
public abstract class BaseOrderChapterView extends FrameLayout {

    public BaseOrderChapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the order page; panels that bind under this name override it. */
    public void bindOrderData(PaySingleOrderBeanInfo orderInfo, boolean flag) {
        bindData(orderInfo, flag);
    }

    /** Shows the order page; panels that bind under this name override it. */
    public void bindData(PaySingleOrderBeanInfo orderInfo, boolean flag) {
    }

    /** One tick of the order sheet's countdown. */
    public void onCountdownTick() {
    }

    /** The panel is no longer shown. */
    public void reset() {
    }

    /** The pay presenter of the order sheet hosting this panel, or null. */
    public PayView getSingleOrderPresenter() {
        Context context = getContext();
        if (context instanceof SingleOrderActivity) {
            return ((SingleOrderActivity) context).getPresenter();
        } else if (context instanceof SingSingleOrderActivity) {
            return ((SingSingleOrderActivity) context).getPresenter();
        }
        return null;
    }
}
