/*
 * Holds a book's summary, parsed from one JSON object. It offers getters for the common fields and
 * two flags derived from marketStatus and resFormat.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * 一本书的简要信息（搜索结果等）. status "1" finished, "2" serialising, "4" free for a limited
 * time.
 */
public class SimpleBookInfo extends BaseBean<SimpleBookInfo> {

    public String bookId;

    public String bookName;

    public String bookAlia;

    public String author;

    public String roleName;

    public String coverWap;

    public String introduction;

    public String status;

    public String clickNum;

    public int marketStatus;

    /**
     * 4: an audio book.
     */
    public int resFormat;

    /**
     * Position of the book in its list; set by the list, not read from the JSON.
     */
    public int index;

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookAlia() {
        return bookAlia;
    }

    public String getAuthor() {
        return author;
    }

    public String getCoverWap() {
        return coverWap;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getStatus() {
        return status;
    }

    /**
     * True only when marketStatus is exactly 15. A missing key reads as 0, so the result is then
     * false.
     */
    public boolean isFreeBookOrUser() {
        return marketStatus == 15;
    }

    /**
     * True only when resFormat is 4. An absent or non-numeric resFormat reads as 0.
     */
    public boolean isSingBook() {
        return resFormat == 4;
    }

    @Override
    public SimpleBookInfo parseJSON(JSONObject json) {
        // Null input returns null rather than this, so a chained call such as new
        // SimpleBookInfo().parseJSON(x).bookId needs x to be non-null.
        if (json == null) {
            return null;
        }
        bookId = json.optString("bookId");
        bookName = json.optString("bookName");
        bookAlia = json.optString("bookAlia");
        author = json.optString("author");
        roleName = json.optString("roleName");
        coverWap = json.optString("coverWap");
        introduction = json.optString("introduction");
        // status is text, so compare it with strings like "1", not with ints.
        status = json.optString("status");
        clickNum = json.optString("clickNum");
        marketStatus = json.optInt("marketStatus");
        // index is not touched here, so a reused instance keeps whatever position was set before.
        resFormat = json.optInt("resFormat");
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
    public SimpleBookInfo cursorToBean(Cursor cursor) {
        return null;
    }
}
