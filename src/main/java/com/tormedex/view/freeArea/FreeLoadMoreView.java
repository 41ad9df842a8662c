/*
 * A fixed-height row whose title opens the template's action when tapped. setTemplet sets the
 * title text and stores the template. The click handler ignores taps within 500 ms of the last
 * accepted one, and does nothing until a template is set.
 */
package com.tormedex.view.freeArea;

import app.presenter.StorePresenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DensityUtils;

/**
 * FreeLoadMoreView
 */
public class FreeLoadMoreView extends LinearLayout {

    private TextView titleView;
    private Context context;
    private long lastClickTime = 0;
    private StorePresenter presenter;
    private TempletInfo templet;

    /**
     * 构造函数
     *
     * @param context   context
     * @param presenter presenter
     */
    public FreeLoadMoreView(Context context, StorePresenter presenter) {
        super(context);
        this.context = context;
        this.presenter = presenter;
        this.initView();

        this.initData();

        this.initListeners();
    }


    private void initView() {
        // Converts 44 dp to pixels for the device, so the row keeps the same physical height on
        // every screen density.
        int height = DensityUtils.dip2px(context, 44);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        this.setOrientation(VERTICAL);
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_free_loadmore, this);
        titleView = view.findViewById(R.id.tv_loadmore_title);
    }

    private void initListeners() {
        titleView.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // The time is recorded only for accepted taps, so a steady stream of taps 300 ms
                // apart acts on every second one.
                if (currentTime - lastClickTime > 500L) {
                    if (templet != null) {
                        presenter.openAction(templet.action, templet.title);
                    }
                    lastClickTime = currentTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initData() {
    }


    public void setTemplet(TempletInfo templet) {
        // A null template is ignored, keeping the previous template and title.
        if (templet == null) {
            return;
        }
        this.templet = templet;
        titleView.setText(templet.title);
    }
}
