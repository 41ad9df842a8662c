/*
 * Declares the callbacks a payment screen implements so a presenter can show loading and result
 * states, display and update a single order, and reach the host activity, request params and
 * recharge data.
 */
package app.presenter;

import com.dzorder.netbean.PaySingleOrderBeanInfo;

import java.util.HashMap;

import recharge.RechargeData;
import navigation.ActivityNavigator;

public interface PayView {

    void showLoading();

    void hideLoading();

    void showPayStart();

    void dismissDialog();

    boolean isLoggedIn();

    void onPayCancel();

    void finishActivity();

    ActivityNavigator getHostActivity();

    HashMap<String, String> getParams();

    void showEmptyPage();

    void showNoNetPage();

   RechargeData getPayPresenter();

    void showOrderDetail(PaySingleOrderBeanInfo bookOrderInfo, String chapterIds, boolean isAlipayOpen);

    void showErrorMessage(int type, String message);

    void showMessage(int type, String message);

    void updateOrderInfo(PaySingleOrderBeanInfo beanInfo, boolean isAliSign);

    void refreshOrder();

    void onDestroy();

    /**
     * One call reports the status and message, and its flags say whether a coupon was used,
     * whether to refresh and whether to show a dialog.
     */
    void showPayResult(int status, String message, boolean isCoupon, boolean needRefresh, boolean isShowDialog);

    PaySingleOrderBeanInfo getCurrentOrder();
}
