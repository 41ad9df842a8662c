/*
 * Shows a single-chapter order prompt with a close icon, the chapter name and an image button, and
 * turns an accepted tap on that button into an event-bus message carrying a rewarded feed config.
 * The constructor finds the views before setListeners attaches handlers to them. bindData stores
 * orderInfo and the bottomBtn parsed from it, and performOrderAction, reportOrderEvent and the
 * button handler read both afterwards. An exposure is traced on bind, and a click trace plus an
 * analytics event follow an accepted tap.
 */
package com.tormedex.view.recharge;

import app.analytics2.EventTracker2;
import app.analytics2.ReportTracker;
import app.analytics2.StatisticsManager;
import app.common.EquityAwardParser;
import app.common.ImageLoader;
import app.presenter.PayView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.OrderBottomBtnBean;
import com.tormedex.event.EventBusUtils;
import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

/**
 * 主要用于订单页面。
 *
 */
public class OrderSingleChapterV5View extends BaseOrderChapterView {

    public ImageView closeImage;
    public TextView chapterNameView;
    public ImageView bottomBtnView;
    public PaySingleOrderBeanInfo orderInfo;
    public long lastClickTime;
    public OrderBottomBtnBean bottomBtn;

    /**
     * OrderSingleChapterV5View
     *
     * @param context context
     */
    public OrderSingleChapterV5View(Context context) {
        this(context, null);
    }

    /**
     * OrderSingleChapterV5View
     *
     * @param context context
     * @param attrs   attrs
     */
    public OrderSingleChapterV5View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context      Context
     * @param attrs        AttributeSet
     * @param defStyleAttr defStyleAttr
     */
    public OrderSingleChapterV5View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        setListeners();
    }

    /**
     * Inflates with attachToRoot true, so findViewById finds the layout's views as children of
     * this view.
     */
    public final void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.view_single_order_v5, this, true);

        closeImage = findViewById(R.id.imageViewClose);

        chapterNameView = findViewById(R.id.tvChapterName);
        bottomBtnView = findViewById(R.id.iv_bottom_btn);
    }

    /**
     * The first match wins in the order lot, ad, rewarded feed, so a button that is both lot and
     * ad gets the lot label. One that matches none keeps "DeepLink", and the button's url is sent
     * with the label.
     */
    public final void reportOrderEvent() {
        HashMap<String, String> map = new HashMap<>();
        String type = "DeepLink";
        if (bottomBtn.isLotOrder()) {
            type = "批量订购";
        } else if (bottomBtn.isAdType()) {
            type = "看广告";
        } else if (bottomBtn.isRewardFeedType()) {
            type = "激励信息流";
        }

        map.put("type", type);
        map.put("url", bottomBtn.url);
        StatisticsManager.getInstance().trackEvent("dgdz", "6",
                "", map, null);
    }

    /**
     * Action 1 traces an exposure and 2 a click; other values, or a missing orderInfo, orderPage
     * or bottomBtn, send nothing.
     */
    public final void performOrderAction(int action) {
        if (orderInfo == null || orderInfo.orderPage == null) {
            return;
        }
        String bookId = orderInfo.bookId;
        String bookName = orderInfo.orderPage.bookName;
        if (bottomBtn == null) {
            return;
        }
        if (action == 1) {
            EventTracker2.reportExposeTrace(bookId, bookName, bottomBtn.type, bottomBtn.url);
        } else if (action == 2) {
            EventTracker2.reportClickTrace(bookId, bookName, bottomBtn.type, bottomBtn.url);
        }
    }

    /**
     * A null orderInfo leaves earlier state untouched, and one without orderPage is stored but
     * nothing is shown or traced. The show report tagged "v5" is sent only when autoOrder is true.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void bindData(PaySingleOrderBeanInfo orderInfo, boolean autoOrder) {
        if (orderInfo == null) {
            return;
        }
        this.orderInfo = orderInfo;

        if (orderInfo.orderPage == null) {
            return;
        }

        chapterNameView.setText(orderInfo.orderPage.chapterName);


        // Replaced on every bind, so the click handler and the reports use the latest order's
        // button.
        bottomBtn = EquityAwardParser.parseBottomBtn(orderInfo);
        ImageLoader.getInstance().displayImage(getContext(), bottomBtnView, bottomBtn.imgUrl,
                R.drawable.bg_reward_feed_order);
        if (bottomBtn.isAdType()) {
            int remainNum = bottomBtn.remainNum;
        }

        performOrderAction(1);
        if (autoOrder) {
            ReportTracker.reportDzdgShow(orderInfo, "v5");
        }
    }

    public final void setListeners() {
        // Read once here and captured by both handlers, so they keep using the presenter that was
        // present when the listeners were set.
        final PayView payView = getSingleOrderPresenter();
        closeImage.setOnClickListener(new View.OnClickListener() {
            // Without a presenter the host is finished, which needs the view's Context to be an
            // Activity; otherwise result code 1 reports the cancellation.
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (payView == null) {
                    ((Activity) getContext()).finish();
                } else {
                    payView.showPayResult(1, "界面返回键取消",
                            true, true, true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        bottomBtnView.setOnClickListener(new View.OnClickListener() {
            // Every exit path calls the tracking helper, so ignored taps are tracked too.
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // ignore repeated clicks within 500 ms
                if (SystemClock.elapsedRealtime() - lastClickTime < 500L) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Only accepted taps update the time: after a tap at 1000 ms, taps at 1300 and
                // 1450 ms are dropped and one at 1500 ms is accepted.
                lastClickTime = SystemClock.elapsedRealtime();
                if (bottomBtn == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The rewarded feed config goes into the bundle under "reward_feed_config"; the
                // presenter, if there is one, then gets result code 2.
                Bundle bundle = new Bundle();
                bundle.putSerializable("reward_feed_config", bottomBtn.rewardFeedAd);
                EventBusUtils.sendMessage(81111130, "0", bundle);
                if (payView != null) {
                    payView.showPayResult(2, "拉起激励信息流",
                            false, false, false);
                }
                performOrderAction(2);
                reportOrderEvent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
