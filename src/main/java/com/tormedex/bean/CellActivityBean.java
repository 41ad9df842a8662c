/*
 * Holds the activity part of a recharge result, copied field by field from a JSON object by
 * parseJSON. A null object yields null, and absent keys give empty strings or zero.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * CellActivityBean
 */
public class CellActivityBean extends BaseBean<CellActivityBean> {

    public String productIds;

    public int award;

    public String actionName;

    public String actId;

    public String msg;   ///进度提示

    public int showTime;   ///提示关闭时间

    public String img;


    @Override
    public CellActivityBean cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public CellActivityBean parseJSON(JSONObject object) {

        if (object == null) {
            return null;
        }

        // JSON keys are snake_case while the fields are camelCase, so renaming a field here does
        // not change which key is read.
        this.actId = object.optString("act_id");
        this.award = object.optInt("award");
        this.productIds = object.optString("product_ids");
        this.msg = object.optString("msg");
        this.img = object.optString("img");
        // Read as an int, and 0 when "show_time" is absent.
        this.showTime = object.optInt("show_time");
        this.actionName = object.optString("action_name");
        return this;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }
}
