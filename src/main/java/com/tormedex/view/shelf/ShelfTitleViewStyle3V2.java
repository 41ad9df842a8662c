/*
 * Toolbar used as the shelf title bar, with sign-in, search and manage icons, a title and a time
 * text, plus a tint method that fades the bar's white background and swaps icon images as the
 * alpha changes. onFinishInflate looks up the child views, applies fonts and attaches listeners,
 * so the class needs to be inflated from a layout that holds those ids; the constructor does
 * nothing more. Clicks go through one debounced onClick, and the manage menu uses the shelf view
 * supplied by setMainShelfUI. updateSearchIconVisibility and updateSignTips refresh the icons from
 * preferences and AppState each time they are called.
 */
package com.tormedex.view.shelf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiUrls;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.activity.shelf.DialogShelfMenuManage;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.base.AppState;

import app.common.AppPrefs;
import app.common.ChineseInitialUtils;
import app.common.DeviceUtils2;
import app.common.DeviceUtils3;
import app.common.EventTracker;
import app.common.StyleConfig;

import navigation.ActivityNavigator;

import app.analytics2.EventTracker2;

import app.view.BookShelfView;

public class ShelfTitleViewStyle3V2 extends Toolbar implements View.OnClickListener {

    /**
     * Written on every click, even ignored ones, so a click acts only if it comes more than 1000
     * ms after the previous click.
     */
    public long                   lastClickTime = 0L;
    public ImageView              signInIcon;
    public TextView               signTipsText;
    public ImageView              searchIcon;
    public ImageView              manageIcon;
    public View                   titleBar;
    public TextView               titleText;
    public TextView               timeText;
    public DialogShelfMenuManage  shelfMenu;
    public BookShelfView          shelfUi;

