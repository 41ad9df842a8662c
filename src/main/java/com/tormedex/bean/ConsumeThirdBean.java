/*
 * Copies the title, amount and time of one third-level consumption record from a JSON object, all
 * as text; the base bean's other hooks return null.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * 三级消费记录（单章）
 */
public class ConsumeThirdBean extends BaseBean<ConsumeThirdBean> {

    public String title;

    public String amount;

    public String time;

    @Override
    public ConsumeThirdBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        // Missing keys become empty strings; a null object changes nothing.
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
    public ConsumeThirdBean cursorToBean(Cursor cursor) {
        return null;
    }
}
