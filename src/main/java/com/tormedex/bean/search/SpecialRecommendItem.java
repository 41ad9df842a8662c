/*
 * Holds one topic-recommendation item read from a JSON object. For a null object parseJSON returns
 * null, not this instance.
 */
package com.tormedex.bean.search;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * 专题推荐中的一项
 */
public class SpecialRecommendItem extends BaseBean<SpecialRecommendItem> {

    public String bookId;

    public String bookName;

    public String coverWap;

    @Override
    public SpecialRecommendItem parseJSON(JSONObject json) {
        if (json == null) {
            // Because null is returned here, a caller that chains new
            // SpecialRecommendItem().parseJSON(x) gets null for a null x and must check the result
            // before using it.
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
    public SpecialRecommendItem cursorToBean(Cursor cursor) {
        return null;
    }
}
