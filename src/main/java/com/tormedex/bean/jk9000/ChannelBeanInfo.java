/*
 * Holds one integer setting that parseJSON copies from a JSON object, taking 0 when the key is
 * absent.
 */
package com.tormedex.bean.jk9000;

import java.io.Serializable;

import org.json.JSONObject;

public class ChannelBeanInfo implements Serializable {
    public int ocpc_loading;

    public void parseJSON(JSONObject beanJson) {
        ocpc_loading = beanJson.optInt("ocpc_loading");
    }
}
