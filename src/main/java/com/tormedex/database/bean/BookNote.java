/*
 * Holds one highlight or note row covering the span from startPos to endPos in a chapter, and
 * converts it between ContentValues, a Cursor row and JSON. beanToValues routes every column
 * through DbValues for partial updates, while beanToValuesInsert writes all nine columns as they
 * are. cursorToBean and parseJSON overwrite this instance in place and return it. The row id comes
 * only from the cursor and never goes into values or JSON.
 */
package com.tormedex.database.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;
import com.iss.db.DbValues;

import org.json.JSONObject;

/**
 * 笔记表(BookNote)的一行:书中一段划线或笔记。
 */
public class BookNote extends BaseBean<BookNote> {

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
     * 开始位置
     */
    public long startPos;

    /**
     * 结束位置
     */
    public long endPos;

    /**
     * 笔记内容
     */
    public String noteText;

    /**
     * 划线文字
     */
    public String showText;

    /**
     * 更新时间
     */
    public long updateTime;

    /**
     * 只写入已赋值的字段(字符串非空引用,数值非0),用于按条件更新部分列
     */
    @Override
    public ContentValues beanToValues() {
        // No explicit constructor exists, so a new note starts with null strings and zero
        // positions and times; nothing here stamps updateTime, so the caller sets it.
        ContentValues values = new ContentValues();
        DbValues.put(values, "bookId", bookId);
        DbValues.put(values, "bookName", bookName);
        DbValues.put(values, "chapterId", chapterId);
        DbValues.put(values, "chapterName", chapterName);
        DbValues.put(values, "startPos", startPos);
        DbValues.put(values, "endPos", endPos);
        DbValues.put(values, "noteText", noteText);
        DbValues.put(values, "showText", showText);
        DbValues.put(values, "updateTime", updateTime);
        return values;
    }

    /**
     * 写入全部字段,用于插入新行
     */
    public ContentValues beanToValuesInsert() {
        ContentValues values = new ContentValues();
        // Every column is written even when null or zero, including an endPos left at 0.
        values.put("bookId", bookId);
        values.put("bookName", bookName);
        values.put("chapterId", chapterId);
        values.put("chapterName", chapterName);
        values.put("startPos", startPos);
        values.put("endPos", endPos);
        values.put("noteText", noteText);
        values.put("showText", showText);
        values.put("updateTime", updateTime);
        return values;
    }

    @Override
    public BookNote cursorToBean(Cursor cursor) {
        // Reads each column by name through DbValues, passing the field's present value along; id
        // comes from _ID.
        id = DbValues.getString(cursor, "_ID", id);
        bookId = DbValues.getString(cursor, "bookId", bookId);
        bookName = DbValues.getString(cursor, "bookName", bookName);
        chapterId = DbValues.getString(cursor, "chapterId", chapterId);
        chapterName = DbValues.getString(cursor, "chapterName", chapterName);
        startPos = DbValues.getLong(cursor, "startPos", startPos);
        endPos = DbValues.getLong(cursor, "endPos", endPos);
        noteText = DbValues.getString(cursor, "noteText", noteText);
        showText = DbValues.getString(cursor, "showText", showText);
        updateTime = DbValues.getLong(cursor, "updateTime", updateTime);
        return this;
    }

    @Override
    public BookNote parseJSON(JSONObject jsonObj) {
        // Null input leaves the note unchanged.
        if (jsonObj == null) {
            return this;
        }
        // Keys absent from the JSON keep the field's current value, so the same instance can be
        // merged from several partial objects.
        bookId = jsonObj.optString("bookId", bookId);
        bookName = jsonObj.optString("bookName", bookName);
        chapterId = jsonObj.optString("chapterId", chapterId);
        chapterName = jsonObj.optString("chapterName", chapterName);
        startPos = jsonObj.optLong("startPos", startPos);
        endPos = jsonObj.optLong("endPos", endPos);
        noteText = jsonObj.optString("noteText", noteText);
        showText = jsonObj.optString("showText", showText);
        updateTime = jsonObj.optLong("updateTime", updateTime);
        return this;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            // Null strings such as an unset noteText are dropped from the JSON, since put with
            // null removes the key.
            json.put("bookId", bookId);
            json.put("bookName", bookName);
            json.put("chapterId", chapterId);
            json.put("chapterName", chapterName);
            json.put("startPos", startPos);
            json.put("endPos", endPos);
            json.put("noteText", noteText);
            json.put("showText", showText);
            json.put("updateTime", updateTime);
        } catch (Exception e) {
            // Null is returned on any exception, never a half-filled object.
            return null;
        }
        return json;
    }
}
