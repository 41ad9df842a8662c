/*
 * Turns the shelf notice array into ShelfNotification objects. Each holds its text and
 * click-target fields and, when present, a CellRechargeBean read from "cellRecharge".
 */
package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书架跑马灯通知（231 的一部分）
 */
public class ShelfNotificationBean implements Serializable {

    public List<ShelfNotification> shelfNotificationList;

    public ShelfNotificationBean parseJSON(JSONArray array) {
        // The list is created before the null check, so after parsing it is never null. A null or
        // empty array gives an empty list, unlike the other beans here.
        shelfNotificationList = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    shelfNotificationList.add(new ShelfNotification().parseJSON(item));
                }
            }
        }
        return this;
    }

    /**
     * 一条通知. noticeType tells what a click opens (url for the web types); p_type "99" opens
     * url directly; a notice with a cellRechargeBean is a new activity.
     */
    public static class ShelfNotification implements Serializable {

        public String id;

        public String strId;

        public String title;

        public String strTitle;

        public String noticeInfo;

        public String noticeType;

        public String p_type;

        public String url;

        public String color;

        public CellRechargeBean cellRechargeBean;

        /**
         * True only when parsing a "cellRecharge" object stored a non-null bean.
         */
        public boolean isNewActivity() {
            return cellRechargeBean != null;
        }

        /**
         * Reads a non-null object, which the list parser guarantees. Every string field is empty
         * when its key is missing.
         */
        public ShelfNotification parseJSON(JSONObject json) {
            id = json.optString("id");
            strId = json.optString("strId");
            title = json.optString("title");
            strTitle = json.optString("strTitle");
            noticeInfo = json.optString("noticeInfo");
            noticeType = json.optString("noticeType");
            p_type = json.optString("p_type");
            url = json.optString("url");
            color = json.optString("color");
            // The JSON key is "cellRecharge" while the field is cellRechargeBean. Without that
            // object the field stays null.
            JSONObject cell = json.optJSONObject("cellRecharge");
            if (cell != null) {
                cellRechargeBean = new CellRechargeBean().parse(cell);
            }
            return this;
        }
    }
}
