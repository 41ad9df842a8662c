/*
 * Stores the shelf-reset switch and day count in static fields that parseJson overwrites. The
 * returned instance only signals success, so readers use the statics directly.
 */
package com.tormedex.bean.jk9000;

import java.io.Serializable;

import org.json.JSONObject;

public class ResetShelfBooksConfig implements Serializable {

    //true.需要清楚,false.不需要
    public static boolean isOpen = false;
    public static int dayNum = 35;

    public static ResetShelfBooksConfig parseJson(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            isOpen = jsonObject.optBoolean("isOpen",false);
            // With the key absent, dayNum goes back to 35 rather than keeping a value from an
            // earlier parse.
            dayNum = jsonObject.optInt("dayNum",35);
            return new ResetShelfBooksConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
