/*
 * Holds one voucher, read from a JSON object by parseJSON, which sets each field from the key of
 * the same name.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * 一张代金券; status 0 usable, 1 soon expiring, 2 used, 3 expired.
 */
public class VouchersListBean extends BaseBean<VouchersListBean> {

    public String remain;

    public String amount;

    public String des;

    public String endTime;

    /**
     * A missing or non-numeric "status" reads as 0, which the class comment lists as usable.
     */
    public int status;

    @Override
    public VouchersListBean parseJSON(JSONObject json) {
        // For a null object every field keeps its default and the same instance is returned, so
        // chained calls still get a bean.
        if (json == null) {
            return this;
        }
        remain = json.optString("remain");
        amount = json.optString("amount");
        des = json.optString("des");
        endTime = json.optString("endTime");
        status = json.optInt("status");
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
    public VouchersListBean cursorToBean(Cursor cursor) {
        return null;
    }
}
