/*
 * Sleep-timer picker for the shared AudioPlayer. It disables the option that matches the player's
 * current timer index, and a tap on an option stores index 0–4 and closes the screen with a slide
 * animation. initView must run before initData and setListener, because both use the views it
 * finds.
 */
package com.tormedex.activity.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import navigation.ActivityNavigator;

public class AudioTimeActivity extends ActivityNavigator implements View.OnClickListener {
    /**
     * The context must be an Activity, since it is cast to apply the opening animation.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, AudioTimeActivity.class));
        Activity activity = (Activity) context;
        activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    private TextView textView_time15;
    private TextView textView_time30;
    private TextView textView_time60;
    private TextView textView_time90;
    private TextView textView_timeClose;


    @Override
    public String getTagName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_time);
    }

    @Override
    public boolean needImmersionBar() {
        return false;
    }

    @Override
    public void initData() {
        int index = AudioPlayer.getInstance().getAudioTimeIndex();
        resetTimeIndex(index);
    }

    @Override
    public void setListener() {
        textView_time15.setOnClickListener(this);
        textView_time30.setOnClickListener(this);
        textView_time60.setOnClickListener(this);
        textView_time90.setOnClickListener(this);
        textView_timeClose.setOnClickListener(this);
        findViewById(R.id.textView_cancel).setOnClickListener(this);
    }


    /**
     * Enables every option, then disables the one for the index: 0 disables the close option, and
     * 1–4 disable 15, 30, 60 or 90 minutes. Unknown indexes leave all options enabled.
     */
    private void resetTimeIndex(int index) {
        textView_time15.setEnabled(true);
        textView_time30.setEnabled(true);
        textView_time60.setEnabled(true);
        textView_time90.setEnabled(true);
        textView_timeClose.setEnabled(true);
        switch (index) {
            case 0:
                textView_timeClose.setEnabled(false);
                break;
            case 1:
                textView_time15.setEnabled(false);
                break;
            case 2:
                textView_time30.setEnabled(false);
                break;
            case 3:
                textView_time60.setEnabled(false);
                break;
            case 4:
                textView_time90.setEnabled(false);
                break;
            default:
                break;
        }
    }


    @Override
    public void initView() {
        textView_time15 = findViewById(R.id.textView_time15);
        textView_time30 = findViewById(R.id.textView_time30);
        textView_time60 = findViewById(R.id.textView_time60);
        textView_time90 = findViewById(R.id.textView_time90);
        textView_timeClose = findViewById(R.id.textView_timeClose);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void finish() {
        // Applies the push-up transition on every exit, including back presses and option clicks.
        super.finish();
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The cancel button reaches the default branch, so it closes the screen without changing
        // the timer.
        switch (view.getId()) {
            case R.id.textView_time15:
                //15分钟
                AudioPlayer.getInstance().setAudioTime(1);
                break;
            case R.id.textView_time30:
                //30分钟
                AudioPlayer.getInstance().setAudioTime(2);
                break;
            case R.id.textView_time60:
                //60分钟
                AudioPlayer.getInstance().setAudioTime(3);
                break;
            case R.id.textView_time90:
                //90分钟
                AudioPlayer.getInstance().setAudioTime(4);
                break;
            case R.id.textView_timeClose:
                //不开启定时
                AudioPlayer.getInstance().setAudioTime(0);
                break;
            default:
                break;
        }
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
