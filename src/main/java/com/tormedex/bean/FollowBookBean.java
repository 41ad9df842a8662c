/*
 * Copies the id, name and cover text of one followed book from a JSON object; missing keys give
 * empty strings, a null object changes nothing, and the base bean's JSON, database and cursor
 * hooks return null.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * 追更的一本书（156）
 */
public class FollowBookBean extends BaseBean<FollowBookBean> {

    public String bookId;

    public String bookName;

    public String coverWap;

    @Override
    public FollowBookBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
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
    public FollowBookBean cursorToBean(Cursor cursor) {
        return null;
    }
}
