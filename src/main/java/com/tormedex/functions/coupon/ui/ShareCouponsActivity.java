/*
 * Shows the share-coupon screen: a header with a countdown and a list of coupons, both filled from
 * the CouponsBean that CouponPresenter hands back through setCouponsData. initData creates the
 * presenter and starts the first load. Coupons are loaded again on pull-to-refresh, on the retry
 * button, on resume after a pause, and when either countdown finishes. Each load rebuilds the list
 * and picks which countdown to run. The two CountDownHelper timers are reused between loads and
 * are cancelled and dropped in onDestroy. The activityShown and centerReported flags keep their
 * analytics reports to one per activity instance.
 */
package com.tormedex.functions.coupon.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.functions.coupon.bean.CouponItem;
import com.tormedex.functions.coupon.bean.CouponsBean;
import com.tormedex.functions.coupon.cell.CouponItemFooterView;
import com.tormedex.functions.coupon.cell.CouponItemView;
import com.tormedex.view.CustomSwipeRefreshLayout;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import recycler.CellAdapter;

import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.base.SwipeBackActivity;
import contract.ShareCouponsView;
import coupon.CouponViewFactory;
import navigation.ActivityNavigator;
import app.coupon.CouponPresenter;
import util.CountDownHelper;
import app.common.DeviceUtils3;

public class ShareCouponsActivity extends SwipeBackActivity implements ShareCouponsView, SwipeRefreshLayout.OnRefreshListener {

    public DianZhongCommonTitle commonTitle;
    public RecyclerView recyclerView;
    public CellAdapter adapter;
    public View loadingView;
    public CustomSwipeRefreshLayout swipeRefreshLayout;
    public CouponPresenter presenter;
    public TextView topTitleView;
    public TextView topDesView;
    public TextView countDownHourView;
    public TextView countDownMinuteView;
    public TextView countDownSecondView;
    public TextView countDownTitleView;
    public CountDownHelper distanceTimer;
    public CountDownHelper countDownTimer;
    public View topInfoLayout;
    public View countDownLayout;
    public View emptyView;
    public DianzhongDefaultView defaultView;

    /**
     * Set in onPause and checked in onResume, so coupons are reloaded only when the user comes
     * back to the screen. The first resume after creation relies on the load started in initData.
     */
    public boolean paused = false;

    /**
     * Holds the last bean passed to setCouponsData. getGroupId and getSetId read it and return ""
     * before any data arrives or after a null bean.
     */
    public CouponsBean couponsBean;

    /**
     * Only reportActivityShow sets this flag, so activity_show is logged once for each instance.
     */
    public boolean activityShown;//活动上报

    /**
     * Guards only the arrival report for a non-empty coupon list. The empty-list branch of
     * showCoupons does not read this flag.
     */
    public boolean centerReported;

    /**
     * setContentView
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_share_coupons);
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.transparent;
    }

    /**
     * launch
     *
     * @param originActivity originActivity
     */
    public static void launch(Context originActivity) {
        Intent intent = new Intent();
        intent.setClass(originActivity, ShareCouponsActivity.class);
        originActivity.startActivity(intent);
        ActivityNavigator.showActivity(originActivity);
    }


    @Override
    public String getTagName() {
        return ShareCouponsActivity.class.getSimpleName();
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        commonTitle.setBackground(null);
        commonTitle.setLeftBackImage(R.drawable.ab_com_common_back_style_selector);
        commonTitle.setTitleTextColor(getResources().getColor(R.color.white));

        // Only the top margin is replaced, with the value from
        // DeviceUtils3.getStatusBarHeightByReflection. Left, right and bottom margins are kept.
        // The window neither fits system windows nor colours the status bar, so without this the
        // title would sit under the status bar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commonTitle.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, DeviceUtils3.getStatusBarHeightByReflection(getContext()), layoutParams.rightMargin, layoutParams.bottomMargin);

        recyclerView = findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        // The four colours cycle in the refresh spinner. The call is made only on API 14 and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_dark, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);
        }

        topTitleView = (TextView) findViewById(R.id.tv_top_title);
        topDesView = (TextView) findViewById(R.id.tv_top_des);
        countDownHourView = (TextView) findViewById(R.id.tv_count_down_h);
        countDownMinuteView = (TextView) findViewById(R.id.tv_count_down_m);
        countDownSecondView = (TextView) findViewById(R.id.tv_count_down_s);

        countDownTitleView = (TextView) findViewById(R.id.tv_count_down_title);


        emptyView = findViewById(R.id.emptyview);
        defaultView = findViewById(R.id.defaultview_nonet);
        loadingView = findViewById(R.id.ll_loading);

