/*
 * Builds a permission, clip and push config from a JSON string via parseJson. It returns null,
 * after printing the stack trace, if the string cannot be parsed as a JSON object.
 */
package com.tormedex.bean.jk9000;

import com.dz.lib.utils.ALog;

import java.io.Serializable;

import org.json.JSONObject;

public class GxbConfig implements Serializable {

    public int show_permission_dialog = 1;
    public int initPushHour = 24;
    public int showRegrantDialog = 0;
    public int clip_enable;

    public static GxbConfig parseJson(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            GxbConfig bean = new GxbConfig();
            bean.show_permission_dialog = jsonObject.optInt("show_permission_dialog",1);
            // clip_enable has no field initializer, so its fallback 0 matches a fresh instance.
            bean.clip_enable = jsonObject.optInt("clip_enable",0);
            bean.initPushHour = jsonObject.optInt("initPushHour",24);
            // The regrant flag is read into a local first so its raw value is logged under the
            // GxbConfig tag before being stored.
            int temp = jsonObject.optInt("showRegrantDialog",0);
            ALog.debug("GxbConfig", "showRegrantDialog:" + temp);
            bean.showRegrantDialog = temp;
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
