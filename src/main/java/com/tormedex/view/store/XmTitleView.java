/*
 * Shows a templet's title with a "more" link that is visible only when the templet has an action.
 * bindData stores the templet and the pair of codes to report. The listener is set up once in the
 * constructor and reads those fields at tap time, so rebinding changes what a later tap does
 * without replacing the listener. A tap dispatches the templet's action through the presenter and
 * then, unless templateType is -10, reports it.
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
 * Title row of a limited-free (xm) templet, with a "more" link when the templet has an action.
 */
public class XmTitleView extends RelativeLayout {
    public StoreTempletController templetPresenter;
    public TextView titleView;
    public TextView moreView;
    public TempletInfo templetInfo;
    public long lastClickTime = 0;
    /** True for the standalone title of its own templet, false inside the xm0 tabs. */
    public boolean isFirst;
    public int templateType = -10;
    public int actionType = -10;

    public XmTitleView(Context context, boolean isFirst, StoreTempletController templetPresenter) {
        super(context);
        this.isFirst = isFirst;
        this.templetPresenter = templetPresenter;
        // initView must run first: initListener attaches to moreView, which the inflate there
        // creates.
        initView();
        initListener();
    }

    /**
     * templateType and actionType are what a tap on "more" reports (4 and 1001 for the xm0 title);
     * -10 reports nothing.
     */
    public void bindData(TempletInfo templetInfo, int templateType, int actionType) {
        this.templetInfo = templetInfo;
        this.templateType = templateType;
        this.actionType = actionType;
        // A null templet passes null to setText and hides "more".
        StoreItemBinder.setText(titleView, templetInfo == null ? null : templetInfo.title);
        moreView.setVisibility(templetInfo != null && templetInfo.action != null ? VISIBLE : GONE);
    }

    public final void initView() {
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
                // Taps within CLICK_GAP ms of the last accepted tap, or with no templet bound,
                // only reach the tracking call below.
                if (currentTime - lastClickTime > StoreItemBinder.CLICK_GAP && templetInfo != null) {
                    lastClickTime = currentTime;
                    templetPresenter.dispatchActionType(templetInfo.action, templetInfo.title, templetPresenter.getChannelName());
                    // Dispatch happens on every accepted tap; the report only when bindData
                    // supplied a code other than -10.
                    if (templateType != -10) {
                        templetPresenter.reportXmAction(templateType, actionType, templetInfo);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
