/*
 * Shows one pay-way row with its name, a logo and a tick for the selected way. A tap asks the
 * OrderVipPayWayView given through setOrderQuickPayWayView to select this row. bindData stores the
 * bean and position that the tap handler reads later, so a row has to be bound and linked before
 * taps take effect.
 */
package com.tormedex.view.recharge;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.recharge.RechargeListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.ImageLoader;

public class OrderQuickPayItem4View extends RelativeLayout {

    public TextView payWayNameView;
    public ImageView logoView;
    public ImageView selectedIconView;
    public long lastClickTime = 0;
    public Context context;
    public RechargeListBean rechargeBean;
    public OrderVipPayWayView payWayView;
    public int selectedPosition;


    /**
     * OrderQuickPayItem4View
     *
     * @param context context
     */
    public OrderQuickPayItem4View(Context context) {
        this(context, null);
    }

    /**
     * OrderQuickPayItem4View
     *
     * @param context context
     * @param attrs   attrs
     */
    public OrderQuickPayItem4View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The children are inflated first because the later steps and bindData use their fields.
        initChildViews();
        initExtra();
        setClickListeners();
    }


    /**
     * bindData
     *
     * @param bean     bean
     * @param position position
     * @param remain   remain
     */
    public void bindData(RechargeListBean bean, int position, int remain) {
        this.rechargeBean = bean;
        // Bean and position are stored before the null check, so after a null bind a tap passes
        // null and that position to selectPayWay.
        this.selectedPosition = position;
        if (bean == null) {
            return;
        }
        payWayNameView.setText(bean.getName());
        if (bean.isSelected) {
            selectedIconView.setVisibility(View.VISIBLE);
        } else {
            selectedIconView.setVisibility(View.GONE);
        }

        // The stored context is cast to Activity, so this view has to be built with an Activity
        // context.
        ImageLoader.getInstance().loadImage((Activity) context, logoView, bean.getIcon());
    }


    public final void initChildViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_rechaege_payway4, this);
        payWayNameView = (TextView) view.findViewById(R.id.textview_payway);
        logoView = (ImageView) view.findViewById(R.id.imageview_logo);
        selectedIconView = (ImageView) view.findViewById(R.id.imageview_select);
    }

    public final void initExtra() {
    }

    public final void setClickListeners() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                long currTime = System.currentTimeMillis();
                // Already-selected rows are skipped, and so are taps within 500 ms of the previous
                // tap.
                if (currTime - lastClickTime > 500) {
                    //已选中的支付方式不再处理
                    if (rechargeBean != null && rechargeBean.isSelected) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    //选中当前支付方式
                    if (payWayView != null) {
                        payWayView.selectPayWay(rechargeBean, selectedPosition);
                    }
                }
                // Updated on every tap, even an ignored one. With taps at 0, 300 and 700 ms, the
                // taps at 300 and 700 are both dropped, since 700 is only 400 ms after 300.
                lastClickTime = currTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void setOrderQuickPayWayView(OrderVipPayWayView payWayView) {
        this.payWayView = payWayView;
    }
}
