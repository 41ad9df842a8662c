/*
 * Holds one chapter row of a book's catalog, converts it between ContentValues, a Cursor row and
 * JSON, and answers whether the chapter's downloaded file can be opened. Status fields are strings
 * compared with "0", so null or any other value reads as not set. currentPos uses -1 as an unset
 * marker: partial updates skip it through DbValues.putIfSet, and inserts clamp it to 0. isSelected
 * lives only in memory, since none of the conversion methods copy it.
 */
package com.tormedex.database.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;
import com.iss.db.DbValues;
import android.text.TextUtils;
import java.io.File;

import org.json.JSONObject;

/**
 * 章节目录表(CatelogInfo)的一行。
 * 标记字段以 "0" 表示"是": isdownload "0" 已下载, "1" 未下载, "-1" 下载失败; isread "0" 已读; ispay "0" 收费章节; isalreadypay "0" 已购买。
 */
public class CatelogInfo extends BaseBean<CatelogInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * 表中的行id(_ID)
     */
    public String id;

    /**
     * 书籍id
     */
    public String bookid;

    /**
     * 章节id
     */
    public String catelogid;

    /**
     * 章节名称
     */
    public String catelogname;

    /**
     * 章节文件路径(听书为音频地址)
     */
    public String path;

    /**
     * 下载状态:"0" 已下载,"1" 未下载,"-1" 下载失败
     */
    public String isdownload;

    /**
     * 阅读状态:"0" 已读
     */
    public String isread;

    /**
     * 是否收费章节:"0" 收费
     */
    public String ispay;

    /**
     * 是否已购买:"0" 已购买
     */
    public String isalreadypay;

    /**
     * 章节来源
     */
    public String catelogfrom;

    /**
     * 阅读位置(-1 表示未赋值,更新时不写入)
     */
    public long currentPos = -1;

    /**
     * 开始位置
     */
    public long startPos;

    /**
     * 结束位置
     */
    public long endPos;

    /**
     * 下载时间
     */
    public String dlTime;

    /**
     * 支付方式
     */
    public String payWay;

    /**
     * 是否解锁章节
     */
    public String isunlockchapter;

    /**
     * 打开来源
     */
    public String openFrom;

    /**
     * 阅读时长(毫秒)
     */
    public String readTime;

    /**
     * 章节价格
     */
    public int cost;

    /**
     * 章节广告类型,1 可展示广告
     */
    public int isLoadAdvertType;

    /**
     * 目录中是否选中(不存表)
     */
    public boolean isSelected;

    /**
     * The only constructor takes the book and chapter ids. All status strings start null, so
     * isAvailable and isContentEmptyDeleted return false until isdownload is set to "0".
     */
    public CatelogInfo(String bookid, String catelogid) {
        this.bookid = bookid;
        this.catelogid = catelogid;
    }

    /**
     * 章节内容是否可直接打开:已下载,且图书章节文件存在(听书章节只需有地址)
     *
     * @param isSing 是否听书
     */
    public boolean isAvailable(boolean isSing) {
        // Comparing from the literal side makes a null isdownload count as not downloaded. A null
        // or empty path also fails, so the File check below never gets an empty path.
        if (!"0".equals(isdownload) || TextUtils.isEmpty(path)) {
            return false;
        }
        // For audio chapters the path is a playback address, so the disk is not touched. For text
        // chapters the file must exist, though a zero-length file still passes here.
        return isSing || new File(path).exists();
    }

    /**
     * 已下载的章节,内容文件却不存在或为空
     */
    public boolean isContentEmptyDeleted() {
        // Same guard as isAvailable: chapters not marked downloaded, or without a path, are never
        // reported as deleted.
        if (!"0".equals(isdownload) || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // Example: isdownload "0" with a path to a 0-byte file returns true, as does a missing
        // file; a file of any positive length returns false.
        return !file.exists() || file.length() == 0;
    }


    /**
     * 只写入已赋值的字段(字符串非空引用,数值非0),用于按条件更新部分列
     */
    @Override
    public ContentValues beanToValues() {
        // The id and isSelected fields are never written, so rows are matched by the caller's
        // selection clause.
        ContentValues values = new ContentValues();
        DbValues.put(values, "bookid", bookid);
        DbValues.put(values, "catelogid", catelogid);
        DbValues.put(values, "catelogname", catelogname);
        DbValues.put(values, "path", path);
        DbValues.put(values, "isdownload", isdownload);
        DbValues.put(values, "isread", isread);
        DbValues.put(values, "ispay", ispay);
        DbValues.put(values, "isalreadypay", isalreadypay);
        DbValues.put(values, "catelogfrom", catelogfrom);
        // currentPos alone goes through putIfSet, matching its -1 default; the other numeric
        // columns use put.
        DbValues.putIfSet(values, "currentPos", currentPos);
        DbValues.put(values, "startPos", startPos);
        DbValues.put(values, "endPos", endPos);
        DbValues.put(values, "dlTime", dlTime);
        DbValues.put(values, "payWay", payWay);
        DbValues.put(values, "isunlockchapter", isunlockchapter);
        DbValues.put(values, "openFrom", openFrom);
        DbValues.put(values, "readTime", readTime);
        DbValues.put(values, "cost", cost);
        DbValues.put(values, "isLoadAdvertType", isLoadAdvertType);
        return values;
    }

    /**
     * 写入全部字段,用于插入新行
     */
    public ContentValues beanToValuesInsert() {
        ContentValues values = new ContentValues();
        values.put("bookid", bookid);
        values.put("catelogid", catelogid);
        values.put("catelogname", catelogname);
        values.put("path", path);
        values.put("isdownload", isdownload);
        values.put("isread", isread);
        values.put("ispay", ispay);
        values.put("isalreadypay", isalreadypay);
        values.put("catelogfrom", catelogfrom);
        // Clamps the unset marker: -1 is stored as 0, while a real offset such as 1500 passes
        // through unchanged.
        values.put("currentPos", Math.max(currentPos, 0));
        values.put("startPos", startPos);
        values.put("endPos", endPos);
        values.put("dlTime", dlTime);
        values.put("payWay", payWay);
        values.put("isunlockchapter", isunlockchapter);
        values.put("openFrom", openFrom);
        values.put("readTime", readTime);
        values.put("cost", cost);
        values.put("isLoadAdvertType", isLoadAdvertType);
        return values;
    }

    @Override
    public CatelogInfo cursorToBean(Cursor cursor) {
        // Every column is read by name through DbValues with the field's current value passed
        // along; isSelected is left as it was.
        id = DbValues.getString(cursor, "_ID", id);
        bookid = DbValues.getString(cursor, "bookid", bookid);
        catelogid = DbValues.getString(cursor, "catelogid", catelogid);
        catelogname = DbValues.getString(cursor, "catelogname", catelogname);
        path = DbValues.getString(cursor, "path", path);
        isdownload = DbValues.getString(cursor, "isdownload", isdownload);
        isread = DbValues.getString(cursor, "isread", isread);
        ispay = DbValues.getString(cursor, "ispay", ispay);
        isalreadypay = DbValues.getString(cursor, "isalreadypay", isalreadypay);
        catelogfrom = DbValues.getString(cursor, "catelogfrom", catelogfrom);
        currentPos = DbValues.getLong(cursor, "currentPos", currentPos);
        startPos = DbValues.getLong(cursor, "startPos", startPos);
        endPos = DbValues.getLong(cursor, "endPos", endPos);
        dlTime = DbValues.getString(cursor, "dlTime", dlTime);
        payWay = DbValues.getString(cursor, "payWay", payWay);
        isunlockchapter = DbValues.getString(cursor, "isunlockchapter", isunlockchapter);
        openFrom = DbValues.getString(cursor, "openFrom", openFrom);
        readTime = DbValues.getString(cursor, "readTime", readTime);
        cost = DbValues.getInt(cursor, "cost", cost);
        isLoadAdvertType = DbValues.getInt(cursor, "isLoadAdvertType", isLoadAdvertType);
        return this;
    }

    @Override
    public CatelogInfo parseJSON(JSONObject jsonObj) {
        // Null JSON leaves every field unchanged.
        if (jsonObj == null) {
            return this;
        }
        bookid = jsonObj.optString("bookid", bookid);
        catelogid = jsonObj.optString("catelogid", catelogid);
        catelogname = jsonObj.optString("catelogname", catelogname);
        path = jsonObj.optString("path", path);
        isdownload = jsonObj.optString("isdownload", isdownload);
        isread = jsonObj.optString("isread", isread);
        ispay = jsonObj.optString("ispay", ispay);
        isalreadypay = jsonObj.optString("isalreadypay", isalreadypay);
        catelogfrom = jsonObj.optString("catelogfrom", catelogfrom);
        // Missing keys keep the current value, so a JSON without currentPos leaves the -1 marker
        // in place.
        currentPos = jsonObj.optLong("currentPos", currentPos);
        startPos = jsonObj.optLong("startPos", startPos);
        endPos = jsonObj.optLong("endPos", endPos);
        dlTime = jsonObj.optString("dlTime", dlTime);
        payWay = jsonObj.optString("payWay", payWay);
        isunlockchapter = jsonObj.optString("isunlockchapter", isunlockchapter);
        openFrom = jsonObj.optString("openFrom", openFrom);
        readTime = jsonObj.optString("readTime", readTime);
        cost = jsonObj.optInt("cost", cost);
        isLoadAdvertType = jsonObj.optInt("isLoadAdvertType", isLoadAdvertType);
        return this;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            // Null strings are omitted because put with a null value removes the key; id and
            // isSelected are not exported.
            json.put("bookid", bookid);
            json.put("catelogid", catelogid);
            json.put("catelogname", catelogname);
            json.put("path", path);
            json.put("isdownload", isdownload);
            json.put("isread", isread);
            json.put("ispay", ispay);
            json.put("isalreadypay", isalreadypay);
            json.put("catelogfrom", catelogfrom);
            // currentPos is exported as is, so an unset chapter writes -1 here, unlike
            // beanToValuesInsert.
            json.put("currentPos", currentPos);
            json.put("startPos", startPos);
            json.put("endPos", endPos);
            json.put("dlTime", dlTime);
            json.put("payWay", payWay);
            json.put("isunlockchapter", isunlockchapter);
            json.put("openFrom", openFrom);
            json.put("readTime", readTime);
            json.put("cost", cost);
            json.put("isLoadAdvertType", isLoadAdvertType);
        } catch (Exception e) {
            // Any exception returns null rather than a partial object.
            return null;
        }
        return json;
    }
}
