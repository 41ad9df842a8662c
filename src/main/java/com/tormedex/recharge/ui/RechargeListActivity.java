/*
 * Builds the recharge page from the views in its layout and keeps the state the presenter and
 * those views share. initData creates RechargeListPresenterImpl with this page's intent; the
 * presenter then calls setRechargeList, which has to come first because the pay-way, coupon and
 * weal steps all read listBean. referenceSelectPaywayView fills the amounts of a pay way,
 * referenceCouponView picks the coupon for an amount and ends in setPayInfoSaveMoney, which works
 * out the price. The recharge button hands the selected amount back to the presenter.
 */
package com.tormedex.recharge.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.recharge.CouponBean;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeListBeanInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.bean.recharge.RechargeWealsInfo;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.recharge.LotteryTitle;
import com.tormedex.view.recharge.RechargeAwardGridView;
import com.tormedex.view.recharge.RechargeCouponView;
import com.tormedex.view.recharge.RechargeInfoView;
import com.tormedex.view.recharge.RechargeOperView;
import com.tormedex.view.recharge.RechargePayInfoView;
import com.tormedex.view.recharge.RechargeSelectMoneyView;
import com.tormedex.view.recharge.RechargeSelectPayWayViewNew;
import com.tormedex.view.recharge.superweal.RechargeSuperWealView;
import com.tormedex.view.recharge.wlview.RechargeWlUrlView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.common.AppPrefs;
import app.presenter.RechargeListPresenterImpl;
import app.view.RechargeView;
import navigation.ActivityNavigator;

/**
 * Recharge page (opened by RechargeListPresenterImpl.openRechargeList, or from a push with
 * "push_id"): the pay ways and amounts the server lists, the coupons that fit the chosen amount
 * (the best one chosen, or the one the page was opened with), the price to pay and the rights the
 * amount brings; paying goes through the presenter to the pay SDK. The first-charge ids come with
 * the intent.
 */
public class RechargeListActivity extends ActivityNavigator implements RechargeView {

