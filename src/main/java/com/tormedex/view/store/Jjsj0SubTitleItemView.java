/*
 * Shows one tab of a jjsj tab row as a fixed-height text. bindData sets the text and styles it
 * from the item's isSj14Selected flag: bold with the selected color when set, plain with the
 * sub-text color when not. The view has no click handler of its own.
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
import app.presenter.StoreTempletController;

/**
 * One tab of a jjsj templet's tab row, bold and colored while selected. The adapter handles the
 * tap.
 */
public class Jjsj0SubTitleItemView extends LinearLayout {
    public StoreTempletController templetPresenter;
    public TextView titleView;

    public Jjsj0SubTitleItemView(Context context, StoreTempletController templetPresenter) {
        super(context);
        this.templetPresenter = templetPresenter;
        initView();
    }

    public void bindData(SubTempletInfo info) {
        titleView.setText(info.title);
        // The style is read only at bind time, so changing the selected tab takes a rebind of the
        // affected items.
        boolean selected = info.isSj14Selected;
        titleView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        titleView.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.store_tab_selected : R.color.store_text_sub));
    }

    public final void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The height is fixed at 36 dip and the width follows the title.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(getContext(), 36)));
        LayoutInflater.from(getContext()).inflate(R.layout.view_store_tab_item, this);
        titleView = findViewById(R.id.textview_title);
        // The inflated layout's line view is always hidden in this tab.
        findViewById(R.id.view_line).setVisibility(View.GONE);
    }
}
