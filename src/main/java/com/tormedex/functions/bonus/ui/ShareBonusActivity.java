/*
 * Shows the share-bonus event page as a pull-to-refresh list: one header cell and then one cell
 * per event in the loaded ShareBonusBean. Whether the event is on is decided by
 * AdManagerImpl.isSupportShareBonusAd(), both before the page is opened and again in initData. The
 * page only creates its BonusSharePresenter when the event is on. The presenter loads the data and
 * reports back through the ShareBonusCallback methods here: onShareBonus rebuilds the list,
 * onAwarded shows rewards, and setShareButtonEnabled drives the refresh spinner. Rewards wait in
 * the shared AwardQueue singleton, which showAwardDialog drains one dialog at a time and onDestroy
 * empties.
 */
package com.tormedex.functions.bonus.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dianzhong.dxks01.R;
import com.tormedex.functions.bonus.bean.ApplyShareBonusBean;
import com.tormedex.functions.bonus.bean.GetBonusBean;
import com.tormedex.functions.bonus.bean.ShareBonusBean;
import com.tormedex.functions.bonus.ui.cell.BonusItemView;
import com.tormedex.functions.bonus.ui.cell.HeaderItemView;
import com.tormedex.view.CustomSwipeRefreshLayout;
import com.tormedex.view.DianZhongCommonTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import ad2.AdManagerImpl;
import app.base.SwipeBackActivity;
import app.common.AdManager;
import app.share2.BonusSharePresenter;
import app.ui.ToastHelper;
import award.AwardQueue;
import bonus.BonusViewFactory;
import navigation.ActivityNavigator;
import reader.bonus.ShareBonusCallback;
import recycler.CellAdapter;

/**
 * 分享活动页面
 */
