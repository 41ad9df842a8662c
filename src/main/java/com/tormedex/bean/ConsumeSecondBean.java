/*
 * Copies five text fields of one second-level consumption record from a JSON object; amount and
 * time are kept as the server's text, and the base bean's JSON, database and cursor hooks return
 * null.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * 二级消费记录; consumeId and bookId open its third level.
 */
public class ConsumeSecondBean extends BaseBean<ConsumeSecondBean> {

    public String consumeId;

    public String bookId;

    public String title;

    public String amount;

    public String time;

    @Override
    public ConsumeSecondBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        // Missing keys become empty strings; a null object leaves earlier values in place.
        consumeId = json.optString("consumeId");
        bookId = json.optString("bookId");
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
    public ConsumeSecondBean cursorToBean(Cursor cursor) {
        return null;
    }
}
