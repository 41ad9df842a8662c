/*
 * A full-size empty-state view with a single button. setTemplet stores the template. A click opens
 * the template's action with its title through the presenter, and taps within 500 ms of the last
 * accepted one are ignored.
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

/**
 * FreeEmptyView
 */

public class FreeEmptyView extends LinearLayout {
    private TextView goButton;

    private long lastClickTime = 0;

    private Context context;

    private StorePresenter presenter;
    private TempletInfo templet;

    /**
     * 构造函数
     *
     * @param context   context
     * @param presenter presenter
     */
    public FreeEmptyView(Context context, StorePresenter presenter) {
        super(context);
        this.context = context;
        this.presenter = presenter;
        this.initView();

        this.initData();

        this.initListeners();
    }


    private void initView() {
        // Fills its parent in both directions and stacks the inflated content vertically.
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.setOrientation(VERTICAL);
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_free_empety, this);
        goButton = view.findViewById(R.id.tv_go_store);
    }

    private void initListeners() {
        goButton.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // The time is recorded only when a tap is accepted. For example, taps at 0, 400
                // and 600 ms act on the first and the third.
                if (currentTime - lastClickTime > 500L) {
                    // Before a template is set, a tap only reaches the tracking call.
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


    /**
     * A null template is accepted and disables the button's action.
     */
    public void setTemplet(TempletInfo templet) {
        this.templet = templet;
    }
}
