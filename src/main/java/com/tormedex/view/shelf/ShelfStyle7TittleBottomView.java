/*
 * Shelf top bar with a search bar, a sign-in label and a reading-time area. The constructor
 * inflates the layout and sends all three views to one debounced onClick. Search logs an event and
 * opens the search screen. The sign-in and reading-time taps depend on whether AppPrefs reports an
 * ad-free user.
 */
package com.tormedex.view.shelf;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.search.SearchActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.base.AppState;

import app.common.AppPrefs;
import app.common.EventTracker;

import app.ui.ToastHelper;

import router.ActionRouter;

/**
 * ShelfStyle7TittleBottomView
 *
 */
public class ShelfStyle7TittleBottomView extends FrameLayout implements View.OnClickListener {

    public View          searchBar;
    public TextView      signView;
    public LinearLayout  readTimeLayout;
    /**
     * Updated on every click, ignored ones included.
     */
    public long lastClickTime;

    /**
     * ShelfStyle7TittleBottomView
     * @param context context
     * @param attrs attrs
     */
    public ShelfStyle7TittleBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Registers this view as the click listener of each given view; a null or empty array does
     * nothing.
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
        LayoutInflater.from(getContext()).inflate(R.layout.view_mainshelf_style7_tittle_bottom, this);
        searchBar = findViewById(R.id.rl_top_search);
        readTimeLayout = (LinearLayout) findViewById(R.id.ll_readTime);
        signView = (TextView)findViewById(R.id.tv_sign);
        setViewsListener(searchBar, signView, readTimeLayout);
    }


    public final void initData() {
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long curClickTime = System.currentTimeMillis();
        // lastClickTime is set even for ignored clicks, so the gap is measured from the previous
        // click of any kind: clicks at 0, 600 and 1200 ms act only on the first, since 1200 is
        // just 600 ms after 600.
        if (curClickTime - lastClickTime > 1000) {

            if (v == searchBar) {
                // 搜索图标
                EventTracker.onEvent(getContext(), "b_shelf_seach", null, 1L);
                SearchActivity.launch((Activity) getContext());
            } else if (v == signView) {
                // 签到
                if (AppPrefs.initWithContext(getContext()).isAdFreeUser()) {
                    // The tip comes from AppState.adFreeUserTip when it is non-empty, otherwise
                    // from the string resource.
                    String adFreeUserTip = AppState.adFreeUserTip ;
                    if (TextUtils.isEmpty(adFreeUserTip)) {
                        adFreeUserTip = getContext().getString(R.string.str_ad_free_user_tip);
                    }
                    ToastHelper.showShortToast(adFreeUserTip);
                } else {
                    ActionRouter.getInstance().openSignIn("sj", "书架", getContext());
                }
            } else if (v == readTimeLayout) {
                // 阅读时长
                if (!AppPrefs.initWithContext(getContext()).isAdFreeUser()) {
                    ActionRouter.getInstance().openReadTime(getContext());
                }
            }
        }
        lastClickTime = curClickTime;
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


}
