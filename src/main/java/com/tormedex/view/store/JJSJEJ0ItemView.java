/*
 * Shows a single jjsj templet's first book as a horizontal row: cover, title, intro and author.
 * The presenter and templetIndex are fixed at construction, while bindData chooses the book.
 * bindData reports the chosen book as shown and collapses the view when there is none. A tap,
 * throttled by lastClickTime, opens the book through StoreItemBinder and reports the action to the
 * presenter.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DensityUtils;
import app.presenter.StoreTempletController;

/**
 * The one book of a single jjsj templet: cover, title, intro, author. A tap opens the book and is
 * reported as the vip jjsj action.
 */
public class JJSJEJ0ItemView extends LinearLayout {
    public StoreTempletController templetPresenter;
    public ImageView coverView;
    public TextView titleView;
    public TextView descView;
    public TextView authorView;
    public TempletInfo templetInfo;
    public SubTempletInfo subTempletInfo;
    /** The templet's place on the page. */
    public int templetIndex;
    public long lastClickTime = 0;

    public JJSJEJ0ItemView(Context context, StoreTempletController templetPresenter, int templetIndex) {
        super(context);
        this.templetPresenter = templetPresenter;
        // Set only here, so every later bindData reports and opens the book at this same templet
        // position.
        this.templetIndex = templetIndex;
        initView();
        initListener();
    }

    /** Binds the templet's first book. */
    public void bindData(TempletInfo templetInfo) {
        this.templetInfo = templetInfo;
        // Reset first, so an empty templet does not keep the previous book.
        subTempletInfo = null;
        if (templetInfo != null && templetInfo.items != null && templetInfo.items.size() > 0) {
            subTempletInfo = templetInfo.items.get(0);
        }
        if (subTempletInfo == null) {
            // Collapses the row when the templet has no first item; a tap then changes nothing,
            // because the null check in the click handler fails.
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        StoreItemBinder.setText(titleView, subTempletInfo.title);
        StoreItemBinder.setTextOrGone(descView, subTempletInfo.desc);
        StoreItemBinder.setTextOrGone(authorView, subTempletInfo.author);
        StoreItemBinder.loadImage(coverView, subTempletInfo);
        // The single book is always reported at index 0.
        StoreItemBinder.reportShow(templetPresenter, templetInfo, templetIndex, subTempletInfo, 0);
    }

    public final void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int padding = DensityUtils.dip2px(getContext(), 15);
        // 15 dip at the sides and 10 dip at the top and bottom, each passed through
        // DensityUtils.dip2px.
        setPadding(padding, DensityUtils.dip2px(getContext(), 10), padding, DensityUtils.dip2px(getContext(), 10));
        LayoutInflater.from(getContext()).inflate(R.layout.view_store_book_h, this);
        coverView = findViewById(R.id.imageview);
        titleView = findViewById(R.id.textview_title);
        descView = findViewById(R.id.textview_desc);
        authorView = findViewById(R.id.textview_author);
    }

    public final void initListener() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // The null check sits in the same condition, so a tap on an empty view does not
                // start the click gap.
                if (currentTime - lastClickTime > StoreItemBinder.CLICK_GAP && subTempletInfo != null) {
                    lastClickTime = currentTime;
                    // Opened with index 0, matching the index used for the show report.
                    StoreItemBinder.openBook(templetPresenter, templetInfo, templetIndex, subTempletInfo, 0);
                    templetPresenter.reportDbAction(30, 1005, subTempletInfo.id);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
