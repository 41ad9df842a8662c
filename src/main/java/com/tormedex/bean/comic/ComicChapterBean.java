/*
 * Holds one comic chapter read from a JSON object; missing strings become empty and missing
 * numbers 0.
 */
package com.tormedex.bean.comic;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * 漫画的一个章节（章节列表 276 / 书籍详情中的漫画章节）
 */
public class ComicChapterBean extends BaseBean<ComicChapterBean> {

    public String bookId;

    public String catalogId;

    public String catalogName;

    public String catalogHash;

    /**
     * 1 normal, 2 deleted, 3 content missing (not claimed), 4 content missing (claimed).
     */
    public int chapterStatus;

    /**
     * The chapter's page count, 0 when the key is missing.
     */
    public int pages;

    @Override
    public ComicChapterBean parseJSON(JSONObject json) {
        // A null object leaves every field at its default and still returns this instance.
        if (json == null) {
            return this;
        }
        bookId = json.optString("bookId");
        catalogId = json.optString("catalogId");
        catalogName = json.optString("catalogName");
        catalogHash = json.optString("catalogHash");
        chapterStatus = json.optInt("chapterStatus");
        pages = json.optInt("pages");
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
    public ComicChapterBean cursorToBean(Cursor cursor) {
        return null;
    }
}
