package app.common;

import android.app.Activity;

import com.dzrecharge.constant.RechargeAction;
import com.dzrecharge.constant.RechargeMsgResult;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.RechargeObserver;

import java.util.HashMap;
import java.util.Map;

import app.recharge.RechargeManager;

/**
 * Pays an order the user left unpaid (the last-unpaid-order page): the order goes to the pay SDK
 * again and the outcome comes back through PayCallback.
 */
public class PayHelper {

    public interface PayCallback {
        void onFail(Map map);

        void onSuccess();
    }

    /**
     * @param activity    the page
     * @param sourceWhere the page the payment is made from, for the order's log ("" for none)
     * @param price       the amount to pay
     * @param type        the order's kind ("0" coins, "1" VIP, "2" renewing VIP)
     * @param orderId     the unpaid order
     */
    public void payLastOrder(Activity activity, String sourceWhere, String price, String type, String orderId, final PayCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(RechargeMsgResult.USER_ID, AppPrefs.initWithContext(activity).getUserId());
        params.put(RechargeMsgResult.RECHARGE_MONEY_ID, orderId != null ? orderId : "");
        params.put("order_id", orderId != null ? orderId : "");
        params.put("price", price != null ? price : "");
        params.put("goods_type", type != null ? type : "");
        params.put("sourceWhere", sourceWhere != null ? sourceWhere : "");
        RechargeObserver observer = new RechargeObserver(activity, new Listener() {
            @Override
            public void onSuccess(int code, Map<String, String> map) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(Map<String, String> map) {
                if (callback != null) {
                    callback.onFail(map != null ? map : new HashMap<String, String>());
                }
            }
        }, RechargeAction.RECHARGE);
        RechargeManager.getInstance().recharge(activity, params, RechargeAction.RECHARGE.ordinal(), observer);
    }
}