        findViewById(R.id.v_top_bg);
        findViewById(R.id.v_top_bg_oval);
        topInfoLayout = findViewById(R.id.rl_top);
        countDownLayout = findViewById(R.id.ll_count_down);
    }

    @Override
    public void initData() {
        // presenter exists only from here on, which is why the retry button, onResume and
        // onDestroy null-check it.
        presenter = new CouponPresenter(this);
        presenter.loadCoupons();
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this);

        // The retry button hides the no-network view, shows the loading view and reloads. A
        // successful setCouponsData hides both views again.
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                defaultView.setVisibility(View.GONE);
                if (null != presenter) {
                    loadingView.setVisibility(View.VISIBLE);
                    presenter.loadCoupons();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void onDestroy() {
        // Cancelling and nulling both timers stops their countdowns; their onFinish callbacks
        // would otherwise call presenter.loadCoupons.
        super.onDestroy();

        if (null != presenter) {
            presenter.release();
        }

        if (null != distanceTimer) {
            distanceTimer.cancel();
            distanceTimer = null;
        }

        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload runs only when onPause came first. paused is then cleared, so the next resume
        // does not reload unless another pause happens.
        if (null != presenter && paused) {
            presenter.loadCoupons();
        }
        paused = false;
    }

    /**
     * 上报活动信息
     *
     * @param activityId 活动ID
     */
    public final void reportActivityShow(String activityId) {
        // Later calls return here, even when they pass a different activityId.
        if (activityShown) {
            return;
        }
        final HashMap<String, String> map = new HashMap<>();
        map.put("item_type", "activity_show");
        map.put("activity_id", activityId);
        StatisticsManager.getInstance().logEvent("event_share_coupons", map, null);
        activityShown = true;
    }


    @Override
    public void showRefreshing(boolean isShow) {
        swipeRefreshLayout.setRefreshing(isShow);
    }

    @Override
    public void showNoNetView() {
        defaultView.setVisibility(View.VISIBLE);
    }


    @Override
    public void setCouponsData(CouponsBean bean) {
        // A null bean still hides the loading and no-network views, but showTopInfo and
        // showCoupons then return early, so the previous header and list stay on screen.
        couponsBean = bean;
        loadingView.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);

        showTopInfo(bean);
        showCoupons(bean);
    }

    /**
     * 显示top信息
     *
     * @param bean bean
     */
    public final void showTopInfo(CouponsBean bean) {
        if (bean == null) {
            return;
        }
        // The header shows only when both timeLimit and dailyNew are non-empty. If distanceMs > 0,
        // the until-new countdown runs and the end countdown is stopped. Otherwise both timers are
        // stopped and the end countdown starts; it hides the row itself when countdown <= 0.
        if (!TextUtils.isEmpty(bean.timeLimit) && !TextUtils.isEmpty(bean.dailyNew)) {
            //时间说明
            topInfoLayout.setVisibility(View.VISIBLE);
            topTitleView.setText("" + bean.timeLimit);
            topDesView.setText("" + bean.dailyNew);
            if (bean.distanceMs > 0) {
                if (null != countDownTimer) countDownTimer.cancel();
                startDistanceCountDown(bean);
            } else {
                if (null != distanceTimer) distanceTimer.cancel();
                if (null != countDownTimer) countDownTimer.cancel();
                startCountDown(bean);
            }
        } else {
            // Stopping both timers here keeps a hidden header from ticking.
            if (null != distanceTimer) distanceTimer.cancel();
            if (null != countDownTimer) countDownTimer.cancel();
            topInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示优惠劵
     *
     * @param bean bean
     */
    public final void showCoupons(CouponsBean bean) {
        if (bean == null) {
            return;
        }
        // The adapter is created on the first non-null bean and then reused. Its items are cleared
        // on every load, so new data replaces the list instead of adding to it.
        if (adapter == null) {
            adapter = new CellAdapter(this);
            recyclerView.setAdapter(adapter);
        }

        if (adapter.getItemCount() > 0) {
            adapter.clearItems();
        }

        if (null != bean.robCouponList && bean.robCouponList.size() > 0) {
            // The first coupon's sclId is the id used for both the arrival report and the
            // activity-show report.
            String sclId = bean.robCouponList.get(0).sclId;
            if (!centerReported) {
                EventTracker2.reportAction("到达领券中心", sclId, "", bean.setId, bean.groupId);
                centerReported = true;
            }
            //有数据隐藏空布局
            emptyView.setVisibility(View.GONE);
            int size = bean.robCouponList.size();
            // Each coupon gets its own factory, with presenter as the listener and CouponItemView
            // as the cell. One footer cell with null data follows the coupons, and it is added
            // only when the list is non-empty.
            for (int i = 0; i < size; i++) {
                CouponItem item = bean.robCouponList.get(i);
                CouponViewFactory factory = CouponViewFactory.create();
                factory.setListener(presenter);
                factory.setData(item);
                factory.setViewClass(CouponItemView.class);
                adapter.addItem(factory);
            }
            CouponViewFactory factory = CouponViewFactory.create();
            factory.setListener(presenter);
            factory.setData(null);
            factory.setViewClass(CouponItemFooterView.class);
            adapter.addItem(factory);

            //上报有效的ID
            reportActivityShow(bean.robCouponList.get(0).sclId);
        } else {
            // With no coupons, the arrival report is sent with an empty sclId on every such load.
            EventTracker2.reportAction("到达领券中心", "", "", bean.setId, bean.groupId);
            //没有数据显示空布局
            emptyView.setVisibility(View.VISIBLE);
        }

        // This runs in both branches, so a list cleared above is redrawn as empty.
        adapter.notifyDataSetChanged();
    }

    /**
     * 开启距离倒计时
     *
     * @param bean bean
     */
    public final void startDistanceCountDown(final CouponsBean bean) {
        // The timer and its listener are created only on the first call, so the listener keeps the
        // bean from that call. Later calls only cancel the timer and restart it from the new
        // bean's distanceMs.
        countDownTitleView.setText("距上新:");
        countDownLayout.setVisibility(View.VISIBLE);
        if (null == distanceTimer) {
            distanceTimer = new CountDownHelper();
            String[] values = CountDownHelper.formatTime(bean.distanceMs);
            // Shows the starting time at once instead of waiting for the first tick.
            showCountDown(values);

            distanceTimer.setListener(new CountDownHelper.Listener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    String[] values = CountDownHelper.formatTime(millisUntilFinished);
                    showCountDown(values);
                    bean.distanceMs--;
                }

                @Override
                public void onFinish() {
                    bean.distanceMs = 0;
                    // distanceMs is zeroed and the coupons are reloaded. The new data decides
                    // whether the end countdown takes over.
                    presenter.loadCoupons();
                }
            });
        }
        // Cancelling before start keeps two runs of the same timer from overlapping when new data
        // arrives.
        distanceTimer.cancel();
        distanceTimer.start(bean.distanceMs, 1000);
    }

    /**
     * 开启倒计时
     *
     * @param bean bean
     */
    public final void startCountDown(final CouponsBean bean) {

        // A countdown of zero or less shows the ended state and starts no timer.
        if (bean.countdown <= 0) {
            showCountDownEnded();
            return;
        }

        countDownTitleView.setText("距结束:");
        countDownLayout.setVisibility(View.VISIBLE);
        if (null == countDownTimer) {
            countDownTimer = new CountDownHelper();
            String[] values = CountDownHelper.formatTime(bean.countdown);
            showCountDown(values);
        }

            // Unlike the distance timer, a new listener is attached on every call, so ticks always
            // update the bean from the latest call.
            countDownTimer.setListener(new CountDownHelper.Listener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    //对时间进行倒计时减少
                    bean.countdown -= 1000;

                    ALog.debug("onTick  value.countdown:", "" + bean.countdown);
                    String[] values = CountDownHelper.formatTime(bean.countdown);
                    showCountDown(values);
                }

                @Override
                public void onFinish() {
                    // Zeroes the countdown, hides the countdown row, then reloads to get the next
                    // period.
                    bean.countdown = 0;
                    //倒计时结束
                    showCountDownEnded();
                    presenter.loadCoupons();
                }
            });

        countDownTimer.cancel();
        countDownTimer.start(bean.countdown, 1000);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only starts the load. The spinner is driven through showRefreshing.
        presenter.loadCoupons();
    }

    public String getGroupId() {
        return couponsBean != null ? couponsBean.groupId : "";
    }


    public String getSetId() {
        return couponsBean != null ? couponsBean.setId : "";
    }

    /**
     * 倒计时结束
     */
    public final void showCountDownEnded() {
        // Hides the countdown row. Both start methods rewrite the title and make the row visible
        // again.
        countDownTitleView.setText("已结束");
        countDownLayout.setVisibility(View.GONE);
    }

    /**
     * values needs at least three entries; indexes 0, 1 and 2 fill the hour, minute and second
     * views in that order.
     */
    public final void showCountDown(String[] values) {
        countDownHourView.setText(values[0]);
        countDownMinuteView.setText(values[1]);
        countDownSecondView.setText(values[2]);
    }
}
