package com.tormedex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dianzhong.dxks01.R;

/**
 * The small "back" tag shown over the main page when the app was opened from the partner video
 * app's link: tapping it sends the app to the back, so the user returns to where they came from.
 */
public class TxVideoLaunchView extends TextView implements View.OnClickListener {

    public TxVideoLaunchView(Context context) {
        this(context, null);
    }

    public TxVideoLaunchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.tx_video_back);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setGravity(Gravity.CENTER);
        int padH = (int) (10 * getResources().getDisplayMetrics().density);
        int padV = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x99000000);
        background.setCornerRadius(padH * 2);
        setBackground(background);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).moveTaskToBack(true);
        }
    }
}
