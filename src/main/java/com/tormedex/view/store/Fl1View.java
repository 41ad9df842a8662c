/*
 * Shows one category as an icon above its name. bindData stores the presenter, templet, item and
 * positions, and fills the title and icon. The click handler and onAttachedToWindow both read
 * these stored fields. A tap is throttled by lastClickTime and opens the item through
 * StoreItemBinder. Every attach to a window reports the cell as shown.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.util.AttributeSet;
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

import app.presenter.StoreTempletController;

/**
 * Category cell of the fl1 grid: icon and name. A tap runs the item's action (a category page).
 */
public class Fl1View extends LinearLayout {
    public StoreTempletController templetPresenter;
    public ImageView iconView;
    public TextView titleView;
    public SubTempletInfo subTempletInfo;
    public TempletInfo templetInfo;
    public int index;
    public int templetIndex;
    public long lastClickTime = 0;

    public Fl1View(Context context) {
        // Delegates so that code and inflation from XML both run initView and initListener.
        this(context, null);
    }

    public Fl1View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initListener();
    }

    /**
     * index is the cell's place in the grid, templetIndex the templet's place on the page and
     * count the number of cells shown.
     */
    public void bindData(StoreTempletController templetPresenter, SubTempletInfo subTempletInfo, TempletInfo templetInfo, int index, int templetIndex, int count) {
        // The presenter comes with each bind, not at construction, so the click handler and the
        // show report use the one from the latest bindData.
        this.templetPresenter = templetPresenter;
        this.templetInfo = templetInfo;
        this.subTempletInfo = subTempletInfo;
        this.index = index;
        this.templetIndex = templetIndex;
        // subTempletInfo is dereferenced here, so it must be non-null.
        StoreItemBinder.setText(titleView, subTempletInfo.title);
        StoreItemBinder.loadImage(iconView, subTempletInfo);
    }

    public final void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(R.layout.view_store_icon, this);
        iconView = findViewById(R.id.imageview);
        titleView = findViewById(R.id.textview_title);
    }

    public final void initListener() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // The gap must be strictly exceeded; only taps that open update lastClickTime.
                if (currentTime - lastClickTime > StoreItemBinder.CLICK_GAP) {
                    lastClickTime = currentTime;
                    StoreItemBinder.openItem(templetPresenter, templetInfo, templetIndex, subTempletInfo, index);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on each attach, so a cell that is detached and attached again, for example by
        // scrolling away and back, is reported again. The values are those stored by the latest
        // bindData.
        StoreItemBinder.reportShow(templetPresenter, templetInfo, templetIndex, subTempletInfo, index);
    }
}
