/*
 * Shows a single-line promotional cell on a rounded background. setData stores the bean and shows
 * its title, or its message when the title is empty. It then reports an exposure through the
 * router, logs a separate statistics event and binds the click handler. The handler is bound only
 * in setData, so a cell never given data ignores taps. Accepted taps send the bean to
 * RechargeActionRouter with fixed page and source strings and log a click event, at most once per
 * two seconds.
 */
package com.tormedex.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.CellRechargeBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.common.RechargeActionRouter;

import app.analytics2.StatisticsManager;

/**
 * 文字链样式的cell
 */
public class ActionTextLinkCellView extends LinearLayout {

    public TextView titleView;
    public Context context;

    public CellRechargeBean rechargeBean;

    public long lastClickTime = 0;

    public ActionTextLinkCellView(Context context) {
        this(context, null);
    }

    public ActionTextLinkCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initView sets the background and horizontal orientation, then inflates the layout into
        // this view.
        initView();
    }


    public final void initView() {
        setBackgroundResource(R.drawable.shape_person_vip_layout_bg);
        setOrientation(HORIZONTAL);
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_textlink_cell, this);
        titleView = view.findViewById(R.id.tv_title_cell);
    }

    public final void bindClick() {
        setOnClickListener(new OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (rechargeBean != null) {
                    long currentClickTime = System.currentTimeMillis();
                    // Accepts a click only after more than 2000 ms since the last accepted one.
                    // Dropped clicks skip both the routing and the statistics event.
                    if (currentClickTime - lastClickTime > 2000) {
                        RechargeActionRouter.handleCellClick((Activity) context,
                                "wd", "个人中心", "cell_person", "个人中心cell", rechargeBean);
                        lastClickTime = currentClickTime;
                        // The event carries the bean type turned into a string.
                        StatisticsManager.getInstance()
                                .logEvent("lbcell", "cell_person", rechargeBean.getType() + "", null, null);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setData(CellRechargeBean data) {
        if (data != null) {
            try {
                rechargeBean = data;
                // Sets the title first, then overwrites it with the title or the message. When
                // both are empty the text stays as the raw title.
                titleView.setText(data.getTitle());
                if (!TextUtils.isEmpty(data.getTitle())) {
                    titleView.setText(data.getTitle());
                } else if (!TextUtils.isEmpty(data.getMessage())) {
                    titleView.setText(data.getMessage());
                }
                // Each setData call reports the exposure again and replaces the previous click
                // listener.
                RechargeActionRouter.reportCellExposure(context, "wd", "个人中心", "cell_person", "个人中心cell", this.rechargeBean);
                bindClick();

                //曝光埋点
                HashMap<String, String> params = new HashMap<>();
                params.put("from", "person");
                StatisticsManager.getInstance().logEventWithMap("lbcellzs", params, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
