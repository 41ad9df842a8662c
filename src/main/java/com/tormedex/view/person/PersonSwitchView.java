package com.tormedex.view.person;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.view.BookListItemView;

import app.common.DensityUtils;

/**
 * A settings row of the personal centre: optional icon, title and a ToggleButton on the right.
 */
public class PersonSwitchView extends LinearLayout {

    public ImageView iconView;
    public TextView titleView;
    public ToggleButton toggleButton;

    public PersonSwitchView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = DensityUtils.dip2px(context, 15);
        setPadding(pad, pad, pad, pad);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        iconView = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(DensityUtils.dip2px(context, 22), DensityUtils.dip2px(context, 22));
        iconParams.rightMargin = DensityUtils.dip2px(context, 10);
        addView(iconView, iconParams);
        titleView = BookListItemView.newText(context, 15, Color.parseColor("#333333"), 1);
        addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        toggleButton = new ToggleButton(context);
        addView(toggleButton);
    }

    public void setIconVisible(int visibility) {
        iconView.setVisibility(visibility);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setToggleOn() {
        toggleButton.setToggleOn();
    }

    public void setToggleOff() {
        toggleButton.setToggleOff();
    }

    public void setOnToggleChanged(ToggleButton.OnToggleChangedListener listener) {
        toggleButton.setOnToggleChanged(listener);
    }
}
