/*
 * Builds an ad timing config from a JSON string through the static parseJson factory. That factory
 * returns null, after printing the stack trace, when the string is not a JSON object.
 */
package com.tormedex.bean.jk9000;

import java.io.Serializable;

import org.json.JSONObject;

public class CommonConfig implements Serializable {

    public int initAdHours = 24;
    public int splashAdIntervalSeconds = 0;

    public static CommonConfig parseJson(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            CommonConfig bean = new CommonConfig();
            // The fallbacks match the field initializers, so parsing an empty object "{}" gives
            // the same values as a fresh instance.
            bean.initAdHours = jsonObject.optInt("initAdHours",24);
            bean.splashAdIntervalSeconds = jsonObject.optInt("splashAdIntervalSeconds",0);
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
