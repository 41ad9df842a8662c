/*
 * Holds one picture of a comic chapter, identified by book and chapter ids with its picture
 * address, and converts it between ContentValues, a Cursor row and JSON. Only bookId, catalogId
 * and picUrl take part in these conversions, plus _ID on read. index, chapterName and pages are
 * not touched by any method here and keep whatever a caller sets.
 */
package com.tormedex.database.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;
import com.iss.db.DbValues;

import org.json.JSONObject;

/**
 * 漫画图片表(ComicCatalogPic)的一行:章节中的一张图片。
 */
public class ComicCatalogPic extends BaseBean<ComicCatalogPic> {

    private static final long serialVersionUID = 1L;

    /**
     * 表中的行id(_ID)
     */
    public String id;

    /**
     * 书籍id
     */
    public String bookId;

    /**
     * 章节id
     */
    public String catalogId;

    /**
     * 图片地址
     */
    public String picUrl;

    /**
     * 在章节中的序号(读取时计算,不存表)
     */
    public int index;

    /**
     * 章节名称(读取时由章节带入,不存表)
     */
    public String chapterName;

    /**
     * 章节图片总数(读取时由章节带入,不存表)
     */
    public int pages;

    /**
     * Sets only the two ids; picUrl and chapterName stay null until filled, and index and pages
     * start at 0.
     */
    public ComicCatalogPic(String bookId, String catalogId) {
        this.bookId = bookId;
        this.catalogId = catalogId;
    }


    /**
     * 只写入已赋值的字段(字符串非空引用,数值非0),用于按条件更新部分列
     */
    @Override
    public ContentValues beanToValues() {
        // The three stored columns go through DbValues for a partial update; id is never written.
        ContentValues values = new ContentValues();
        DbValues.put(values, "bookId", bookId);
        DbValues.put(values, "catalogId", catalogId);
        DbValues.put(values, "picUrl", picUrl);
        return values;
    }

    /**
     * 写入全部字段,用于插入新行
     */
    public ContentValues beanToValuesInsert() {
        ContentValues values = new ContentValues();
        // Writes all three columns, nulls included.
        values.put("bookId", bookId);
        values.put("catalogId", catalogId);
        values.put("picUrl", picUrl);
        return values;
    }

    @Override
    public ComicCatalogPic cursorToBean(Cursor cursor) {
        // id comes from _ID; the in-memory fields are left as they were.
        id = DbValues.getString(cursor, "_ID", id);
        bookId = DbValues.getString(cursor, "bookId", bookId);
        catalogId = DbValues.getString(cursor, "catalogId", catalogId);
        picUrl = DbValues.getString(cursor, "picUrl", picUrl);
        return this;
    }

    @Override
    public ComicCatalogPic parseJSON(JSONObject jsonObj) {
        // Null input returns this unchanged; below, missing keys keep their current values.
        if (jsonObj == null) {
            return this;
        }
        bookId = jsonObj.optString("bookId", bookId);
        catalogId = jsonObj.optString("catalogId", catalogId);
        picUrl = jsonObj.optString("picUrl", picUrl);
        return this;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            // A null picUrl is left out, since put with null removes the key; any exception
            // returns null.
            json.put("bookId", bookId);
            json.put("catalogId", catalogId);
            json.put("picUrl", picUrl);
        } catch (Exception e) {
            return null;
        }
        return json;
    }
}
