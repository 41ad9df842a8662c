/*
 * Shows a fixed VIP rights strip. Both texts are set once from resources in initView, and nothing
 * is bound afterwards. The click target is the whole row, not just the open label, and an accepted
 * tap asks the presenter to open the VIP page. Taps closer than StoreItemBinder.CLICK_GAP to the
 * last accepted one are dropped, but tracking still runs for all of them.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DensityUtils;
import app.presenter.StoreTempletController;

/**
 * VIP rights strip of the VIP store: what membership gives, and a button that opens the VIP page.
 */
public class Qy0View extends RelativeLayout {
    public StoreTempletController templetPresenter;
    public TextView titleView;
    public TextView openView;
    public long lastClickTime = 0;

    public Qy0View(Context context, StoreTempletController templetPresenter) {
        super(context);
        this.templetPresenter = templetPresenter;
        initView();
        initListener();
    }

    public final void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 48)));
        int padding = DensityUtils.dip2px(getContext(), 15);
        setPadding(padding, 0, padding, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.view_store_title, this);
        titleView = findViewById(R.id.textview_title);
        // The title layout's more-link slot is reused as the open button.
        openView = findViewById(R.id.textview_more);
        titleView.setText(R.string.store_vip_rights);
        openView.setText(R.string.store_vip_open);
    }

    public final void initListener() {
        // The listener sits on the whole row rather than on openView.
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > StoreItemBinder.CLICK_GAP) {
                    lastClickTime = currentTime;
                    // templetPresenter comes from the constructor and is not null-checked here.
                    templetPresenter.openVipPage();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
