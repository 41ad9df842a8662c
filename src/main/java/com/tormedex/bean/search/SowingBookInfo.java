/*
 * Holds one carousel book read from a JSON object. For a null object parseJSON returns null, not
 * this instance.
 */
package com.tormedex.bean.search;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * 轮播推荐中的一本书
 */
public class SowingBookInfo extends BaseBean<SowingBookInfo> {

    public String bookId;

    public String bookName;

    public String coverWap;

    @Override
    public SowingBookInfo parseJSON(JSONObject json) {
        if (json == null) {
            // Because null is returned here, a caller writing new SowingBookInfo().parseJSON(x)
            // gets null for a null x and must check before using or storing the result.
            return null;
        }
        bookId = json.optString("bookId");
        bookName = json.optString("bookName");
        coverWap = json.optString("coverWap");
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
    public SowingBookInfo cursorToBean(Cursor cursor) {
        return null;
    }
}
