/*
 * A sign-in entry, style ten, that shows the VIP tag text and plays an animation on its layout
 * while today's sign-in is not recorded. bindData stores an action string and its extra and makes
 * the view visible. Tapping the text dispatches those two strings through ActionRouter, with a 500
 * ms guard against repeated taps.
 */
package com.tormedex.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.base.AppState;

import app.common.AnimationUtils2;
import app.common.AppPrefs;
import app.common.DeviceUtils3;

import router.ActionRouter;

/**
 * 签到View，样式十
 * */
public class SignStyle10View extends FrameLayout implements View.OnClickListener {

    public Context context;
    public TextView signTextView;
    public ConstraintLayout rootLayout;

    public String signData;
    public String signExtra;
    /**
     * Time of the last accepted tap in milliseconds; starting at 0 lets the first tap through.
     */
    public long lastClickTime = 0;

    public SignStyle10View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initListener();
    }

    public void bindData(String data, String extra) {
        signData = data;
        signExtra = extra;
        setVisibility(VISIBLE);
        // Read on each bindData call, so a rebind after today's sign-in does not start the
        // animation.
        boolean hasSign = AppPrefs.getInstance(AppState.getAppContext()).isTodaySigned();
        String text = DeviceUtils3.getVipTag(getContext());
        signTextView.setText(text);
        if (!hasSign) {
            AnimationUtils2.playAnimation(rootLayout, 1f, 1f, 2f, 1500);
        }
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_sign_style10, this);
        rootLayout = view.findViewById(R.id.style10_layout);
        signTextView = view.findViewById(R.id.tv_sign_in_style10);
    }

    public final void initListener() {
        signTextView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_sign_in_style10) {
            long currentTimeMillis = System.currentTimeMillis();
            // Taps within 500 ms of the last accepted one are dropped without moving the
            // timestamp, so the next tap after that window is accepted.
            if (currentTimeMillis - lastClickTime > 500) {
                lastClickTime = currentTimeMillis;
                // If bindData has not run yet, both dispatched strings are null.
                ActionRouter.getInstance().dispatch(signData, signExtra, getContext());
            }
        }
        // Tracking runs for every click, including taps the time guard dropped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
