/*
 * Lists the user's auto-renewing VIP subscriptions and lets the user cancel them. initData creates
 * an AutoBuyVipPresenter and requests the list. The presenter answers through the AutoBuyView
 * callbacks: setDataList builds one CancelAutoVipItemView row per item, and showEmptyView swaps in
 * the placeholder. showConfirmDialog asks for confirmation and then cancels by the item's
 * protocolId. On success the list is reloaded and the server's message is shown in a confirm-only
 * dialog.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.AutoBuyVipBean;
import com.tormedex.view.CancelAutoVipItemView;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import navigation.ActivityNavigator;
import app.dialog.CancelVipDialog;
import app.presenter.AutoBuyVipPresenter;
import app.view.AutoBuyView;

/**
 * CancelAutoBuyVipActivity
 */
public class CancelAutoBuyVipActivity extends ActivityNavigator implements
        View.OnClickListener, AutoBuyView {
    private DianZhongCommonTitle mCommonTitle;
    private DianzhongDefaultView view_empty;
    private LinearLayout ll_order_list;
    /**
     * Created in initData; every load and cancel request goes through this one presenter.
     */
    private AutoBuyVipPresenter mPresenter;

    @Override
    public void initData() {
        mPresenter = new AutoBuyVipPresenter(this);
        // The first load starts as soon as the presenter exists; results arrive through
        // setDataList or showEmptyView.
        mPresenter.loadAutoBuyInfo();
    }

    @Override
    public void initView() {
        mCommonTitle = (DianZhongCommonTitle) findViewById(R.id.commontitle);
        ll_order_list = (LinearLayout) findViewById(R.id.ll_order_list);
        view_empty = (DianzhongDefaultView) findViewById(R.id.view_empty);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // This click handler only reports to analytics and takes no other action.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_auto_buy_vip);
    }

    @Override
    public String getTagName() {
        return null;
    }

    @Override
    public void setListener() {
        mCommonTitle.setLeftClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void setDataList(ArrayList<AutoBuyVipBean.Item> data) {
        // Restores the list if an earlier showEmptyView hid it; data must be non-null, since its
        // size is read below.
        ll_order_list.setVisibility(View.VISIBLE);
        view_empty.setVisibility(View.GONE);
        // Clearing first means a reload, such as the one after a successful cancel, replaces the
        // rows instead of appending duplicates. An empty list leaves the container visible but
        // with no rows.
        ll_order_list.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            AutoBuyVipBean.Item item = data.get(i);
            ll_order_list.addView(generateChildView(item));
        }
    }

    @Override
    public void showEmptyView() {
        ll_order_list.setVisibility(View.GONE);
        view_empty.setVisibility(View.VISIBLE);
    }

    private View generateChildView(AutoBuyVipBean.Item item) {
        // Each row is built with this activity as its second argument and filled from a single
        // item.
        CancelAutoVipItemView cav = new CancelAutoVipItemView(getContext(), this);
        cav.setData(item);
        return cav;
    }

    public static void launch(Activity activity) {
        Intent mIntent = new Intent(activity, CancelAutoBuyVipActivity.class);
        activity.startActivity(mIntent);
        // Same two-step start as the menu screen: start the activity, then call
        // ActivityNavigator.showActivity with the caller.
        ActivityNavigator.showActivity(activity);
    }

    public void showConfirmDialog(final AutoBuyVipBean.Item item) {
        CancelVipDialog dialog = new CancelVipDialog(getContext());
        // The dialog title embeds item.name into a fixed question, so each prompt names the
        // subscription being cancelled.
        dialog.setTitle(String.format("您真的要取消续订%s特权嘛？", item.name));
        // The lambda captures the item, so the cancel request is sent only if the user confirms,
        // and only for that row.
        dialog.setConfirmListener(() -> cancelAutoOrder(item));
        dialog.show();
    }

    private void cancelAutoOrder(AutoBuyVipBean.Item item) {
        // Only protocolId is sent to the server; the other fields of the item are not used for
        // cancelling.
        mPresenter.cancelAutoBuy(item.protocolId);
    }

    @Override
    public void cancelOrderSuccess(String message) {
        // Requests a fresh list before showing the result, so the cancelled subscription drops out
        // through setDataList or showEmptyView.
        mPresenter.loadAutoBuyInfo();
        CancelVipDialog dialog = new CancelVipDialog(getContext());
        dialog.setTitle(message);
        // A result notice needs only acknowledgement, so the dialog shows a single confirm button.
        dialog.showConfirmOnly();
        dialog.show();
    }
}
