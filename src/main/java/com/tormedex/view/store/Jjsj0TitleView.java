/*
 * Shows a templet's title row with an optional link whose tap hands the templet's action to the
 * presenter. The constructor builds the layout before wiring the listener, so moreView exists when
 * the listener is set on it. bindData stores the templet that the click handler later reads, and
 * it decides whether the link shows at all. Taps closer together than StoreItemBinder.CLICK_GAP
 * are dropped, and a tap before any templet is bound only runs the analytics tracking.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DensityUtils;
import app.presenter.StoreTempletController;

/**
 * Title row of a jjsj templet, with a "more" link when the templet has an action.
 */
public class Jjsj0TitleView extends RelativeLayout {
    public StoreTempletController templetPresenter;
    public TextView titleView;
    public TextView moreView;
    public TempletInfo templetInfo;
    /**
     * Time of the last accepted tap in milliseconds; starting at 0 lets the first tap pass the gap
     * test.
     */
    public long lastClickTime = 0;

    public Jjsj0TitleView(Context context, StoreTempletController templetPresenter) {
        super(context);
        this.templetPresenter = templetPresenter;
        initView();
        initListener();
    }

    public void bindData(TempletInfo templetInfo) {
        this.templetInfo = templetInfo;
        StoreItemBinder.setText(titleView, templetInfo == null ? null : templetInfo.title);
        // The link shows only when there is an action; a null templet or a null action makes it
        // GONE.
        moreView.setVisibility(templetInfo != null && templetInfo.action != null ? VISIBLE : GONE);
        // Without an action title the link keeps whatever text it already had, from the layout or
        // from an earlier bind.
        if (templetInfo != null && templetInfo.action != null && templetInfo.action.title != null) {
            moreView.setText(templetInfo.action.title);
        }
    }

    public final void initView() {
        // Fixed 48dp full-width row with 15dp side padding; the layout is inflated into this view
        // itself.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 48)));
        int padding = DensityUtils.dip2px(getContext(), 15);
        setPadding(padding, 0, padding, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.view_store_title, this);
        titleView = findViewById(R.id.textview_title);
        moreView = findViewById(R.id.textview_more);
    }

    public final void initListener() {
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Only a strictly greater gap passes: with a gap of G ms, a second tap at exactly
                // lastClickTime + G is ignored. templetInfo is checked because the listener exists
                // from construction, before any bind.
                if (currentTime - lastClickTime > StoreItemBinder.CLICK_GAP && templetInfo != null) {
                    lastClickTime = currentTime;
                    templetPresenter.dispatchActionType(templetInfo.action, templetInfo.title, templetPresenter.getChannelName());
                    templetPresenter.reportXmAction(29, 1001, templetInfo);
                }
                // Tracking runs on every tap, including the ones ignored above.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
