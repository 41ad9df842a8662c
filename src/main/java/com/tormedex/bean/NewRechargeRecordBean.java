/*
 * Holds one recharge record filled from a single record object, and NewRechargeRecordBeanInfo
 * builds one of these for each entry in its array.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * 一条充值记录
 */
public class NewRechargeRecordBean extends BaseBean<NewRechargeRecordBean> {

    public String title;

    public String amount;

    public String time;

    @Override
    public NewRechargeRecordBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        // All three fields are read as text, and a missing key gives an empty string. Null input
        // returns early and leaves them null.
        title = json.optString("title");
        amount = json.optString("amount");
        time = json.optString("time");
        return this;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public NewRechargeRecordBean cursorToBean(Cursor cursor) {
        return null;
    }
}
