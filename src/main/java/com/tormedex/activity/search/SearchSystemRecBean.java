/*
 * Builds one system-recommendation row from JSON: parseJSON fills itemType, itemTitle and, when a
 * "book" object is present, the book details parsed by BookDetailInfoResBean. The other BaseBean
 * hooks for JSON output, database values and cursor reading all return null here.
 */
package com.tormedex.activity.search;

import android.content.ContentValues;
import android.database.Cursor;

import com.tormedex.bean.BookDetailInfoResBean;
import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * 搜索系统推荐：itemType 1 is a heading row (itemTitle); otherwise a recommended book.
 */
public class SearchSystemRecBean extends BaseBean<SearchSystemRecBean> {

    public int itemType;

    public String itemTitle;

    public BookDetailInfoResBean detailInfoResBean;

    @Override
    public SearchSystemRecBean parseJSON(JSONObject json) {
        // A null object leaves every field as it was and still returns this bean.
        if (json == null) {
            return this;
        }
        // For a missing key, optInt gives 0, so the row is not a heading, and optString gives an
        // empty string.
        itemType = json.optInt("itemType");
        itemTitle = json.optString("itemTitle");
        JSONObject book = json.optJSONObject("book");
        // Without a "book" object, detailInfoResBean keeps its earlier value, which is null on a
        // new bean.
        if (book != null) {
            detailInfoResBean = new BookDetailInfoResBean().parseJSON(book);
        }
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
    public SearchSystemRecBean cursorToBean(Cursor cursor) {
        return null;
    }
}
