/*
 * One book of a topic block, read from JSON into five strings with getters. parseJSON uses
 * optString, so a missing key becomes "" rather than null. A null object returns null, and the
 * other BaseBean conversions return null.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * 专题区块中的一本书（145）
 */
public class BookInfoBySpecialBlock extends BaseBean<BookInfoBySpecialBlock> {

    public String bookId;

    public String bookName;

    public String author;

    public String coverWap;

    public String introduction;

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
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

    @Override
    public BookInfoBySpecialBlock parseJSON(JSONObject json) {
        if (json == null) {
            return null;
        }
        bookId = json.optString("bookId");
        bookName = json.optString("bookName");
        author = json.optString("author");
        coverWap = json.optString("coverWap");
        introduction = json.optString("introduction");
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
    public BookInfoBySpecialBlock cursorToBean(Cursor cursor) {
        return null;
    }
}
