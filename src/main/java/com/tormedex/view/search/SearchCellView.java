/*
 * A search-result cell that promotes a recharge offer, filled from a CellRechargeBean with an
 * image, a message, a title and action text. bindData stores the bean and reports an exposure
 * event. A click, ignored within 500 ms of the last accepted one, hands the same bean to
 * RechargeActionRouter with fixed page and cell identifiers. Both router calls cast the
 * construction context to Activity, so the cell must be created with an Activity context.
 */
package com.tormedex.view.search;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.CellRechargeBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.ChineseInitialUtils;
import app.common.DensityUtils;
import app.common.ImageLoader;
import app.common.RechargeActionRouter;

public class SearchCellView extends RelativeLayout {
    public ImageView imageView;

    public TextView titleView;

    public TextView subtitleView;

    public TextView actionView;

    public long lastClickTime = 0;

    public CellRechargeBean rechargeBean;

    /**
     * The construction context, kept for inflation, dp conversion, image loading and the Activity
     * casts in the router calls.
     */
    public Context hostContext;

    public SearchCellView(Context context) {
        this(context, null);
    }

    public SearchCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Assigned before initViews because initViews inflates and converts padding with it.
        hostContext = context;
        initViews();

        setupExtra();

        initListeners();
    }

    public final void setupExtra() {
    }

    /**
     * initViews
     */
    public final void initViews() {
        View view = LayoutInflater.from(hostContext).inflate(R.layout.view_search_cell, this);
        // Padding is converted from dp: 20 on the left and right, 9 on top and 12 at the bottom.
        int padding = DensityUtils.dp2px(hostContext, 20);
        int paddingTop = DensityUtils.dp2px(hostContext, 9);
        int paddingBottom = DensityUtils.dp2px(hostContext, 12);
        setPadding(padding, paddingTop, padding, paddingBottom);
        imageView = view.findViewById(R.id.imageview);
        titleView = view.findViewById(R.id.title);
        subtitleView = view.findViewById(R.id.subtitle);
        actionView = view.findViewById(R.id.action);
        ChineseInitialUtils.applyChineseFont(actionView);

    }

    /**
     * initListeners
     */
    public final void initListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Only accepted clicks move lastClickTime. For example, after an accepted click at
                // 0 ms, a tap at 300 ms is dropped and a tap at 600 ms goes through.
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;
                    // Passes the bean stored by the latest bindData call.
                    RechargeActionRouter.handleCellClick((Activity) hostContext,
                            "ssjgym",
                            "搜索结果",
                            "cell_ssjg",
                            "搜索页cell",
                            rechargeBean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * bindData
     *
     * @param cellRechargeBean cellRechargeBean
     */
    public void bindData(CellRechargeBean cellRechargeBean) {
        rechargeBean = cellRechargeBean;
        ImageLoader.getInstance().loadImageWithDefault(hostContext, imageView,
                cellRechargeBean.getImgUrl(), R.drawable.aa_default_icon);

        // The bean's message fills the title view and its title fills the subtitle view.
        titleView.setText(cellRechargeBean.getMessage());
        subtitleView.setText(cellRechargeBean.getTitle());

        actionView.setText(cellRechargeBean.getActionStr());
        // Exposure is reported on each bindData call, so rebinding the same bean reports it again.
        RechargeActionRouter.reportCellExposure((Activity) hostContext,
                "ssjgym",
                "搜索结果",
                "cell_ssjg",
                "搜索页cell",
                cellRechargeBean);
    }

}
