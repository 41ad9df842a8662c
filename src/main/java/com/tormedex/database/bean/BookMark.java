/*
 * Holds one bookmark row and moves it between three forms: SQLite ContentValues, a Cursor row, and
 * a JSON object. createBookMark fills a new instance from the reader's current file position.
 * beanToValues feeds partial updates through DbValues, while beanToValuesInsert writes every
 * column. cursorToBean and parseJSON overwrite fields in place and return the same instance.
 * toJSON is their inverse, except that the row id is never exported.
 */
package com.tormedex.database.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;
import com.iss.db.DbValues;
import com.tormedex.reader.model.DzFile;

import org.json.JSONObject;

/**
 * 书签表(BookMark)的一行。type 2 为阅读书签。
 */
public class BookMark extends BaseBean<BookMark> {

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
     * 书名
     */
    public String bookName;

    /**
     * 章节id
     */
    public String chapterId;

    /**
     * 章节名称
     */
    public String chapterName;

    /**
     * 类型:2 书签
     */
    public int type;

    /**
     * 章节文件路径
     */
    public String path;

    /**
     * 开始位置
     */
    public long startPos;

    /**
     * 添加时间
     */
    public long time;

    /**
     * The public no-arg constructor leaves strings null and numbers 0, so type stays 0 until it is
     * set; createBookMark is the path that sets type to 2.
     */
    public BookMark() {
    }

    /**
     * 按当前阅读位置创建书签
     */
    public static BookMark createBookMark(DzFile dzFile) {
        // A null dzFile is tolerated: the mark then carries only type 2 and the creation time,
        // with every book and chapter field left null and startPos 0.
        BookMark bookMark = new BookMark();
        if (dzFile != null) {
            bookMark.bookId = dzFile.bookId;
            bookMark.bookName = dzFile.bookName;
            bookMark.chapterId = dzFile.chapterId;
            bookMark.chapterName = dzFile.chapterName;
            bookMark.path = dzFile.path;
            // The reader's current offset in the chapter becomes the mark's start position.
            bookMark.startPos = dzFile.currentPos;
        }
        bookMark.type = 2;
        // Wall-clock milliseconds since the epoch, set on every call even when dzFile is null.
        bookMark.time = System.currentTimeMillis();
        return bookMark;
    }


    /**
     * 只写入已赋值的字段(字符串非空引用,数值非0),用于按条件更新部分列
     */
    @Override
    public ContentValues beanToValues() {
        // The id field is never put into the values, so an update must pick its row through a
        // selection clause, not through this object.
        ContentValues values = new ContentValues();
        DbValues.put(values, "bookId", bookId);
        DbValues.put(values, "bookName", bookName);
        DbValues.put(values, "chapterId", chapterId);
        DbValues.put(values, "chapterName", chapterName);
        DbValues.put(values, "type", type);
        DbValues.put(values, "path", path);
        DbValues.put(values, "startPos", startPos);
        DbValues.put(values, "time", time);
        return values;
    }

    /**
     * 写入全部字段,用于插入新行
     */
    public ContentValues beanToValuesInsert() {
        ContentValues values = new ContentValues();
        // Unlike beanToValues, null strings go in as SQL NULL and zero numbers as 0, so the
        // inserted row has every column set.
        values.put("bookId", bookId);
        values.put("bookName", bookName);
        values.put("chapterId", chapterId);
        values.put("chapterName", chapterName);
        values.put("type", type);
        values.put("path", path);
        values.put("startPos", startPos);
        values.put("time", time);
        return values;
    }

    @Override
    public BookMark cursorToBean(Cursor cursor) {
        // Each field is read by column name through DbValues with its present value passed along;
        // the _ID column fills id, which no other method here reads or writes.
        id = DbValues.getString(cursor, "_ID", id);
        bookId = DbValues.getString(cursor, "bookId", bookId);
        bookName = DbValues.getString(cursor, "bookName", bookName);
        chapterId = DbValues.getString(cursor, "chapterId", chapterId);
        chapterName = DbValues.getString(cursor, "chapterName", chapterName);
        type = DbValues.getInt(cursor, "type", type);
        path = DbValues.getString(cursor, "path", path);
        startPos = DbValues.getLong(cursor, "startPos", startPos);
        time = DbValues.getLong(cursor, "time", time);
        return this;
    }

    @Override
    public BookMark parseJSON(JSONObject jsonObj) {
        // A null object changes nothing and still returns this, so chained calls keep working.
        if (jsonObj == null) {
            return this;
        }
        // optString and optLong return the current field value when a key is missing, so a partial
        // JSON overwrites only the keys it holds.
        bookId = jsonObj.optString("bookId", bookId);
        bookName = jsonObj.optString("bookName", bookName);
        chapterId = jsonObj.optString("chapterId", chapterId);
        chapterName = jsonObj.optString("chapterName", chapterName);
        type = jsonObj.optInt("type", type);
        path = jsonObj.optString("path", path);
        startPos = jsonObj.optLong("startPos", startPos);
        time = jsonObj.optLong("time", time);
        return this;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        // JSONObject.put with a null value removes the key, so null strings are left out of the
        // result rather than written as null.
        try {
            json.put("bookId", bookId);
            json.put("bookName", bookName);
            json.put("chapterId", chapterId);
            json.put("chapterName", chapterName);
            json.put("type", type);
            json.put("path", path);
            json.put("startPos", startPos);
            json.put("time", time);
        } catch (Exception e) {
            // Any exception yields null instead of a partial object, so callers must check for
            // null.
            return null;
        }
        return json;
    }
}
