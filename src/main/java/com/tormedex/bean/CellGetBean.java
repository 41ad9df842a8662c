/*
 * Carries a code and a message read from a JSON object. parseJSON returns null for a null object;
 * otherwise an absent key leaves code at 0 or msg as an empty string.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * CellGetBean
 */
public class CellGetBean extends BaseBean<CellGetBean> {


    public String msg;

    public int code;

    @Override
    public CellGetBean cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public CellGetBean parseJSON(JSONObject object) {

        if (object == null) {
            return null;
        }

        this.code = object.optInt("code");
        this.msg = object.optString("msg");


        return this;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }
}
