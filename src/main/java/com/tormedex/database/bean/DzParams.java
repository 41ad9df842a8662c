/*
 * Stores one key/value parameter row whose value is a JSON string, converts it between
 * ContentValues, a Cursor row and JSON, and can parse that value into a PluginTts. Both columns
 * are strings handled like the other table rows: partial updates go through DbValues and full
 * inserts through plain put.
 */
package com.tormedex.database.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;
import com.iss.db.DbValues;
import com.tormedex.bean.PluginTts;

import org.json.JSONObject;

/**
 * 参数表(DzParams)的一行:以 dzKey 为键保存的一段参数(json)。
 */
public class DzParams extends BaseBean<DzParams> {

    private static final long serialVersionUID = 1L;

    /**
     * 表中的行id(_ID)
     */
    public String id;

    /**
     * 参数键
     */
    public String dzKey;

    /**
     * 参数值(json)
     */
    public String dzValue;

    /**
     * 参数值转为 TTS 插件参数,解析失败时返回 null
     */
    public PluginTts convertToPluginTts() {
        // A missing value short-circuits to null before any parsing.
        if (dzValue == null) {
            return null;
        }
        try {
            // A new PluginTts is built on every call and nothing is cached, so repeated calls
            // parse dzValue again.
            return new PluginTts().parseJSON(new JSONObject(dzValue));
        } catch (Exception e) {
            // Malformed JSON throws JSONException, which lands here and also yields null, so
            // callers cannot tell a missing value from a bad one.
            return null;
        }
    }


    /**
     * 只写入已赋值的字段(字符串非空引用,数值非0),用于按条件更新部分列
     */
    @Override
    public ContentValues beanToValues() {
        ContentValues values = new ContentValues();
        DbValues.put(values, "dzKey", dzKey);
        DbValues.put(values, "dzValue", dzValue);
        return values;
    }

    /**
     * 写入全部字段,用于插入新行
     */
    public ContentValues beanToValuesInsert() {
        ContentValues values = new ContentValues();
        values.put("dzKey", dzKey);
        values.put("dzValue", dzValue);
        return values;
    }

    @Override
    public DzParams cursorToBean(Cursor cursor) {
        // id comes from _ID and is never written by the other methods.
        id = DbValues.getString(cursor, "_ID", id);
        dzKey = DbValues.getString(cursor, "dzKey", dzKey);
        dzValue = DbValues.getString(cursor, "dzValue", dzValue);
        return this;
    }

    @Override
    public DzParams parseJSON(JSONObject jsonObj) {
        // Null input leaves both fields unchanged.
        if (jsonObj == null) {
            return this;
        }
        dzKey = jsonObj.optString("dzKey", dzKey);
        dzValue = jsonObj.optString("dzValue", dzValue);
        return this;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            // A null dzValue is dropped from the output because put with null removes the key.
            json.put("dzKey", dzKey);
            json.put("dzValue", dzValue);
        } catch (Exception e) {
            return null;
        }
        return json;
    }
}