    public ShelfTitleViewStyle3V2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime > 1000) {
            switch (v.getId()) {
                case R.id.iv_top_title_sign_in:
                    openSignInPage(getContext());
                    break;
                case R.id.iv_top_title_search:
                    EventTracker.onEvent(getContext(), "b_shelf_seach", null, 1L);
                    SearchActivity.launch((Activity) getContext());
                    break;
                case R.id.iv_top_title_manage:
                    EventTracker.onEvent(getContext(), "b_shelf_top_menu", null, 1L);
                    // The menu is created once and reused; the shelf view is reassigned on every
                    // open, so a later setMainShelfUI call still takes effect.
                    if (null == shelfMenu) {
                        shelfMenu = new DialogShelfMenuManage((Activity) getContext(), shelfUi);
                    }
                    shelfMenu.setMainShelfUI(shelfUi);
                    // Shows the menu below the manage icon, moved 10 pixels down.
                    shelfMenu.showAsDropDown(manageIcon, 0, 10);
                    break;
                default:
                    break;
            }
        }
        lastClickTime = curClickTime;
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /**
     * Static so it can be called without an instance. It builds the CenterDetailActivity intent
     * with the sign-page flags and a priMap extra, sets the analytics source, then starts the
     * activity.
     */
    public static void openSignInPage(Context context) {
        Intent intent = new Intent(context, CenterDetailActivity.class);
        intent.putExtra("url", ApiUrls.getAdVideoUrl());
        intent.putExtra("notiTitle", "签到");
        intent.putExtra("isReload", false);
        intent.putExtra("isSignPage", true);

        intent.putExtra("web", "1041");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("phoneNum", DeviceUtils3.getEmptyString(context));
        intent.putExtra("priMap", hashMap);
        EventTracker2.setSource("书架");
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    public void updateSearchIconVisibility() {
        // The icon is hidden only when the app has bottom tabs and the preference hides shelf
        // search; any other combination shows it.
        boolean newSearchIconVisible = !(DeviceUtils2.hasBottomTabs() && AppPrefs.initWithContext(getContext()).isShelfSearchHidden());
        int visibility = newSearchIconVisible ? View.VISIBLE : View.GONE;
        if (searchIcon != null) {
            searchIcon.setVisibility(visibility);
        }
    }

    /**
     * Expects initView to have found all three icons; onFinishInflate calls it right after
     * initView.
     */
    public final void bindClickListeners() {
        signInIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        manageIcon.setOnClickListener(this);
    }

    public void updateSignTips() {
        String vipTag = DeviceUtils3.getVipTag(getContext());
        // Checks run in order, so a matching VIP tag hides the tip whatever signType is. Any
        // signType other than "1", "2" or "3" leaves the tip as it was.
        if (AppState.taskRewardText.equals(vipTag)) {
            signTipsText.setVisibility(View.GONE);
        } else if ("1".equals(AppState.signType)) {
            signTipsText.setVisibility(View.GONE);
        } else if ("2".equals(AppState.signType)) {
            signTipsText.setVisibility(View.VISIBLE);
            signTipsText.setBackgroundResource(R.drawable.shape_shelf_signinmark_red);
            // Type 2 shows the sign count on a red mark; type 3 shows the VIP logo as the
            // background with empty text.
            signTipsText.setText(DeviceUtils3.getSignNum());
        } else if ("3".equals(AppState.signType)) {
            signTipsText.setVisibility(View.VISIBLE);
            signTipsText.setText("");
            signTipsText.setBackgroundResource(R.drawable.ic_vip_small_logo);
        }

    }
    public final void initView() {
        signInIcon = (ImageView) findViewById(R.id.iv_top_title_sign_in);
        signTipsText = (TextView) findViewById(R.id.tv_sign_tips);
        searchIcon = (ImageView) findViewById(R.id.iv_top_title_search);
        manageIcon = (ImageView) findViewById(R.id.iv_top_title_manage);

        titleText = (TextView) findViewById(R.id.tv_top_title_title);
        titleBar = findViewById(R.id.shelftitleview);

        timeText = (TextView) findViewById(R.id.tv_top_title_time);
        // Unless the system font is requested, the time and title texts get the Chinese font from
        // ChineseInitialUtils.
        if (!DeviceUtils2.useSystemFont()) {
            ChineseInitialUtils.applyChineseFont(timeText);
        }
        if (titleText != null && !DeviceUtils2.useSystemFont()) {
            ChineseInitialUtils.applyChineseFont(titleText);
        }
        // Runs here so the search icon starts in the right state; later calls refresh it.
        updateSearchIconVisibility();
    }

    public final void initData() {
    }

    @Override
    public void onFinishInflate() {
        // super runs first so the child views exist before the lookups; views, data and listeners
        // are then set in that order.
        super.onFinishInflate();
        initView();
        initData();
        bindClickListeners();
    }

    public void setMainShelfUI(BookShelfView shelfUi) {
        this.shelfUi = shelfUi;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base handling still runs, but returning false reports the touch as unconsumed, so it
        // passes on to the parent instead of stopping at the toolbar.
        super.onTouchEvent(event);
        return false;
    }

    /**
     * alphaF is taken as a fraction from 0 to 1: e.g. 0.4 gives alpha (int)(255 * 0.4) = 102 on a
     * white background, and the title text gets the same fraction.
     */
    public void setTint(float alphaF) {
        if (titleText != null) {
            titleText.setAlpha(alphaF);
        }

        int alpha = (int) (255 * alphaF);
        titleBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        // style11 leaves the icons as they are. style4 and every other style switch both icons to
        // their alternate images once alphaF is above 0.5, and exactly 0.5 keeps the white or
        // default set.
        if (StyleConfig.getStyle().equals("style11")) {
        } else if (StyleConfig.getStyle().equals("style4")) {
            if (alphaF > 0.5f) {
                searchIcon.setImageResource(R.drawable.dz_shelf_search_gray);
                manageIcon.setImageResource(R.drawable.dz_shelf_more_gray);
            } else {
                searchIcon.setImageResource(R.drawable.dz_shelf_search);
                manageIcon.setImageResource(R.drawable.dz_shelf_more);
            }
        } else {
            if (alphaF > 0.5f) {
                searchIcon.setImageResource(R.drawable.ic_search_pressed);
                manageIcon.setImageResource(R.drawable.ic_manage_normal);
            } else {
                searchIcon.setImageResource(R.drawable.ic_search_white);
                manageIcon.setImageResource(R.drawable.ic_manage_white);
            }
        }
    }
}
