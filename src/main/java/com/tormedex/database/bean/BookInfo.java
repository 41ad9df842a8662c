/*
 * Holds one row of the book table and converts it four ways. beanToValues and beanToValuesInsert
 * build ContentValues for updates and inserts, cursorToBean fills the instance from a query row,
 * and parseJSON and toJSON move the same columns through JSON. cursorToBean and parseJSON write
 * into the existing instance and return it, passing each field's current value as the fallback.
 * The remaining methods are checks on the coded fields; isShowFreeStatus and isShowOffShelf read
 * the status through getMarketStatus and weigh it against unlockStatus. id is only read from a
 * cursor, and blnIsChecked and sjIndex are never stored or serialized.
 */
package com.tormedex.database.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;
import com.iss.db.DbValues;
import android.content.Context;
import android.text.TextUtils;
import org.json.JSONArray;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 书籍表(BookInfo)的一行:书架与阅读记录中的一本书。
 * isAddBook 2 表示在书架上;bookfrom 1 线上书籍, 2 本地书籍;hasRead 1 已读, 2 未打开的内置书, 3 云书架;
 * format 与服务端 res_format 相同: 2 图书, 3 漫画, 4 听书。
 * marketStatus: 1 正常, 2/10 下架(10 须删除), 3/5/6 限免, 12 VIP 书, 13 超级 VIP 书, 14 权益赠送(长期免费), 15 免费书, 206 偏好推荐书。
 * marketingType 大于 0 为书架营销位: 1 打开书籍, 2 网页, 3 栏目, 4 频道, 5 视频, 6 deeplink。
 */
public class BookInfo extends BaseBean<BookInfo> {

    /**
     * Fixed version id for Java serialization of this bean.
     */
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
     * 书名
     */
    public String bookname;

    /**
     * 作者
     */
    public String author;

    /**
     * 封面地址
     */
    public String coverurl;

    /**
     * 来源:1 线上,2 本地
     */
    public int bookfrom;

    /**
     * 格式:2 图书,3 漫画,4 听书
     */
    public int format;

    /**
     * 是否内置书
     */
    public int isdefautbook;

    /**
     * 2 在书架上
     */
    public int isAddBook;

    /**
     * 阅读状态:1 已读,2 未打开的内置书,3 云书架
     */
    public int hasRead;

    /**
     * 排序时间(毫秒)
     */
    public String time;

    /**
     * 当前阅读章节id
     */
    public String currentCatelogId;

    /**
     * 书籍状态
     */
    public int bookstatus;

    /**
     * 购书提醒
     */
    public int payRemind;

    /**
     * 支付状态
     */
    public int payStatus;

    /**
     * 确认状态
     */
    public int confirmStatus;

    /**
     * 营销类型,大于0为营销书
     */
    public int marketingType;

    /**
     * 营销状态
     */
    public int marketStatus;

    /**
     * 营销id
     */
    public String marketId;

    /**
     * 营销跳转地址
     */
    public String marketJumpUrl;

    /**
     * 营销频道id
     */
    public String marketChannelId;

    /**
     * 营销栏目id
     */
    public String marketTabId;

    /**
     * 更新标记
     */
    public int isUpdate;

    /**
     * 阅读来源(追踪信息json)
     */
    public String readerFrom;

    /**
     * 统计信息json(含 index 与 sensor_info)
     */
    public String shenCeInfo;

    /**
     * 标签(json 数组或以逗号分隔)
     */
    public String tags;

    /**
     * 简介
     */
    public String introduction;

    /**
     * 点击提示
     */
    public String clickTips;

    /**
     * 1 连载中, 2 已完结
     */
    public int isEnd;

    /**
     * 解锁状态:1 解锁中, 2 已解锁
     */
    public int unlockStatus;

    /**
     * 解锁完成时间(秒)
     */
    public int lockCompeleteTime;

    /**
     * 解锁总时长(秒)
     */
    public int totalTime;

    /**
     * 限时免费阅读的截止时间(毫秒)
     */
    public long freeReadingTime;

    /**
     * 书架编辑时是否选中(不存表)
     */
    public boolean blnIsChecked;

    /**
     * 书架中的位置(不存表)
     */
    public int sjIndex;

    /**
     * Leaves every field at its default (null, 0 or false) until cursorToBean or parseJSON fills
     * it.
     */
    public BookInfo() {
    }

    /**
     * 是否本地书籍
     */
    public boolean isLocalBook() {
        // Only bookfrom 2 counts; 1 and the unset 0 are both treated as not local.
        return bookfrom == 2;
    }

