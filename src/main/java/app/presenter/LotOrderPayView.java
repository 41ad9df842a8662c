/*
 * Declares what a lot-order payment view provides: loading and error display, page closing and
 * refresh, access to its host activity, book id, source, request parameters and payment helpers,
 * and callbacks when an order is loaded, selected, created or submitted and when a payment starts
 * or fails. Both pay callbacks take the same pair of an int origin and a channel name.
 */
package app.presenter;

import navigation.ActivityNavigator;
import app.vip.VipInfo2;
import com.tormedex.bean.recharge.RechargeListBean;
import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import recharge.RechargeData;

import java.util.HashMap;

public interface LotOrderPayView {
    void showLoadingDialog();

    void hideLoadingDialog();

    void showErrorTip();

    void finishPage();

    boolean isPaying();

    void refreshOrder();

    void showRechargeList();

    String getBookId();

    ActivityNavigator getHostActivity();

    HashMap<String, String> getParams();

    void initView();

    RechargeData getPayPresenter();

    void onPayStart(int from, String payChannelName);

    void onPayFailed(int from, String payChannelName);

    void onOrderCreated(PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean, RechargeListBean rechargeListBean, String str);

    void onLotOrderSelected(PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean, boolean z);

    VipInfo2 getRechargeHelper();

    void onDestroy();

    void loadLotOrder();

    void onOrderSubmit(PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean, String str);

    String getSource();
}
