/*
 * Recharge page contract: the presenter pushes amounts, pay ways, VIP and pack order info, coupons
 * and lottery order details into it, and reads back the current picks through getSelectMoneyBean,
 * getSelectedPayWayId, getSelectCouponId, getRechargeLotteryType and getLogCouponStatus. Several
 * reference calls take the same RechargeMoneyBean to redraw the money, VIP and coupon parts.
 */
package app.view;

import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeListBeanInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;

import java.util.HashMap;

import navigation.ActivityNavigator;
import presenter.BaseView;

public interface RechargeView extends BaseView {

    void buttonRecharge(RechargeMoneyBean rechargeMoneyBean);

    ActivityNavigator getHostActivity();

    void setPayInfoSaveMoney(RechargeMoneyBean rechargeMoneyBean);

    void saveAutoOrderSetting();

    void setNetErrorShow();

    void referencePay();

    String getSelectedPayWayId();

    void setVipOpenTopInfo(VipOpenListBeanInfo.VipOpenListBean vipOpenListBean);

    /**
     * Four Strings in a row, so a swapped sum or price still compiles.
     */
    void setPackOrderInfoView(String booksJson, String remainSum, String priceUnit, String price);

    /**
     * Takes an int visibility value rather than a boolean.
     */
    void setInfoViewStatus(int visibility);

    void intentToTwoLevelPage(RechargeListBean rechargeListBean);

    /**
     * finishActivityNoAnim, finishActivity and closedCurrentPage are three separate exit calls.
     */
    void finishActivityNoAnim();

    void addFreeBookToShelf();

    void removeMoneyBean(RechargeMoneyBean rechargeMoneyBean);

    void setRechargeList(RechargeListBeanInfo rechargeListBeanInfo);

    void setRequestDataSuccess();

    void setLotteryTitle(String lotteryName);
    /**
     * Lottery order details arrive either as a String map or as a String array; each setter takes
     * its own form.
     */
    void setLotteryOrderInfo(HashMap<String, String> lotteryWelfareOrderMap);
    void setLotOrderViewInfos(String[] lotteryWelfareOrderInfos);

    void referenceCouponView(RechargeMoneyBean rechargeMoneyBean);

    void closedCurrentPage();

    String getLogCouponStatus();

    void referenceSelectVip(RechargeMoneyBean rechargeMoneyBean);

    void referenceSelectMoneyView(RechargeMoneyBean rechargeMoneyBean);

    void referenceSelectPaywayView(RechargeListBean rechargeListBean);

    RechargeMoneyBean getSelectMoneyBean();

    void finishActivity();

    String getSelectCouponId();

    void lotteryFailed();

    int getRechargeLotteryType();

    /**
     * Despite the show prefix, both take no argument and return a boolean.
     */
    boolean showCouponTip();

    boolean showMoneyCouponTip();
}
