package com.tormedex.bean;

import org.json.JSONObject;

/**
 * 开通会员下单 / 支付结果（249 / 383）: the order, the pay page url, the result.
 */
public class VipOpenBeanInfo extends PublicBean<VipOpenBeanInfo> {

    public String orderId;

    public String url;

    public String msg;

    /**
     * 1: the VIP is open.
     */
    public int result;

    public String vipExpiredTime;

    /**
     * 1: the pay page signs through the SDK, not a web page.
     */
    public int sdkQy;

    public boolean isSdkQy() {
        return sdkQy == 1;
    }

    @Override
    public VipOpenBeanInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            orderId = pri.optString("orderId");
            url = pri.optString("url");
            msg = pri.optString("msg");
            result = pri.optInt("result");
            vipExpiredTime = pri.optString("vipExpiredTime");
            sdkQy = pri.optInt("sdkQy");
        }
        return this;
    }
}
