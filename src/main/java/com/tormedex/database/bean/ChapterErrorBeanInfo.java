/*
 * Holds one chapter error row, keyed by book and chapter ids with an error code and description,
 * and converts it between ContentValues, a Cursor row and JSON. All five data columns are strings.
 * beanToValues sends them through DbValues for partial updates, while beanToValuesInsert writes
 * them as they are, nulls included. cursorToBean and parseJSON overwrite this instance in place
 * and return it.
 */
package com.tormedex.database.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;
import com.iss.db.DbValues;

import org.json.JSONObject;

/**
 * 章节错误表(ChapterErrorBeanInfo)的一行:待上报的章节错误。
 */
public class ChapterErrorBeanInfo extends BaseBean<ChapterErrorBeanInfo> {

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
    public String chapterId;

    /**
     * 章节名称
     */
    public String chapterName;

    /**
     * 错误类型
     */
    public String errorCode;

    /**
     * 错误描述
     */
    public String errorDes;

    /**
     * 只写入已赋值的字段(字符串非空引用,数值非0),用于按条件更新部分列
     */
    @Override
    public ContentValues beanToValues() {
        // id is never written, so a caller updating a row picks it with its own selection.
        ContentValues values = new ContentValues();
        DbValues.put(values, "bookId", bookId);
        DbValues.put(values, "chapterId", chapterId);
        DbValues.put(values, "chapterName", chapterName);
        DbValues.put(values, "errorCode", errorCode);
        DbValues.put(values, "errorDes", errorDes);
        return values;
    }

    /**
     * 写入全部字段,用于插入新行
     */
    public ContentValues beanToValuesInsert() {
        ContentValues values = new ContentValues();
        // Nulls go in as SQL NULL, so an insert always sets all five columns.
        values.put("bookId", bookId);
        values.put("chapterId", chapterId);
        values.put("chapterName", chapterName);
        values.put("errorCode", errorCode);
        values.put("errorDes", errorDes);
        return values;
    }

    @Override
    public ChapterErrorBeanInfo cursorToBean(Cursor cursor) {
        // Only this method sets id, from _ID; JSON input never does.
        id = DbValues.getString(cursor, "_ID", id);
        bookId = DbValues.getString(cursor, "bookId", bookId);
        chapterId = DbValues.getString(cursor, "chapterId", chapterId);
        chapterName = DbValues.getString(cursor, "chapterName", chapterName);
        errorCode = DbValues.getString(cursor, "errorCode", errorCode);
        errorDes = DbValues.getString(cursor, "errorDes", errorDes);
        return this;
    }

    @Override
    public ChapterErrorBeanInfo parseJSON(JSONObject jsonObj) {
        // Null input is a no-op that returns this.
        if (jsonObj == null) {
            return this;
        }
        bookId = jsonObj.optString("bookId", bookId);
        chapterId = jsonObj.optString("chapterId", chapterId);
        chapterName = jsonObj.optString("chapterName", chapterName);
        errorCode = jsonObj.optString("errorCode", errorCode);
        errorDes = jsonObj.optString("errorDes", errorDes);
        return this;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            // Null strings are left out of the JSON because put with null removes the key; any
            // exception makes the whole result null.
            json.put("bookId", bookId);
            json.put("chapterId", chapterId);
            json.put("chapterName", chapterName);
            json.put("errorCode", errorCode);
            json.put("errorDes", errorDes);
        } catch (Exception e) {
            return null;
        }
        return json;
    }
}
