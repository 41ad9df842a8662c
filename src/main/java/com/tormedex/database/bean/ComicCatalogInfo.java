/*
 * Holds one comic chapter row with its page and download counters, converts it between
 * ContentValues, a Cursor row and JSON, and keeps a derived catalogHash in step with bookId and
 * catalogId. The constructor, cursorToBean and parseJSON each recompute catalogHash after setting
 * the ids, and it is never stored or exported. currentPage uses -1 as an unset marker: partial
 * updates send it through DbValues.putIfSet, and inserts clamp it to 0.
 */
package com.tormedex.database.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;
import com.iss.db.DbValues;

import org.json.JSONObject;

/**
 * 漫画章节表(ComicCatalogInfo)的一行。
 */
public class ComicCatalogInfo extends BaseBean<ComicCatalogInfo> {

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
     * 章节名称
     */
    public String catalogName;

    /**
     * 章节状态
     */
    public int chapterStatus;

    /**
     * 图片总数
     */
    public int pages;

    /**
     * 已下载图片数
     */
    public int downloadPage;

    /**
     * 待下载图片数
     */
    public int downCount;

    /**
     * 下载状态:0 未下载,1 已完成
     */
    public int currentDownLoadStatus;

    /**
     * 是否选中下载:1 选中
     */
    public int downloadMark;

    /**
     * 当前阅读页(-1 表示未赋值,更新时不写入)
     */
    public int currentPage = -1;

    /**
     * 下载队列中的键,由书籍id与章节id算出;-10 表示没有
     */
    public int catalogHash = -10;

    /**
     * The ids are set before hashing so catalogHash matches them from the start; new code that
     * changes bookId or catalogId should call hash again.
     */
    public ComicCatalogInfo(String bookId, String catalogId) {
        this.bookId = bookId;
        this.catalogId = catalogId;
        this.catalogHash = hash(bookId, catalogId);
    }

    private static int hash(String bookId, String catalogId) {
        // If either id is null there is no key, and the -10 default is returned instead of a hash.
        if (bookId == null || catalogId == null) {
            return -10;
        }
        // Joins the ids with an underscore before hashing; for example, ids "12" and "5" hash the
        // string "12_5". String.hashCode depends only on the characters, so the same ids always
        // give the same key.
        return (bookId + "_" + catalogId).hashCode();
    }

    /**
     * 是否选中下载
     */
    public boolean isMarkDownload() {
        // Only the value 1 counts as selected; 0 or any other number does not.
        return downloadMark == 1;
    }

    /**
     * 下载进度(0-100)
     */
    public int getDownloadRate() {
        // Guards the division below: with no known page count the rate is 0, not an error.
        if (pages <= 0) {
            return 0;
        }
        // Integer division truncates: 7 of 20 pages gives 700 / 20 = 35, and 1 of 3 gives 33. A
        // counter ahead of pages, such as 25 of 20, is capped at 100.
        return Math.min(100, downloadPage * 100 / pages);
    }


    /**
     * 只写入已赋值的字段(字符串非空引用,数值非0),用于按条件更新部分列
     */
    @Override
    public ContentValues beanToValues() {
        // catalogHash and id are not written; one is derived from the ids and the other comes from
        // the _ID column.
        ContentValues values = new ContentValues();
        DbValues.put(values, "bookId", bookId);
        DbValues.put(values, "catalogId", catalogId);
        DbValues.put(values, "catalogName", catalogName);
        DbValues.put(values, "chapterStatus", chapterStatus);
        DbValues.put(values, "pages", pages);
        DbValues.put(values, "downloadPage", downloadPage);
        DbValues.put(values, "downCount", downCount);
        DbValues.put(values, "currentDownLoadStatus", currentDownLoadStatus);
        DbValues.put(values, "downloadMark", downloadMark);
        // currentPage alone goes through putIfSet to match its -1 default.
        DbValues.putIfSet(values, "currentPage", currentPage);
        return values;
    }

    /**
     * 写入全部字段,用于插入新行
     */
    public ContentValues beanToValuesInsert() {
        ContentValues values = new ContentValues();
        values.put("bookId", bookId);
        values.put("catalogId", catalogId);
        values.put("catalogName", catalogName);
        values.put("chapterStatus", chapterStatus);
        values.put("pages", pages);
        values.put("downloadPage", downloadPage);
        values.put("downCount", downCount);
        values.put("currentDownLoadStatus", currentDownLoadStatus);
        values.put("downloadMark", downloadMark);
        // The -1 marker is stored as 0, while a real page such as 4 stays 4.
        values.put("currentPage", Math.max(currentPage, 0));
        return values;
    }

    @Override
    public ComicCatalogInfo cursorToBean(Cursor cursor) {
        id = DbValues.getString(cursor, "_ID", id);
        bookId = DbValues.getString(cursor, "bookId", bookId);
        catalogId = DbValues.getString(cursor, "catalogId", catalogId);
        catalogName = DbValues.getString(cursor, "catalogName", catalogName);
        chapterStatus = DbValues.getInt(cursor, "chapterStatus", chapterStatus);
        pages = DbValues.getInt(cursor, "pages", pages);
        downloadPage = DbValues.getInt(cursor, "downloadPage", downloadPage);
        downCount = DbValues.getInt(cursor, "downCount", downCount);
        currentDownLoadStatus = DbValues.getInt(cursor, "currentDownLoadStatus", currentDownLoadStatus);
        downloadMark = DbValues.getInt(cursor, "downloadMark", downloadMark);
        currentPage = DbValues.getInt(cursor, "currentPage", currentPage);
        // Recomputed after the ids are read, since the instance may have been built with other
        // ids.
        catalogHash = hash(bookId, catalogId);
        return this;
    }

    @Override
    public ComicCatalogInfo parseJSON(JSONObject jsonObj) {
        if (jsonObj == null) {
            return this;
        }
        bookId = jsonObj.optString("bookId", bookId);
        catalogId = jsonObj.optString("catalogId", catalogId);
        catalogName = jsonObj.optString("catalogName", catalogName);
        chapterStatus = jsonObj.optInt("chapterStatus", chapterStatus);
        pages = jsonObj.optInt("pages", pages);
        downloadPage = jsonObj.optInt("downloadPage", downloadPage);
        downCount = jsonObj.optInt("downCount", downCount);
        currentDownLoadStatus = jsonObj.optInt("currentDownLoadStatus", currentDownLoadStatus);
        downloadMark = jsonObj.optInt("downloadMark", downloadMark);
        currentPage = jsonObj.optInt("currentPage", currentPage);
        // Recomputed because the JSON may have replaced either id; missing keys keep their current
        // values.
        catalogHash = hash(bookId, catalogId);
        return this;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("bookId", bookId);
            json.put("catalogId", catalogId);
            json.put("catalogName", catalogName);
            json.put("chapterStatus", chapterStatus);
            json.put("pages", pages);
            json.put("downloadPage", downloadPage);
            json.put("downCount", downCount);
            json.put("currentDownLoadStatus", currentDownLoadStatus);
            json.put("downloadMark", downloadMark);
            // currentPage is exported raw, so an unset page appears as -1; catalogHash is left out
            // and rebuilt by parseJSON.
            json.put("currentPage", currentPage);
        } catch (Exception e) {
            // Any exception gives null rather than a partial object.
            return null;
        }
        return json;
    }
}
