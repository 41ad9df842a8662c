/*
 * Shelf header holding only a search box; tapping it logs the b_shelf_seach event and opens the
 * search screen. The constructor inflates the layout and attaches the listener, and clicks are
 * limited to one per second.
 */
package com.tormedex.view.shelf;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.search.SearchActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.EventTracker;

/**
 * ShelfStyle7ToSearchView
 * 
 * 
 */
public class ShelfStyle7ToSearchView extends FrameLayout implements View.OnClickListener {
   public RelativeLayout searchLayout;
    /**
     * Set on every click, accepted or not, so any tap less than 1000 ms after the previous tap is
     * ignored, e.g. taps at 0, 700 and 1400 ms act only on the first.
     */
    public long     lastClickTime;

    /**
     * ShelfStyle7ToSearchView
     * @param context context
     * @param attrs attrs
     */
    public ShelfStyle7ToSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * Makes this view the listener of each given view; null or empty input is skipped.
     */
    private void setViewsListener(View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                view.setOnClickListener(this);
            }
        }
    }

    public final void init() {

        initView();
        initData();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_mainshelf_style7_to_search, this);
        searchLayout = (RelativeLayout) findViewById(R.id.rl_top_search);
        setViewsListener(searchLayout);
    }

    
    public final void initData() {
    }

    
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime > 1000) {

            // The identity check leaves clicks from any other view without action.
            if (v == searchLayout) {
                // 搜索图标
                EventTracker.onEvent(getContext(), "b_shelf_seach", null, 1L);
                SearchActivity.launch((Activity) getContext());
            }
        }
        lastClickTime = curClickTime;
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    
}
