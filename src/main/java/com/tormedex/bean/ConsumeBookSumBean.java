/*
 * Copies five text fields of one per-book consumption summary from a JSON object; amount and time
 * stay as the server's text, with no number or date parsing, and the base bean's other hooks
 * return null.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * 按书汇总的一条消费记录; type and nextId open its second level.
 */
public class ConsumeBookSumBean extends BaseBean<ConsumeBookSumBean> {

    public String type;

    public String nextId;

    public String title;

    public String amount;

    public String time;

    @Override
    public ConsumeBookSumBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        // Missing keys become empty strings; a null object leaves the fields as they were.
        type = json.optString("type");
        nextId = json.optString("nextId");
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
    public ConsumeBookSumBean cursorToBean(Cursor cursor) {
        return null;
    }
}
