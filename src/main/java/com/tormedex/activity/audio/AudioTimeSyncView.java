/*
 * Banner asking the user to correct the system time. Tapping its action opens the system date
 * settings, or shows a toast if no screen can handle that. It then restores a white status bar
 * with dark text, when an ImmersionBar was given, and hides itself.
 */
package com.tormedex.activity.audio;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.gyf.barlibrary.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.ChineseInitialUtils;
import app.common.StatusBarHelper;

import app.ui.ToastHelper;

public class AudioTimeSyncView extends ConstraintLayout {


    private Context mContext;
    private ImmersionBar immersionBar;

    public AudioTimeSyncView(Context context) {
        this(context, null);
    }

    public AudioTimeSyncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        initData();
        setListener();
    }

    private void setListener() {

    }

    private void initData() {

    }

    /**
     * Time of the last accepted tap. Starting at 0 lets the first tap through.
     */
    private long lastClickTIme = 0;

    private void initView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.view_audio_time, this, true);
        TextView textView_title = rootView.findViewById(R.id.textview_title);
        ChineseInitialUtils.applyChineseFont(textView_title);
        rootView.findViewById(R.id.textview_oper).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long lastClickTime = System.currentTimeMillis();
                // Ignores taps within 500 ms of the last accepted one: a tap at t + 300 is
                // dropped, one at t + 600 is handled. Only accepted taps update the stored time.
                if (lastClickTime - lastClickTIme > 500) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        ToastHelper.showShortToast("麻烦去设置页面手动调整系统时间");
                    }
                    if (null != immersionBar) {
                        StatusBarHelper.setStatusBarColor(immersionBar, R.color.color_100_ffffff);
                        StatusBarHelper.setStatusBarDarkFont(immersionBar, true);
                    }
                    setVisibility(GONE);
                    lastClickTIme = lastClickTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Must be set before the tap for the status bar to be restored; otherwise that step is
     * skipped.
     */
    public void setImmersionBar(ImmersionBar immersionBar) {
        this.immersionBar = immersionBar;
    }

}
