/*
 * Footer row that reflects the paging state of the store list, with setState switching the spinner
 * and the message for each state. Any state other than Loading or NoMore is shown as a failure,
 * and that includes null.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.view.PageView.PageState;

import app.common.DensityUtils;

/**
 * Paging footer of the store list: a spinner while the next page loads, a line when there is no
 * more, a note when the last load failed.
 */
public class LD0View extends LinearLayout {
    public ProgressBar progressBar;
    public TextView titleView;

    public LD0View(Context context) {
        super(context);
        initView();
    }

    /**
     * Loading and NoMore are compared by identity; every other value falls to the failed branch,
     * with the spinner hidden.
     */
    public void setState(PageState state) {
        if (state == PageState.Loading) {
            progressBar.setVisibility(VISIBLE);
            titleView.setText(R.string.store_loading);
        } else if (state == PageState.NoMore) {
            progressBar.setVisibility(GONE);
            titleView.setText(R.string.store_no_more);
        } else {
            progressBar.setVisibility(GONE);
            titleView.setText(R.string.store_load_failed);
        }
    }

    public final void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Full-width 48dp row that centres the spinner and the text.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 48)));
        LayoutInflater.from(getContext()).inflate(R.layout.view_store_ld, this);
        progressBar = findViewById(R.id.progressbar);
        titleView = findViewById(R.id.textview_title);
    }
}
