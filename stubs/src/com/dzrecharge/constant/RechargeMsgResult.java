// Stand-in for the maker's recharge SDK's result message: a result code (200 done, 311 updated,
// 400 failed), the result map with its extras, and the error info, which writes the five-digit
// err_code (three-digit action code, two-digit status) into the map where the app's error texts
// read it.
package com.dzrecharge.constant;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RechargeMsgResult {

    public static final String USER_ID = "user_id";
    public static final String RECHARGE_MONEY_ID = "recharge_money_id";
    public static final String RECHARGE_MONEY_NAME = "recharge_money_name";
    public static final String RECHARGE_WAY = "recharge_way";
    public static final String COUPON_ID = "coupon_id";

    /** Key of the err_code in the result map. */
    public static final String ERR_CODE = "err_code";

    public int resultCode;
    public final Map<String, String> extraMap;
    public final ErrorInfo errorInfo = new ErrorInfo();

    public RechargeMsgResult(Map<String, String> map) {
        extraMap = map != null ? new HashMap<String, String>(map) : new HashMap<String, String>();
    }

    public class ErrorInfo {
        private int actionCode;
        private int status;

        public void setErrCode(int actionCode, int status) {
            this.actionCode = actionCode;
            this.status = status;
            extraMap.put(ERR_CODE, getErrCode());
        }

        public void setErrCode(RechargeAction action, int status) {
            setErrCode((action != null ? action : RechargeAction.NONE).actionCode(), status);
        }

        public String getErrCode() {
            return String.format(java.util.Locale.US, "%03d%02d", actionCode % 1000, status % 100);
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * The extras a recharge result carries as JSON under "recharge_result_extra_json":
     * {"orderNotifyBeanInfo": {"rechargeCompleteUrl": .., "return_wl_id": .., "return_wl_set_id": ..,
     * "return_wl_group_id": ..}}.
     */
    public static class RechargeResultExtra {
        public OrderNotifyBeanInfo orderNotifyBeanInfo;

        public static class OrderNotifyBeanInfo {
            public String rechargeCompleteUrl;
            public String return_wl_id;
            public String return_wl_set_id;
            public String return_wl_group_id;
        }

        /** Null for null, empty or unreadable JSON. */
        public static RechargeResultExtra parseJson(String json) {
            if (json == null || json.length() == 0) {
                return null;
            }
            try {
                JSONObject root = new JSONObject(json);
                RechargeResultExtra extra = new RechargeResultExtra();
                JSONObject notify = root.optJSONObject("orderNotifyBeanInfo");
                if (notify != null) {
                    OrderNotifyBeanInfo info = new OrderNotifyBeanInfo();
                    info.rechargeCompleteUrl = notify.optString("rechargeCompleteUrl");
                    info.return_wl_id = notify.optString("return_wl_id");
                    info.return_wl_set_id = notify.optString("return_wl_set_id");
                    info.return_wl_group_id = notify.optString("return_wl_group_id");
                    extra.orderNotifyBeanInfo = info;
                }
                return extra;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
