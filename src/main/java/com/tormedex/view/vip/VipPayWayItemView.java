/*
 * Shows one payment method row with a name, a logo, a selection mark and an optional tip, and
 * forwards taps to the SuperMoneyView set through setListUI. The constructor fixes the row's size
 * and padding and inflates the layout. bindData fills the row. setListUI must be called before
 * bindData, because bindData asks the listener for the current purchase.
 */
package com.tormedex.view.vip;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.SuperPayWayBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DensityUtils;
import app.common.ImageLoader;

import app.view.SuperMoneyView;

/**
 * 购买VIP的View 购买方式的。
 * 包含购买方式名称、购买方式图标、购买方式是否选中
 *
 */
public class VipPayWayItemView extends LinearLayout {
    public Context context;
    public TextView nameView;
    public TextView tipsView;
    public ImageView logoView;
    public ImageView selectView;

    public SuperPayWayBean payWay;

    /**
     * Time of the most recent tap, whether or not that tap was acted on.
     */
    public long lastClickTime = 0;

    public SuperMoneyView listListener;

    public VipPayWayItemView(Context context) {
        this(context, null);
    }

    public VipPayWayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initExtra();
        setListener();
    }

    public final void initExtra() {
    }


    public final void initView() {
        // The row is full width and 54 dp tall, with 20 dp padding on the left and right.
        int height = DensityUtils.dip2px(getContext(), 54);
        this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        View view = LayoutInflater.from(context).inflate(R.layout.view_svip_payway, this);
        int padding = DensityUtils.dip2px(context, 20);
        this.setPadding(padding, 0, padding, 0);
        nameView = view.findViewById(R.id.textview_payway);
        logoView = view.findViewById(R.id.imageview_logo);
        selectView = view.findViewById(R.id.imageview_select);
        tipsView = view.findViewById(R.id.textview_typeTips);
    }

    public final void setListener() {
        this.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                long cuuentTime = System.currentTimeMillis();
                // A tap outside the 200 ms window on an already selected way only tracks, and
                // returns without updating lastClickTime. Every other tap resets lastClickTime, so
                // steady quick taps stay blocked. For example, with taps at 0, 150 and 300 ms,
                // only the first acts, because each gap to the previous tap is 150 ms.
                if (cuuentTime - lastClickTime > 200) {
                    if (payWay != null && payWay.isSelected) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    if (listListener != null) {
                        listListener.showPayWay(payWay);
                    }
                }

                lastClickTime = cuuentTime;

                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }

    public void setListUI(SuperMoneyView listener) {
        this.listListener = listener;
    }


    public void bindData(SuperPayWayBean superPayWay, int index) {
        // The bean is stored even when it is null, so later taps always see the newest bind.
        this.payWay = superPayWay;
        if (superPayWay == null) {
            return;
        }
        nameView.setText(superPayWay.getName());
        selectView.setSelected(superPayWay.isSelected);

        // The context is cast to Activity, so this view must be created with an Activity context.
        ImageLoader.getInstance().loadActivityImage((Activity) context, logoView, superPayWay.getIcon());

        boolean isAutoPay = false;
        // The tip is hidden when the current purchase is an SVIP auto-pay purchase, and also when
        // the tip text is empty.
        if (listListener.getSuperMoney() != null && listListener.getSuperMoney().isSVipAutoPay()) {
            isAutoPay = true;
        }
        if (!TextUtils.isEmpty(superPayWay.getTypeTips()) && !isAutoPay) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(superPayWay.getTypeTips());
        } else {
            tipsView.setVisibility(View.GONE);
        }
    }

}
