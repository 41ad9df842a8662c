package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.iss.bean.BaseBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 内置书籍数据（230 "f0"）:
 * {"boys":[],"girls":[],"default":[],"search":[],"search_pos":n,"key_type":n}.
 * buildJson keeps the whole object as text; the shelf loaders read it later.
 */
public class BuildInfoBeanInfo extends BaseBean<BuildInfoBeanInfo> {

    public String buildJson;

    public int keyType = -1;

    public boolean hasDefaultBooks;

    public boolean hasSearchBooks;

    /**
     * True when the object holds books for the shelf (boys, girls or default).
     */
    public boolean isDefaultJsonNoNull() {
        return !TextUtils.isEmpty(buildJson) && hasDefaultBooks;
    }

    /**
     * True when the object holds books found by the clipboard search key.
     */
    public boolean isContainSearchData() {
        return hasSearchBooks;
    }

    /**
     * 2: the search key is a hero's name.
     */
    public int getKeyType() {
        return keyType;
    }

    @Override
    public BuildInfoBeanInfo parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        buildJson = json.toString();
        hasDefaultBooks = notEmpty(json.optJSONArray("boys")) || notEmpty(json.optJSONArray("girls"))
                || notEmpty(json.optJSONArray("default"));
        hasSearchBooks = notEmpty(json.optJSONArray("search"));
        keyType = json.optInt("key_type", -1);
        return this;
    }

    private static boolean notEmpty(JSONArray array) {
        return array != null && array.length() > 0;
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
    public BuildInfoBeanInfo cursorToBean(Cursor cursor) {
        return null;
    }
}