    private DianZhongCommonTitle commonTitle;
    private LotteryTitle lotteryTitle;
    private RechargeInfoView infoView;
    private RechargeSelectPayWayViewNew payWayView;
    private RechargeSelectMoneyView moneyView;
    private RechargeAwardGridView awardView;
    private RechargeSuperWealView superWealView;
    private RechargeCouponView couponView;
    private RechargePayInfoView payInfoView;
    private RechargeWlUrlView wlUrlView;
    private RechargeOperView operView;
    private RechargeListPresenterImpl presenter;
    /**
     * The pay way whose amounts are shown; removeMoneyBean edits its list.
     */
    private RechargeListBean selectedPayWay;
    /**
     * The server's list from setRechargeList; null until then, and referenceSelectPaywayView,
     * referenceCouponView, wealsOf and intentToTwoLevelPage read it directly, so they belong after
     * that call.
     */
    private RechargeListBeanInfo listBean;
    /**
     * Holds the "use" and "nouse" lists of the last referenceCouponView, handed to the coupon and
     * pay-info views.
     */
    private HashMap<String, List<CouponBean>> couponMap = new HashMap<>();
    /**
     * The coupon taken off the price; cleared at the start of every referenceCouponView and by
     * referenceSelectVip.
     */
    private CouponBean selectedCoupon;
    /** The coupon the user asked for (when it fits; else the best that fits is picked), "" none. */
    private String chosenCouponId;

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
        lotteryTitle = findViewById(R.id.lottery_title);
        infoView = findViewById(R.id.recharge_info_view);
        payWayView = findViewById(R.id.recharge_payway_view);
        moneyView = findViewById(R.id.recharge_money_view);
        awardView = findViewById(R.id.recharge_award_view);
        superWealView = findViewById(R.id.recharge_superweal_view);
        couponView = findViewById(R.id.recharge_coupon_view);
        payInfoView = findViewById(R.id.recharge_payinfo_view);
        wlUrlView = findViewById(R.id.recharge_wl_view);
        operView = findViewById(R.id.recharge_oper_view);
        // The pay-way, amount and pay-info views are handed this page as their RechargeView.
        payWayView.setListUI(this);
        moneyView.setListUI(this);
        payInfoView.setListUI(this);
    }

    @Override
    public void initData() {
        commonTitle.setTitle("充值");
        String couponId = getIntent().getStringExtra("selectedCouponId");
        // An empty or missing id becomes null, meaning nothing was asked for, so
        // referenceCouponView picks the best fitting coupon; "" is kept only for an explicit "no
        // coupon" from RechargeCouponActivity.
        chosenCouponId = TextUtils.isEmpty(couponId) ? null : couponId;
        presenter = new RechargeListPresenterImpl(this);
        // Set right after the presenter is built and before any call on it, so it has the launch
        // extras from the start.
        presenter.activityIntent = getIntent();
        superWealView.setListPresenter(presenter);
        presenter.showLoading();
        presenter.showPayResult("", "", 0);
    }

    @Override
    public void setListener() {
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both title buttons go through onBackPressed, so the retain picture can show from
                // them too.
                onBackPressed();
            }
        };
        commonTitle.setLeftClickListener(back);
        lotteryTitle.setOnClosedListener(back);
        operView.setRechargeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is read at click time, so it is whatever moneyView has selected then,
                // possibly null.
                buttonRecharge(getSelectMoneyBean());
            }
        });
    }

    /** A retain picture the server gave after an unpaid order shows once before the page closes. */
    @Override
    public void onBackPressed() {
        if (listBean != null && !TextUtils.isEmpty(listBean.order_retain_img_url)) {
            wlUrlView.showData(listBean.order_retain_img_url, listBean.order_retain_url, "", "", "", "");
            wlUrlView.setVisibility(View.VISIBLE);
            // Clearing the url makes the picture show once: the next back press finds it empty and
            // closes the page.
            listBean.order_retain_img_url = null;
            return;
        }
        finish();
    }

    /** The coupon chosen on RechargeCouponActivity (none when it sends no coupon). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 1001 with RESULT_OK and data counts; a cancelled choice
        // leaves the coupon as it was.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            // "" here means the user took no coupon, which referenceCouponView keeps as none
            // instead of picking the best one.
            chosenCouponId = data.getStringExtra(RechargeCouponActivity.EXTRA_SELECTED_COUPON_ID);
            RechargeMoneyBean bean = getSelectMoneyBean();
            if (bean != null) {
                // Rebuilds the coupon lists and the price for the amount now selected, so the new
                // choice shows at once.
                referenceCouponView(bean);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // The presenter is null when the page is destroyed before initData ran.
            presenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public String getTagName() {
        return "RechargeListActivity";
    }

    public String getFirstChargeActId() {
        // Null when the page was opened without the extra; the same holds for the two ids below.
        return getIntent().getStringExtra("firstChargeActId");
    }

    public String getFirstChargeSetId() {
        return getIntent().getStringExtra("firstChargeSetId");
    }

    public String getFirstChargeGroupId() {
        return getIntent().getStringExtra("firstChargeGroupId");
    }

    /** The server's list: its pay ways (the other ways behind "其他方式"), the first one selected with its amounts. */
    @Override
    public void setRechargeList(RechargeListBeanInfo info) {
        listBean = info;
        List<RechargeListBean> payWays = new ArrayList<>();
        List<RechargeListBean> otherWays = new ArrayList<>();
        // Each way lands in exactly one of the two lists, its isOtherWay flag deciding which.
        for (RechargeListBean bean : info.getRechargeBeanList()) {
            (bean.isOtherWay ? otherWays : payWays).add(bean);
        }
        // The first way that is not an "other" way starts selected, and its amounts are the ones
        // shown.
        payWays.get(0).isSelected = true;
        // the coupon the page was opened with checks the first amount it fits
        for (RechargeMoneyBean money : payWays.get(0).getRechargeMoneyList()) {
            // The first amount whose match_coupon_ids holds the asked-for coupon becomes the only
            // selected one, compared by reference; with no coupon asked for or none fitting, the
            // amounts keep the selection the server sent.
            if (chosenCouponId != null && money.match_coupon_ids != null && money.match_coupon_ids.contains(chosenCouponId)) {
                for (RechargeMoneyBean other : payWays.get(0).getRechargeMoneyList()) {
                    other.isSelected = other == money;
                }
                break;
            }
        }
        payWayView.setPayWays(payWays, otherWays);
        referenceSelectPaywayView(payWays.get(0));
    }

    /** The pay way's amounts, each with the most its coupons take off. */
    @Override
    public void referenceSelectPaywayView(RechargeListBean bean) {
        if (bean == null) {
            return;
        }
        // Kept for removeMoneyBean, which edits this way's amounts.
        selectedPayWay = bean;
        for (RechargeMoneyBean money : bean.getRechargeMoneyList()) {
            for (CouponBean coupon : listBean.couponList) {
                if (money.match_coupon_ids != null && money.match_coupon_ids.contains(coupon.id)) {
                    // Each amount keeps the largest price among the coupons it names, measured
                    // against its current value, so a value already on the bean is never lowered:
                    // coupons of 3 and 8 on an amount starting at 0 give 8.
                    money.matchCouponMaxPrice = Math.max(money.matchCouponMaxPrice, coupon.price);
                }
            }
        }
        moneyView.setRechargeList(bean);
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
        return payWayView.getSelectedPayWayId();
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
        // List.remove returns false when the bean is not in the list, and then nothing is redrawn.
        if (selectedPayWay != null && selectedPayWay.getRechargeMoneyList().remove(bean)) {
            moneyView.setRechargeList(selectedPayWay);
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
        // 0 when the extra is absent.
        return getIntent().getIntExtra("recharge_type", 0);
    }

    @Override
    public String getSelectCouponId() {
        return couponView.getSelectCouponId();
    }

    @Override
    public String getLogCouponStatus() {
        return "";
    }

    /**
     * The chosen coupon's saving under the amounts, the weals the amount can be bought with, the
     * price to pay (less the coupon, with the weals when they are checked) and the rights the
     * amount brings.
     */
    @Override
    public void setPayInfoSaveMoney(RechargeMoneyBean bean) {
        payInfoView.bindMoneyBean(bean, null);
        payInfoView.bindCoupon(couponMap, selectedCoupon, selectedCoupon != null ? 3 : 5, "暂无可用优惠券");
        // The amount's price string minus the coupon: "30" with a coupon of 5 gives 25.0.
        double price = Double.parseDouble(bean.getPrice()) - (selectedCoupon != null ? selectedCoupon.price : 0);
        RechargeWealsInfo weals = wealsOf(bean);
        superWealView.setVisibility(weals != null ? View.VISIBLE : View.GONE);
        // Cleared first so weal ids from an earlier pass do not stay on the bean once the weals
        // are unchecked or gone.
        bean.wealids = "";
        if (weals != null) {
            superWealView.bindWeals(weals);
            if (weals.isDefaultSelected()) {
                bean.wealids = weals.getWealIds();
                // Checked weals add their price: 25.0 plus weals costing 2 gives 27.0.
                price += weals.getPriceCount();
            }
        }
        // Never below 0: "3" with a coupon of 5 and no weals shows 0.
        operView.updatePrice(Math.max(price, 0), bean);
        awardView.setData(bean.rechargeAwardInfo);
    }

    /** The weals the amount names, if any. */
    private RechargeWealsInfo wealsOf(RechargeMoneyBean bean) {
        // The first weals whose id equals the amount's wealMatchId; an amount without a
        // wealMatchId gets null, and null entries are passed over.
        for (RechargeWealsInfo weals : listBean.superWeals) {
            if (weals != null && !TextUtils.isEmpty(bean.wealMatchId) && bean.wealMatchId.equals(weals.id)) {
                return weals;
            }
        }
        return null;
    }

    /** A recharge from an order keeps the order's auto-buy choice for its book. */
    @Override
    public void saveAutoOrderSetting() {
        HashMap<String, String> params = presenter.params;
        // Needs a non-empty bookId and an "auto_pay" key; "2" turns auto-buy on for that book, and
        // any other value, null included, turns it off.
        if (params != null && !TextUtils.isEmpty(params.get("bookId")) && params.containsKey("auto_pay")) {
            AppPrefs.getInstance().setAutoOrderFor(params.get("bookId"), "2".equals(params.get("auto_pay")));
        }
    }

    @Override
    public void referencePay() {
        RechargeMoneyBean bean = getSelectMoneyBean();
        if (bean != null) {
            setPayInfoSaveMoney(bean);
        }
    }

    /** The VIP plan the recharge opens, on top of the page. */
    @Override
    public void setVipOpenTopInfo(VipOpenListBeanInfo.VipOpenListBean bean) {
        if (bean == null) {
            // Without a plan the info view is hidden rather than left with older rows.
            setInfoViewStatus(View.GONE);
            return;
        }
        setLotOrderViewInfos(new String[]{"开通VIP：" + bean.deadline, "价格：" + bean.price_cur + "元", bean.discount});
    }

    /** The pack of books the recharge buys: the balance and the pack's price. */
    @Override
    public void setPackOrderInfoView(String booksJson, String remainSum, String priceUnit, String price) {
        // Four rows, the first and third empty, with the balance and the price each followed by
        // the unit.
        setLotOrderViewInfos(new String[]{"", "余额：" + remainSum + priceUnit, "", "价格：" + price + priceUnit});
    }

    @Override
    public void setInfoViewStatus(int visibility) {
        infoView.setVisibility(visibility);
    }

    /** A pay way that lists its amounts on a page of its own: this page with that way alone. */
    @Override
    public void intentToTwoLevelPage(RechargeListBean bean) {
        RechargeListBeanInfo info = new RechargeListBeanInfo();
        // The new page shares this page's header, coupon and weal objects but lists only the
        // tapped pay way.
        info.publicBean = listBean.publicBean;
        info.couponList = listBean.couponList;
        info.superWeals = listBean.superWeals;
        info.cpRechargeList = new ArrayList<>(Arrays.asList(bean));
        // A copy of this page's intent, so the first-charge ids, "push_id", "recharge_type" and
        // "selectedCouponId" go along.
        Intent intent = new Intent(getIntent());
        intent.setClass(this, RechargeListActivity.class);
        intent.putExtra("recharge_list_bean", info);
        startActivity(intent);
        ActivityNavigator.showActivity(this);
    }

    /** The books among the weals bought with the amount are stored once it is paid. */
    @Override
    public void addFreeBookToShelf() {
        RechargeMoneyBean bean = getSelectMoneyBean();
        RechargeWealsInfo weals = bean != null ? wealsOf(bean) : null;
        // Only weals that are checked, the same ones setPayInfoSaveMoney added to the price.
        if (weals != null && weals.isDefaultSelected() && weals.getWealBookIds() != null) {
            presenter.showBookList(weals.getWealBookIds());
        }
    }

    @Override
    public void setLotteryTitle(String lotteryName) {
        lotteryTitle.setTitle(lotteryName);
        lotteryTitle.setVisibility(View.VISIBLE);
        // The lottery title takes the place of the common title.
        commonTitle.setVisibility(View.GONE);
    }

    /** The lottery's prize the recharge pays for. */
    @Override
    public void setLotteryOrderInfo(HashMap<String, String> lotteryWelfareOrderMap) {
        // Two rows from the map's "title" and "lottery_money"; a missing key gives a null row.
        setLotOrderViewInfos(new String[]{lotteryWelfareOrderMap.get("title"), lotteryWelfareOrderMap.get("lottery_money")});
    }

    @Override
    public void setLotOrderViewInfos(String[] lotteryWelfareOrderInfos) {
        infoView.bindInfo(lotteryWelfareOrderInfos);
        // Binding rows always makes the info view visible.
        setInfoViewStatus(View.VISIBLE);
    }

    /**
     * The coupons that fit the amount ("use") and the others ("nouse"); the one asked for when it
     * fits, else the one that takes off most, is chosen.
     */
    @Override
    public void referenceCouponView(RechargeMoneyBean bean) {
        List<CouponBean> use = new ArrayList<>();
        List<CouponBean> nouse = new ArrayList<>();
        // Cleared first so a coupon that fit the previous amount cannot stay chosen.
        selectedCoupon = null;
        for (CouponBean coupon : listBean.couponList) {
            if (bean.match_coupon_ids != null && bean.match_coupon_ids.contains(coupon.id)) {
                use.add(coupon);
                // Compared with equals on the coupon's id, so a null chosenCouponId never matches
                // here.
                if (coupon.id.equals(chosenCouponId)) {
                    selectedCoupon = coupon;
                }
                // The same running maximum as matchCouponMaxPrice, kept on allCouponMaxPrice.
                bean.allCouponMaxPrice = Math.max(bean.allCouponMaxPrice, coupon.price);
            } else {
                nouse.add(coupon);
            }
        }
        // The best fitting coupon is taken when none matched and the user did not choose none,
        // that is when chosenCouponId is null or names a coupon that does not fit; with fitting
        // coupons of 3, 8 and 8 the first 8 wins, as only a strictly larger price replaces it.
        if (selectedCoupon == null && !"".equals(chosenCouponId)) {
            for (CouponBean coupon : use) {
                if (selectedCoupon == null || coupon.price > selectedCoupon.price) {
                    selectedCoupon = coupon;
                }
            }
        }
        // Counts and the matched flag come from this pass only, so they follow the amount now
        // shown.
        bean.allCouponSize = use.size();
        bean.isAllCouponsHasMatched = use.size() > 0;
        couponMap.put("use", use);
        couponMap.put("nouse", nouse);
        couponView.updateState(couponMap, selectedCoupon, selectedCoupon != null ? 3 : 2,
                use.isEmpty() ? "暂无可用优惠券" : "不使用优惠券");
        // Ends in the price, so every coupon change recomputes what is paid.
        setPayInfoSaveMoney(bean);
    }

    /** A super VIP plan chosen: it takes no coupon. */
    @Override
    public void referenceSelectVip(RechargeMoneyBean bean) {
        // The coupon is dropped and the amount's full price shown, with nothing taken off.
        selectedCoupon = null;
        payInfoView.bindMoneyBean(bean, null);
        payInfoView.bindCoupon(couponMap, null, 4, "");
        operView.updatePrice(Double.parseDouble(bean.getPrice()), bean);
    }

    @Override
    public void lotteryFailed() {
        finish();
    }

    @Override
    public boolean showCouponTip() {
        return true;
    }

    @Override
    public boolean showMoneyCouponTip() {
        return true;
    }
}
