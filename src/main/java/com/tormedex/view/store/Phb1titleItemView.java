/*
 * Draws one rank name in a rank block's tab strip. bindData sets the text, weight, colour and
 * divider from its arguments, so the caller decides which name is selected and which one is last.
 * The view holds no state beyond its child views.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.Store.SubTempletInfo;

import app.common.DensityUtils;

/**
 * Name of one rank in the head of a rank block, bold and colored when selected, with a divider
 * after it unless it is the last.
 */
public class Phb1titleItemView extends LinearLayout {
    public TextView titleView;
    public View lineView;

    public Phb1titleItemView(Context context) {
        super(context);
        initView();
    }

    /**
     * lineVisibility is passed straight to the divider, so it must be a View visibility constant
     * such as VISIBLE or GONE.
     */
    public void bindData(SubTempletInfo item, boolean selected, int lineVisibility) {
        titleView.setText(item.title);
        titleView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        titleView.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.store_tab_selected : R.color.store_text_sub));
        lineView.setVisibility(lineVisibility);
    }

    public final void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The width wraps the name and the divider; the height is fixed at 36dp.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(getContext(), 36)));
        LayoutInflater.from(getContext()).inflate(R.layout.view_store_tab_item, this);
        titleView = findViewById(R.id.textview_title);
        lineView = findViewById(R.id.view_line);
    }
}
