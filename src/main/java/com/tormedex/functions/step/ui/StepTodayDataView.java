/*
 * Shows today's walking distance and walking time, estimated from a step count, plus a
 * reading-time figure read from AppPrefs; updateData refreshes all four texts at once. Tapping the
 * reading-time row opens the ActionRouter target unless AppPrefs reports an ad-free user.
 */
package com.tormedex.functions.step.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.AppState;
import app.common.AppPrefs;

import com.dianzhong.dxks01.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.NumberFormat;

import router.ActionRouter;

public class StepTodayDataView extends LinearLayout implements View.OnClickListener {

    public TextView readTimeText;
    public TextView kmText;
    public TextView hourText;
    public TextView minuteText;
    public LinearLayout readTimeLayout;

    public StepTodayDataView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        initView();
        initData();
        initListeners();
    }

    public final void initListeners() {
        readTimeLayout.setOnClickListener(this);
    }

    public final void initData() {

    }

    public final void initView() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_step_today_data, this);
        kmText = findViewById(R.id.tv_value_km);
        hourText = findViewById(R.id.tv_value_h_step_time);
        minuteText = findViewById(R.id.tv_value_m_step_time);
        readTimeText = findViewById(R.id.tv_value_read_time);
        readTimeLayout = findViewById(R.id.ll_readTime);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == readTimeLayout) {
            onReadTimeClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void onReadTimeClicked() {
        // Ad-free users get no navigation, but the click is still tracked in onClick.
        if (!AppPrefs.initWithContext(getContext()).isAdFreeUser()) {
            ActionRouter.getInstance().open(getContext());
        }
    }

    public void updateData(float realtimeSteps) {
        kmText.setText(formatKm(realtimeSteps));
        hourText.setText(formatHours(realtimeSteps));
        minuteText.setText(formatMinutes(realtimeSteps));
        // Reading time does not depend on the step count; it is read again from AppPrefs on every
        // update.
        readTimeText.setText(getReadTimeText());
    }

    private String getReadTimeText() {
        // Divides the stored reading time by 60000 and pads values under 10 to two digits; for
        // example, 300000 gives "05".
        long diffSec = AppPrefs.initWithContext(AppState.getAppContext()).getReadingTime() / 60000;
        if (diffSec < 10) {
            return "0" + diffSec;
        } else {
            return "" + diffSec;
        }
    }

    public final String formatKm(float realtimeSteps) {
        NumberFormat instance = NumberFormat.getNumberInstance();
        //保留两位小数
        instance.setMaximumFractionDigits(2);
        // Assumes 0.75 m per step, so 4000 steps give "3". The default-locale NumberFormat may add
        // grouping separators and a locale-specific decimal mark.
        return instance.format(realtimeSteps * 0.75f / 1000);
    }

    public final String formatHours(float realtimeSteps) {
        // Hours are not capped, so 100 or more hours show three digits. For example, 7550 steps
        // are 75 minutes, which gives "01".
        int hour = toMinutes(realtimeSteps) / 60;
        if (hour < 10) {
            return "0" + hour;
        } else {
            return "" + hour;
        }
    }

    public final String formatMinutes(float realtimeSteps) {
        // Takes the minutes left after whole hours, zero-padded; 7550 steps give "15".
        int minute = toMinutes(realtimeSteps) % 60;
        if (minute < 10) {
            return "0" + minute;
        } else {
            return "" + minute;
        }
    }

    public final int toMinutes(float realtimeSteps) {
        // Assumes 100 steps per minute and truncates, so 199 steps count as 1 minute.
        return (int) (realtimeSteps / 100);
    }
}
