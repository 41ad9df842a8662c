/*
 * Reads the open-VIP switch from a JSON string into a new instance. A missing key yields 0, and an
 * unparsable string yields null after a printed stack trace.
 */
package com.tormedex.bean.jk9000;

import java.io.Serializable;

import org.json.JSONObject;

public class RechargeOpenVipConfig implements Serializable {

    public int show_open_vip = 0;

    public static RechargeOpenVipConfig parseJson(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            RechargeOpenVipConfig bean = new RechargeOpenVipConfig();
            bean.show_open_vip = jsonObject.optInt("show_open_vip",0);
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
