/*
 * Holds four identifiers read from a JSON object. parseJSON is the one method here that fills
 * them, and the other BaseBean conversions return null.
 */
package com.tormedex.bean.Store;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * 神策解析类
 */
@SuppressLint("ParcelCreator")
public class SensorInfo extends BaseBean<SensorInfo> {

    public String expId;

    public String strategyId;

    public String retrieveId;

    public String logId;

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public SensorInfo cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public SensorInfo parseJSON(JSONObject json) {
        // A null object leaves all four fields unchanged and still returns this. A missing key
        // becomes an empty string rather than null.
        if (json != null) {
            expId = json.optString("exp_id");
            strategyId = json.optString("strategy_id");
            retrieveId = json.optString("retrieve_id");
            logId = json.optString("log_id");
        }
        return this;
    }
}