    /**
     * 是否在书架上
     */
    public boolean isAddedBook() {
        // Any isAddBook other than 2, including the unset 0, means off the shelf.
        return isAddBook == 2;
    }

    /**
     * 是否漫画
     */
    public boolean isComic() {
        // Only format 3 matches; books (2) and audio books (4) both give false.
        return format == 3;
    }

    /**
     * 是否听书
     */
    public boolean isSing() {
        // True only for format 4; an unset format of 0 matches none of the format checks.
        return format == 4;
    }

    /**
     * 连载状态,用于统计
     */
    public String getBookStatus() {
        // Only isEnd 2 gives "完结"; 1, the unset 0 and any other value give "连载".
        return isEnd == 2 ? "完结" : "连载";
    }

    /**
     * 统计信息中的实验id
     */
    public String getExpId() {
        // Null or empty statistics yield "" without parsing.
        if (TextUtils.isEmpty(shenCeInfo)) {
            return "";
        }
        try {
            // For example, {"sensor_info":{"exp_id":"e7"}} gives "e7". Without sensor_info, or
            // with a sensor_info lacking exp_id, the result is "". Text that is not a JSON object
            // throws, is caught, and also gives "".
            JSONObject sensor = new JSONObject(shenCeInfo).optJSONObject("sensor_info");
            return sensor == null ? "" : sensor.optString("exp_id");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 标签列表:tags 为 json 数组或以逗号分隔的文字
     */
    public List<String> getTags() {
        List<String> list = new ArrayList<>();
        // Null or empty tags give an empty, non-null list.
        if (TextUtils.isEmpty(tags)) {
            return list;
        }
        // Text starting with "[" is tried as a JSON array first; empty entries are dropped and the
        // list is returned directly.
        if (tags.startsWith("[")) {
            try {
                JSONArray array = new JSONArray(tags);
                for (int i = 0; i < array.length(); i++) {
                    String tag = array.optString(i);
                    if (!TextUtils.isEmpty(tag)) {
                        list.add(tag);
                    }
                }
                return list;
            } catch (Exception ignore) {
            }
        }
        // Reached for text not starting with "[" and for an array that fails to parse. "都市, ,言情"
        // yields [都市, 言情] after trimming and dropping the blank entry, while a broken "[a,b" lands
        // here and yields ["[a", "b"].
        for (String tag : tags.split(",")) {
            if (!TextUtils.isEmpty(tag.trim())) {
                list.add(tag.trim());
            }
        }
        return list;
    }

    /**
     * 是否书架营销位
     */
    public boolean isMarketBook() {
        // Any positive marketingType counts, even a value above 6 that none of the isMarketType
        // checks below matches.
        return marketingType > 0;
    }

    /**
     * Each of these tests one distinct marketingType code, so at most one of them is true for a
     * book.
     */
    public boolean isMarketTypeOpenBook() {
        return marketingType == 1;
    }

    public boolean isMarketTypeJumpUrl() {
        return marketingType == 2;
    }

    public boolean isMarketTypeColum() {
        return marketingType == 3;
    }

    public boolean isMarketTypeChannel() {
        return marketingType == 4;
    }

    public boolean isMarketTypeVideos() {
        return marketingType == 5;
    }

    public boolean isMarketTypeDeepLink() {
        return marketingType == 6;
    }

    /**
     * 营销位点击统计的来源信息
     */
    public HashMap<String, String> getMarketingBookInfo() {
        // Null strings are replaced by "", so no map value is null. expId comes from getExpId, and
        // index is sjIndex, which is 0 when never assigned.
        HashMap<String, String> map = new HashMap<>();
        map.put("bid", bookid == null ? "" : bookid);
        map.put("bname", bookname == null ? "" : bookname);
        map.put("marketingType", String.valueOf(marketingType));
        map.put("marketId", marketId == null ? "" : marketId);
        map.put("expId", getExpId());
        map.put("index", String.valueOf(sjIndex));
        return map;
    }

    /**
     * 是否有解锁记录(解锁中或已解锁);有解锁记录时以本地营销状态为准
     */
    public boolean isLockStatus(Context context) {
        // True for unlockStatus 1 or 2; the unset 0 and any other value give false.
        return unlockStatus == 1 || unlockStatus == 2;
    }

    /**
     * 本地记录的营销状态
     */
    public int getMarketStatus(Context context) {
        // Returns the stored marketStatus; the Context-taking free and off-shelf checks below read
        // the status through this method.
        return marketStatus;
    }

    /**
     * 给定营销状态是否限免
     */
    public boolean isShowFreeStatus(int status) {
        // Codes 3, 5 and 6 are the limited-free states; any other code gives false.
        return status == 3 || status == 5 || status == 6;
    }

    /**
     * 是否显示限免
     *
     * @param checkUnlock 为 true 时已解锁的书也算免费
     */
    public boolean isShowFreeStatus(Context context, boolean checkUnlock) {
        // The market status decides first; checkUnlock only adds books whose unlockStatus is 2, so
        // a book still unlocking (1) is not free. For example, marketStatus 1 with unlockStatus 2
        // gives true with checkUnlock and false without it.
        if (isShowFreeStatus(getMarketStatus(context))) {
            return true;
        }
        return checkUnlock && unlockStatus == 2;
    }

    /**
     * 是否处在限时免费阅读中
     */
    public boolean isFreeControl(Context context) {
        // Compares the stored deadline with the current time, so the answer turns false by itself
        // once the deadline passes; the unset 0 always gives false.
        return freeReadingTime > System.currentTimeMillis();
    }

    /**
     * 是否权益赠送的长期免费书
     */
    public boolean isLongTimeFree() {
        return marketStatus == 14;
    }

    /**
     * 是否免费书
     */
    public boolean isFreeBookOrUser() {
        // Only marketStatus 15 matches; the limited-free codes 3, 5 and 6 and long-term free 14
        // are separate checks.
        return marketStatus == 15;
    }

    /**
     * VIP and super VIP are separate codes, 12 and 13, so a super VIP book does not pass
     * isVipBook.
     */
    public boolean isVipBook() {
        return marketStatus == 12;
    }

    public boolean isSvipBook() {
        return marketStatus == 13;
    }

    /**
     * 是否偏好设置推荐加入的书
     */
    public boolean isRecommendBook() {
        // Code 206 is checked on its own and matches none of the other status checks.
        return marketStatus == 206;
    }

    /**
     * 是否显示下架
     *
     * @param checkUnlock 为 true 时已解锁的书仍可阅读,不算下架
     */
    public boolean isShowOffShelf(Context context, boolean checkUnlock) {
        // Only statuses 2 and 10 can show as off shelf. For example, status 10 with unlockStatus 2
        // gives false when checkUnlock is true and true when it is false.
        int status = getMarketStatus(context);
        if (status != 2 && status != 10) {
            return false;
        }
        return !(checkUnlock && unlockStatus == 2);
    }

    /**
     * 是否已被删除(营销状态 10),须从书架移除;本地书籍不会
     */
    public boolean isMustDeleteBook(Context context) {
        // Reads marketStatus directly rather than through getMarketStatus. Status 2 alone never
        // requires deletion, and a local book (bookfrom 2) is never deleted even with status 10.
        return !isLocalBook() && marketStatus == 10;
    }


    /**
     * 只写入已赋值的字段(字符串非空引用,数值非0),用于按条件更新部分列
     */
    @Override
    public ContentValues beanToValues() {
        // id, blnIsChecked and sjIndex are not written, so the row id is never changed through
        // this map.
        ContentValues values = new ContentValues();
        DbValues.put(values, "bookid", bookid);
        DbValues.put(values, "bookname", bookname);
        DbValues.put(values, "author", author);
        DbValues.put(values, "coverurl", coverurl);
        DbValues.put(values, "bookfrom", bookfrom);
        DbValues.put(values, "format", format);
        DbValues.put(values, "isdefautbook", isdefautbook);
        DbValues.put(values, "isAddBook", isAddBook);
        DbValues.put(values, "hasRead", hasRead);
        DbValues.put(values, "time", time);
        DbValues.put(values, "currentCatelogId", currentCatelogId);
        DbValues.put(values, "bookstatus", bookstatus);
        DbValues.put(values, "payRemind", payRemind);
        DbValues.put(values, "payStatus", payStatus);
        DbValues.put(values, "confirmStatus", confirmStatus);
        DbValues.put(values, "marketingType", marketingType);
        DbValues.put(values, "marketStatus", marketStatus);
        DbValues.put(values, "marketId", marketId);
        DbValues.put(values, "marketJumpUrl", marketJumpUrl);
        DbValues.put(values, "marketChannelId", marketChannelId);
        DbValues.put(values, "marketTabId", marketTabId);
        DbValues.put(values, "isUpdate", isUpdate);
        DbValues.put(values, "readerFrom", readerFrom);
        DbValues.put(values, "shenCeInfo", shenCeInfo);
        DbValues.put(values, "tags", tags);
        DbValues.put(values, "introduction", introduction);
        DbValues.put(values, "clickTips", clickTips);
        DbValues.put(values, "isEnd", isEnd);
        DbValues.put(values, "unlockStatus", unlockStatus);
        DbValues.put(values, "lockCompeleteTime", lockCompeleteTime);
        DbValues.put(values, "totalTime", totalTime);
        DbValues.put(values, "freeReadingTime", freeReadingTime);
        return values;
    }

    /**
     * 写入全部字段,用于插入新行
     */
    public ContentValues beanToValuesInsert() {
        // Every column is put with plain ContentValues.put, so null strings and zero numbers are
        // written as they are; id is left out of the values.
        ContentValues values = new ContentValues();
        values.put("bookid", bookid);
        values.put("bookname", bookname);
        values.put("author", author);
        values.put("coverurl", coverurl);
        values.put("bookfrom", bookfrom);
        values.put("format", format);
        values.put("isdefautbook", isdefautbook);
        values.put("isAddBook", isAddBook);
        values.put("hasRead", hasRead);
        values.put("time", time);
        values.put("currentCatelogId", currentCatelogId);
        values.put("bookstatus", bookstatus);
        values.put("payRemind", payRemind);
        values.put("payStatus", payStatus);
        values.put("confirmStatus", confirmStatus);
        values.put("marketingType", marketingType);
        values.put("marketStatus", marketStatus);
        values.put("marketId", marketId);
        values.put("marketJumpUrl", marketJumpUrl);
        values.put("marketChannelId", marketChannelId);
        values.put("marketTabId", marketTabId);
        values.put("isUpdate", isUpdate);
        values.put("readerFrom", readerFrom);
        values.put("shenCeInfo", shenCeInfo);
        values.put("tags", tags);
        values.put("introduction", introduction);
        values.put("clickTips", clickTips);
        values.put("isEnd", isEnd);
        values.put("unlockStatus", unlockStatus);
        values.put("lockCompeleteTime", lockCompeleteTime);
        values.put("totalTime", totalTime);
        values.put("freeReadingTime", freeReadingTime);
        return values;
    }

    @Override
    public BookInfo cursorToBean(Cursor cursor) {
        // Each read passes the field's current value as the fallback argument; this is the only
        // place id is set, taken from the _ID column.
        id = DbValues.getString(cursor, "_ID", id);
        bookid = DbValues.getString(cursor, "bookid", bookid);
        bookname = DbValues.getString(cursor, "bookname", bookname);
        author = DbValues.getString(cursor, "author", author);
        coverurl = DbValues.getString(cursor, "coverurl", coverurl);
        bookfrom = DbValues.getInt(cursor, "bookfrom", bookfrom);
        format = DbValues.getInt(cursor, "format", format);
        isdefautbook = DbValues.getInt(cursor, "isdefautbook", isdefautbook);
        isAddBook = DbValues.getInt(cursor, "isAddBook", isAddBook);
        hasRead = DbValues.getInt(cursor, "hasRead", hasRead);
        time = DbValues.getString(cursor, "time", time);
        currentCatelogId = DbValues.getString(cursor, "currentCatelogId", currentCatelogId);
        bookstatus = DbValues.getInt(cursor, "bookstatus", bookstatus);
        payRemind = DbValues.getInt(cursor, "payRemind", payRemind);
        payStatus = DbValues.getInt(cursor, "payStatus", payStatus);
        confirmStatus = DbValues.getInt(cursor, "confirmStatus", confirmStatus);
        marketingType = DbValues.getInt(cursor, "marketingType", marketingType);
        marketStatus = DbValues.getInt(cursor, "marketStatus", marketStatus);
        marketId = DbValues.getString(cursor, "marketId", marketId);
        marketJumpUrl = DbValues.getString(cursor, "marketJumpUrl", marketJumpUrl);
        marketChannelId = DbValues.getString(cursor, "marketChannelId", marketChannelId);
        marketTabId = DbValues.getString(cursor, "marketTabId", marketTabId);
        isUpdate = DbValues.getInt(cursor, "isUpdate", isUpdate);
        readerFrom = DbValues.getString(cursor, "readerFrom", readerFrom);
        shenCeInfo = DbValues.getString(cursor, "shenCeInfo", shenCeInfo);
        tags = DbValues.getString(cursor, "tags", tags);
        introduction = DbValues.getString(cursor, "introduction", introduction);
        clickTips = DbValues.getString(cursor, "clickTips", clickTips);
        isEnd = DbValues.getInt(cursor, "isEnd", isEnd);
        unlockStatus = DbValues.getInt(cursor, "unlockStatus", unlockStatus);
        lockCompeleteTime = DbValues.getInt(cursor, "lockCompeleteTime", lockCompeleteTime);
        totalTime = DbValues.getInt(cursor, "totalTime", totalTime);
        freeReadingTime = DbValues.getLong(cursor, "freeReadingTime", freeReadingTime);
        // Returns this same instance, now holding the row's values.
        return this;
    }

    @Override
    public BookInfo parseJSON(JSONObject jsonObj) {
        // A null object leaves all fields unchanged.
        if (jsonObj == null) {
            return this;
        }
        // optString and optInt with the current value as fallback keep a field unchanged when its
        // key is missing, so a partial object only updates the keys it holds; id is not read from
        // JSON.
        bookid = jsonObj.optString("bookid", bookid);
        bookname = jsonObj.optString("bookname", bookname);
        author = jsonObj.optString("author", author);
        coverurl = jsonObj.optString("coverurl", coverurl);
        bookfrom = jsonObj.optInt("bookfrom", bookfrom);
        format = jsonObj.optInt("format", format);
        isdefautbook = jsonObj.optInt("isdefautbook", isdefautbook);
        isAddBook = jsonObj.optInt("isAddBook", isAddBook);
        hasRead = jsonObj.optInt("hasRead", hasRead);
        time = jsonObj.optString("time", time);
        currentCatelogId = jsonObj.optString("currentCatelogId", currentCatelogId);
        bookstatus = jsonObj.optInt("bookstatus", bookstatus);
        payRemind = jsonObj.optInt("payRemind", payRemind);
        payStatus = jsonObj.optInt("payStatus", payStatus);
        confirmStatus = jsonObj.optInt("confirmStatus", confirmStatus);
        marketingType = jsonObj.optInt("marketingType", marketingType);
        marketStatus = jsonObj.optInt("marketStatus", marketStatus);
        marketId = jsonObj.optString("marketId", marketId);
        marketJumpUrl = jsonObj.optString("marketJumpUrl", marketJumpUrl);
        marketChannelId = jsonObj.optString("marketChannelId", marketChannelId);
        marketTabId = jsonObj.optString("marketTabId", marketTabId);
        isUpdate = jsonObj.optInt("isUpdate", isUpdate);
        readerFrom = jsonObj.optString("readerFrom", readerFrom);
        shenCeInfo = jsonObj.optString("shenCeInfo", shenCeInfo);
        tags = jsonObj.optString("tags", tags);
        introduction = jsonObj.optString("introduction", introduction);
        clickTips = jsonObj.optString("clickTips", clickTips);
        isEnd = jsonObj.optInt("isEnd", isEnd);
        unlockStatus = jsonObj.optInt("unlockStatus", unlockStatus);
        lockCompeleteTime = jsonObj.optInt("lockCompeleteTime", lockCompeleteTime);
        totalTime = jsonObj.optInt("totalTime", totalTime);
        freeReadingTime = jsonObj.optLong("freeReadingTime", freeReadingTime);
        return this;
    }

    @Override
    public JSONObject toJSON() {
        // JSONObject.put with a null value removes the key, so null strings are absent from the
        // output and a later parseJSON keeps the target's current values for them. id,
        // blnIsChecked and sjIndex are not written.
        JSONObject json = new JSONObject();
        try {
            json.put("bookid", bookid);
            json.put("bookname", bookname);
            json.put("author", author);
            json.put("coverurl", coverurl);
            json.put("bookfrom", bookfrom);
            json.put("format", format);
            json.put("isdefautbook", isdefautbook);
            json.put("isAddBook", isAddBook);
            json.put("hasRead", hasRead);
            json.put("time", time);
            json.put("currentCatelogId", currentCatelogId);
            json.put("bookstatus", bookstatus);
            json.put("payRemind", payRemind);
            json.put("payStatus", payStatus);
            json.put("confirmStatus", confirmStatus);
            json.put("marketingType", marketingType);
            json.put("marketStatus", marketStatus);
            json.put("marketId", marketId);
            json.put("marketJumpUrl", marketJumpUrl);
            json.put("marketChannelId", marketChannelId);
            json.put("marketTabId", marketTabId);
            json.put("isUpdate", isUpdate);
            json.put("readerFrom", readerFrom);
            json.put("shenCeInfo", shenCeInfo);
            json.put("tags", tags);
            json.put("introduction", introduction);
            json.put("clickTips", clickTips);
            json.put("isEnd", isEnd);
            json.put("unlockStatus", unlockStatus);
            json.put("lockCompeleteTime", lockCompeleteTime);
            json.put("totalTime", totalTime);
            json.put("freeReadingTime", freeReadingTime);
        } catch (Exception e) {
            // If any put throws, the method returns null instead of a partial object.
            return null;
        }
        return json;
    }
}
