/*
 * Maps one cached response row between a database cursor, ContentValues and JSON. beanToValues
 * puts only the fields that DbValues accepts, for partial updates, while beanToValuesInsert puts
 * every column, nulls included. cursorToBean and parseJSON fill this same instance and return it,
 * passing each field's current value as the fallback.
 */
package com.tormedex.database.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;
import com.iss.db.DbValues;

import org.json.JSONObject;

/**
 * 接口缓存表(HttpCacheInfo)的一行:以 url 为键保存的接口响应。
 */
public class HttpCacheInfo extends BaseBean<HttpCacheInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * 表中的行id(_ID)
     */
    public String id;

    /**
     * 缓存键
     */
    public String url;

    /**
     * 响应内容
     */
    public String response;

    /**
     * 创建时间
     */
    public String gmt_create;

    /**
     * 只写入已赋值的字段(字符串非空引用,数值非0),用于按条件更新部分列
     */
    @Override
    public ContentValues beanToValues() {
        ContentValues values = new ContentValues();
        DbValues.put(values, "url", url);
        DbValues.put(values, "response", response);
        DbValues.put(values, "gmt_create", gmt_create);
        return values;
    }

    /**
     * 写入全部字段,用于插入新行
     */
    public ContentValues beanToValuesInsert() {
        ContentValues values = new ContentValues();
        // Puts each column even when its field is null, so an insert always writes all three
        // columns; id is never written.
        values.put("url", url);
        values.put("response", response);
        values.put("gmt_create", gmt_create);
        return values;
    }

    @Override
    public HttpCacheInfo cursorToBean(Cursor cursor) {
        // Each read hands the current field to DbValues as its fallback, so the value it holds
        // already is what DbValues can fall back to.
        id = DbValues.getString(cursor, "_ID", id);
        url = DbValues.getString(cursor, "url", url);
        response = DbValues.getString(cursor, "response", response);
        gmt_create = DbValues.getString(cursor, "gmt_create", gmt_create);
        return this;
    }

    @Override
    public HttpCacheInfo parseJSON(JSONObject jsonObj) {
        if (jsonObj == null) {
            return this;
        }
        // optString returns the given fallback when the key is absent, so a missing key leaves the
        // field unchanged; id is never read from JSON.
        url = jsonObj.optString("url", url);
        response = jsonObj.optString("response", response);
        gmt_create = jsonObj.optString("gmt_create", gmt_create);
        return this;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null field is left out of the
            // JSON.
            json.put("url", url);
            json.put("response", response);
            json.put("gmt_create", gmt_create);
        } catch (Exception e) {
            // A failed put makes the whole result null instead of a partial object, so callers
            // must check for null.
            return null;
        }
        return json;
    }
}
