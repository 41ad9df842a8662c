package com.tormedex.recharge.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeListBeanInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.recharge.RechargeSelectMoneyView;
import com.tormedex.view.recharge.RechargeSelectPayWayView;

import java.util.HashMap;
import java.util.List;

import app.presenter.RechargeListPresenterImpl;
import app.view.RechargeView;
import navigation.ActivityNavigator;

/**
 * Recharge page (opened by RechargeListPresenterImpl.openRechargeList, or from a push with
 * "push_id"): the pay ways and amounts the server lists; paying goes through the presenter to the
 * pay SDK. The first-charge ids come with the intent.
 */
public class RechargeListActivity extends ActivityNavigator implements RechargeView {

    private DianZhongCommonTitle commonTitle;
    private RechargeSelectPayWayView payWayView;
    private RechargeSelectMoneyView moneyView;
    private TextView payButton;
    private RechargeListPresenterImpl presenter;
    private RechargeListBean selectedPayWay;


    public static void launch(Activity context) {
        Intent intent = new Intent(context, RechargeListActivity.class);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    public static void launch(Activity context, String pushId) {
        Intent intent = new Intent(context, RechargeListActivity.class);
        intent.putExtra("push_id", pushId);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recharge_list);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        payWayView = findViewById(R.id.recharge_payway_view);
        moneyView = findViewById(R.id.recharge_money_view);
        payButton = findViewById(R.id.tv_recharge_pay);
        payWayView.setListUI(this);
        moneyView.setListUI(this);
    }

    @Override
    public void initData() {
        commonTitle.setTitle("充值");
        presenter = new RechargeListPresenterImpl(this);
        presenter.activityIntent = getIntent();
        presenter.showLoading();
        presenter.loadRechargeListData("", "", 0);
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonRecharge(getSelectMoneyBean());
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public String getTagName() {
        return "RechargeListActivity";
    }

    public String getFirstChargeActId() {
        return getIntent().getStringExtra("firstChargeActId");
    }

    public String getFirstChargeSetId() {
        return getIntent().getStringExtra("firstChargeSetId");
    }

    public String getFirstChargeGroupId() {
        return getIntent().getStringExtra("firstChargeGroupId");
    }

    /** The server's list: its pay ways, the first one selected with its amounts. */
    @Override
    public void setRechargeList(RechargeListBeanInfo info) {
        List<RechargeListBean> payWays = info.getRechargeBeanList();
        payWayView.setPayWays(payWays, null);
        referenceSelectPaywayView(payWays.get(0));
    }

    @Override
    public void referenceSelectPaywayView(RechargeListBean bean) {
        selectedPayWay = bean;
        payWayView.selectPayWay(bean);
        moneyView.loadMoneyList(bean.getRechargeMoneyList());
    }

    @Override
    public void referenceSelectMoneyView(RechargeMoneyBean bean) {
        moneyView.setSelectedBean(bean);
    }

    @Override
    public RechargeMoneyBean getSelectMoneyBean() {
        return moneyView.getSelectedBean();
    }

    @Override
    public String getSelectedPayWayId() {
        return selectedPayWay == null ? "" : selectedPayWay.id;
    }

    @Override
    public void buttonRecharge(RechargeMoneyBean bean) {
        presenter.buttonRecharge(bean);
    }

    @Override
    public ActivityNavigator getHostActivity() {
        return this;
    }

    @Override
    public void setNetErrorShow() {
        showMessage(R.string.net_work_notcool);
    }

    @Override
    public void setRequestDataSuccess() {
        presenter.showRechargeList();
    }

    @Override
    public void removeMoneyBean(RechargeMoneyBean bean) {
        if (selectedPayWay != null && selectedPayWay.getRechargeMoneyList().remove(bean)) {
            moneyView.loadMoneyList(selectedPayWay.getRechargeMoneyList());
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void finishActivityNoAnim() {
        finishNoAnim();
    }

    @Override
    public void closedCurrentPage() {
        finish();
    }

    @Override
    public int getRechargeLotteryType() {
        return getIntent().getIntExtra("recharge_type", 0);
    }

    @Override
    public String getSelectCouponId() {
        String couponId = getIntent().getStringExtra("selectedCouponId");
        return couponId == null ? "" : couponId;
    }

    @Override
    public String getLogCouponStatus() {
        return "";
    }

    @Override
    public void setPayInfoSaveMoney(RechargeMoneyBean bean) {
    }

    @Override
    public void saveAutoOrderSetting() {
    }

    @Override
    public void referencePay() {
    }

    @Override
    public void setVipOpenTopInfo(VipOpenListBeanInfo.VipOpenListBean bean) {
    }

    @Override
    public void setPackOrderInfoView(String lotteryWelfareId, String lotteryId, String lotteryDeadline, String channelId) {
    }

    @Override
    public void setInfoViewStatus(int rechargePackOrder) {
    }

    @Override
    public void intentToTwoLevelPage(RechargeListBean bean) {
    }

    @Override
    public void addFreeBookToShelf() {
    }

    @Override
    public void setLotteryTitle(String lotteryName) {
        commonTitle.setTitle(lotteryName);
    }

    @Override
    public void setLotteryOrderInfo(HashMap<String, String> lotteryWelfareOrderMap) {
    }

    @Override
    public void setLotOrderViewInfos(String[] lotteryWelfareOrderInfos) {
    }

    @Override
    public void referenceCouponView(RechargeMoneyBean bean) {
    }

    @Override
    public void referenceSelectVip(RechargeMoneyBean bean) {
    }

    @Override
    public void lotteryFailed() {
        finish();
    }

    @Override
    public boolean showCouponTip() {
        return false;
    }

    @Override
    public boolean showMoneyCouponTip() {
        return false;
    }
}
