package app.shelf;

import android.content.Context;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.dzrecharge.constant.RechargeMsgResult;
import com.tormedex.pay.Listener;

import java.util.HashMap;
import java.util.Map;

import app.analytics2.EventTracker2;
import pay.error.PayErrorMessages;

/**
 * Last step of every pay result a page receives (recharge, VIP, order retention): the outcome is
 * logged with the page it came from, a failure by its err_code and message, and handed on to the
 * given listener, if any.
 */
public class PayErrorHandler {

    /**
     * @param context  the page
     * @param listener told the outcome after it is logged; may be null
     * @param result   the pay SDK's result map; null is ignored
     * @param payType  kind of payment (1 recharge)
     * @param source   the page or pop-up the payment started from
     */
    @SuppressWarnings("unchecked")
    public static void handle(Context context, Listener listener, Map result, int payType, String source) {
        if (result == null) {
            return;
        }
        Map<String, String> map = (Map<String, String>) result;
        String errCode = map.get(RechargeMsgResult.ERR_CODE);
        boolean failed = !TextUtils.isEmpty(errCode);
        HashMap<String, String> log = new HashMap<>();
        log.put("source", source != null ? source : "");
        log.put("pay_type", String.valueOf(payType));
        log.put("recharge_way", nonNull(map.get(RechargeMsgResult.RECHARGE_WAY)));
        log.put("money_id", nonNull(map.get(RechargeMsgResult.RECHARGE_MONEY_ID)));
        if (failed) {
            log.put("err_code", errCode);
            log.put("err_msg", nonNull(PayErrorMessages.getErrorMessage(map)));
        }
        ALog.d("PayErrorHandler " + source + " " + (failed ? "fail " + errCode : "success"));
        EventTracker2.sendLog("pay_result", failed ? "fail" : "success", log);
        if (listener != null) {
            if (failed) {
                listener.onFail(map);
            } else {
                listener.onSuccess(payType, map);
            }
        }
    }

    private static String nonNull(String value) {
        return value != null ? value : "";
    }
}