public class ShareBonusActivity extends SwipeBackActivity implements ShareBonusCallback, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Stays null when the event is off at initData, so onRefresh and onDestroy check it before
     * use.
     */
    public BonusSharePresenter presenter;

    public CustomSwipeRefreshLayout swipeRefreshLayout;
    public DianZhongCommonTitle titleView;
    public RecyclerView recyclerView;
    public CellAdapter adapter;

    /**
     * Opens the page only when the event is on; otherwise it shows a short toast ("the event has
     * not started, please look at other events") and starts nothing.
     */
    public static void launch(Context ct) {
        if (isShareBonusEnabled()) {
            Intent intent = new Intent();
            intent.setClass(ct, ShareBonusActivity.class);
            ct.startActivity(intent);
            ActivityNavigator.showActivity(ct);
        } else {
            ToastHelper.showShortToast("活动未开始，请关注其他活动");
        }
    }

    /**
     * Returns the ad manager's share-bonus support flag as it is, so this check and the event
     * being on are one and the same.
     */
    public static boolean isShareBonusEnabled() {
        if (AdManagerImpl.getInstance().isSupportShareBonusAd()) {
            return true;
        }
        return false;
    }

    @Override
    public String getTagName() {
        return ShareBonusActivity.class.getSimpleName();
    }

    @Override
    public void initData() {
        // The event check is repeated here because the page can be started without going through
        // launch; when the event is off, presenter stays null and nothing is loaded.
        if (isShareBonusEnabled()) {
            presenter = new BonusSharePresenter(this);
            presenter.loadShareBonus();
        } else {
            ToastHelper.showShortToast("活动未开始，请关注其他活动");
        }
    }

    @Override
    public void initView() {
        titleView = (DianZhongCommonTitle) findViewById(R.id.commontitle);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        // Sets the colours the refresh spinner cycles through, using holo colour resources, and
        // only on Ice Cream Sandwich or later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            swipeRefreshLayout.setColorSchemeResources(
                    android.R.color.holo_orange_dark,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set here because initView finds its title, list and refresh views
        // by id in it.
        setContentView(R.layout.ac_share_bonus);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // AwardQueue is a process-wide singleton, so clearing it on destroy drops any reward
        // dialogs still waiting instead of carrying them into a later visit.
        AwardQueue.getInstance().clear();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void setListener() {

        titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this);

    }

    @Override
    public void onRefresh() {
        // A pull with no presenter (event off) would otherwise leave the spinner running, so it is
        // stopped at once.
        if (presenter != null) {
            presenter.loadShareBonus();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the permission result to the presenter before the base class handles it.
        presenter.onPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onShareBonus(ShareBonusBean item) {
        // Only a bean with at least one event rebuilds the list and then shows pending rewards; a
        // null bean or an empty list shows the "not started" toast and leaves the current list as
        // it is.
        if (item != null && item.act_list != null && item.act_list.size() > 0) {
            refreshItems(item);
            showAwardDialog();
        } else {
            ToastHelper.showShortToast("活动未开始，请关注其他活动");
        }
    }

    @Override
    public void onShareClosed() {
        // Rebinding every cell makes each BonusItemView recompute its button text and state,
        // including its countdowns, after sharing ends.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAwarded(GetBonusBean bean, ShareBonusBean.BonusItem listBean) {
        // Only a claim result that carries an award item starts the reward dialog chain.
        if (bean.awardItemBean != null) {
            showAwardDialog();
        }
    }

    @Override
    public void onApplied(ApplyShareBonusBean bean, ShareBonusBean.BonusItem listBean) {
    }

    /**
     * Builds the adapter on first use, then rebuilds all rows: the header sits at position 0 and
     * act_list item i at position i + 1. For example, three events give four rows.
     */
    public final void refreshItems(ShareBonusBean shareBonus) {
        if (shareBonus == null) {
            return;
        }
        if (adapter == null) {
            adapter = new CellAdapter(this);
            recyclerView.setAdapter(adapter);
        }

        // Rows are cleared before they are added again, so a repeat load replaces the list instead
        // of adding to it.
        if (adapter.getItemCount() > 0) {
            adapter.clearItems();
        }

        // 处理 头
        BonusViewFactory headerFactory = BonusViewFactory.create();
        // The header and every item get the presenter as their listener, so clicks in any cell
        // reach the same presenter.
        headerFactory.setListener(presenter);
        headerFactory.setData(shareBonus);
        headerFactory.setViewClass(HeaderItemView.class);
        adapter.addItem(headerFactory);

        // 处理item
        if (shareBonus.act_list != null && shareBonus.act_list.size() > 0) {
            // The size is read once, so the loop covers exactly the events present when the
            // refresh started.
            int count = shareBonus.act_list.size();
            for (int i = 0; i < count; i++) {
                ShareBonusBean.BonusItem bonus = shareBonus.act_list.get(i);
                BonusViewFactory factory = BonusViewFactory.create();
                factory.setListener(presenter);
                factory.setData(bonus);
                factory.setViewClass(BonusItemView.class);
                adapter.addItem(factory);
            }
        }
        // A single full refresh after all rows are added redraws the rebuilt list in one pass.
        adapter.notifyDataSetChanged();
    }

    // 设置全屏刷新的loading状态
    @Override
    public void setShareButtonEnabled(boolean enabled) {
        // The flag is passed straight through: true shows the spinner and false hides it.
        swipeRefreshLayout.setRefreshing(enabled);
    }

    // 弹出广告结束奖励
    public void showAwardDialog() {
        // Takes one reward off the queue and shows its ad dialog. That dialog's dismiss callback
        // calls this method again, so queued rewards appear one after another until the queue is
        // empty. For example, with two queued awards, closing the first dialog opens the second,
        // and closing the second finds nothing left.
        if (AwardQueue.getInstance().hasPendingAward()) {
            final GetBonusBean.AwardItemBean shareFissionItem = AwardQueue.getInstance().pollAward();
            AdManager.showAdDialog(this, shareFissionItem.confId, null, null, shareFissionItem.award, shareFissionItem.award, "bonus", new AdManager.OnAdDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    showAwardDialog();
                }
            });
        }
    }

}
