/*
 * Shows one pay-way row: it fills in the name, icon, selected state and divider from a
 * RechargeListBean, and reports taps to the owning OrderQuickPayWayView together with the row's
 * position. The row height is forced to 49dp, and taps closer than 500 ms to the previous one are
 * dropped.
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

import app.common.DensityUtils;
import app.common.ImageLoader;

/**
 * 支付方式项
 *
 */
public class OrderQuickPayWayItemView extends RelativeLayout {
    /**
     * Cast to Activity in bind for image loading, so rows must be built with an Activity context.
     */
    public Context context;
    public TextView nameView;
    public ImageView logoView;
    public ImageView selectView;
    public RechargeListBean payWayBean;
    public OrderQuickPayWayView wayView;
    public View lineView;
    /**
     * 位置标志
     */
    public int position;
    /**
     * 解决双击问题
     */
    public long lastClickTime = 0;

    public OrderQuickPayWayItemView(Context context) {
        this(context, null);
    }

    public OrderQuickPayWayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initExtra();
        initClick();
    }

    public final void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_rechaege_payway3, this);
        nameView = view.findViewById(R.id.textview_payway);
        logoView = view.findViewById(R.id.imageview_logo);
        selectView = view.findViewById(R.id.imageview_select);
        lineView = view.findViewById(R.id.imageview_line);
    }

    public final void initExtra() {

    }

    /**
     * Every handled tap updates lastClickTime, even a rejected one, so steady rapid tapping keeps
     * being rejected. For example, taps at 0, 300 and 700 ms: the 300 tap is rejected (a gap of
     * 300), and the 700 tap is rejected too (a gap of 400 from 300).
     */
    public final void initClick() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long clickTime = System.currentTimeMillis();
                if (clickTime - lastClickTime > 500L) {
                    // 已选中的方式不再处理，且不更新点击时间
                    if (payWayBean != null && payWayBean.isSelected) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (wayView != null) {
                        wayView.selectPayWay(payWayBean, position);
                    }
                }
                lastClickTime = clickTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The item and position are stored even when the item is null, so a later tap passes a null
     * bean to wayView. The divider is hidden only on the last row, unless that row is also the
     * first. With total 3, rows 0 and 1 show it and row 2 hides it; with total 1, row 0 shows it.
     */
    public void bind(RechargeListBean item, int position, int total) {
        this.payWayBean = item;
        this.position = position;
        if (item == null) {
            return;
        }
        if (position == 0) {
            lineView.setVisibility(VISIBLE);
        } else if (position == total - 1) {
            lineView.setVisibility(GONE);
        } else {
            lineView.setVisibility(VISIBLE);
        }

        nameView.setText(item.getName());
        selectView.setSelected(item.isSelected);
        ImageLoader.getInstance().loadImage((Activity) context, logoView, item.getIcon());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly 49dp in pixels, whatever the parent asks for; the width
        // spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtils.dip2px(context, 49), MeasureSpec.EXACTLY));
    }

    /**
     * Without this owner, taps are only tracked and never change the selection.
     */
    public void setOrderQuickPayWayView(OrderQuickPayWayView wayView) {
        this.wayView = wayView;
    }
}
