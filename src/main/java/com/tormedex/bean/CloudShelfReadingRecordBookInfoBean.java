/*
 * Holds one book of the cloud reading record, copying five text fields from its JSON object; the
 * base bean's JSON, database and cursor hooks all return null.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * 云书架阅读记录中的一本书
 */
public class CloudShelfReadingRecordBookInfoBean extends BaseBean<CloudShelfReadingRecordBookInfoBean> {

    public String bookId;

    public String bookName;

    public String author;

    public String coverWap;

    public String chapterName;

    @Override
    public CloudShelfReadingRecordBookInfoBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        // A missing key yields an empty string, not null, so callers can test these fields for
        // emptiness without a null check.
        bookId = json.optString("bookId");
        bookName = json.optString("bookName");
        author = json.optString("author");
        coverWap = json.optString("coverWap");
        chapterName = json.optString("chapterName");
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
    public CloudShelfReadingRecordBookInfoBean cursorToBean(Cursor cursor) {
        return null;
    }
}
