/*
 * Models one grid cell, built by parse from a JSON object whose raw text is also kept in json. The
 * numeric type decides what extra parsing happens. For type 32, url is read as JSON text holding
 * time limits; for types 3 and 14, a BookInfo is built from book fields in the same object. The
 * type predicates, getUrlAppendDomain and the plain accessors then read the parsed fields.
 */
package com.tormedex.bean;

import android.text.TextUtils;

import app.api.ApiUrls;

import com.tormedex.database.bean.BookInfo;

import org.json.JSONObject;

/**
 * 充值网格Bean
 *
 */
public class CellRechargeBean extends PublicBean<CellRechargeBean> {

    private static final long serialVersionUID = -1374213012930816606L;
    private String imgUrl; // 图片地址
    private String title;
    private String message;
    private String actionStr;
    private String url;
    private String topicId;
    private String actionId;
    private String setId;
    private String groupId;
    private int type;
    private String buttonName;
    private BookInfo bookInfo;

    private int index;
    private int tag;

    public boolean isReceiveAward;

    /**
     * -1 means the value was never parsed; it is replaced only for type 32 cells whose url holds
     * valid JSON.
     */
    public int freeLimitTime = -1;//限免时长
    public int readExpireDuration = -1;//阅读有效时长

    public int showTime;

    public String json;


    /**
     * 是否是免费礼包类型
     *
     * @return Boolean
     */

    public boolean isOrderRetain() {
        return (type == 32);
    }
    /**
     * 是否是充值类型
     *
     * @return Boolean
     */
    public boolean isRechargeType() {
        // Types 13, 32 and 33 count as recharge cells, so every cell that passes isOrderRetain
        // also passes this check.
        return ((type == 13) || (type == 32) || (type == 33));
    }
    /**
     * 是否是书籍类型
     *
     * @return Boolean
     */
    public boolean isBookType() {
        return ((type == 3) || (type == 14));
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }


    /**
     * parse:()
     */
    public CellRechargeBean parse(JSONObject cellObject) {
        if (cellObject != null) {

            // Keeps the whole source object as text so the cell can be read again later.
            json = cellObject.toString();

            imgUrl = cellObject.optString("img_url");
            title = cellObject.optString("title");
            message = cellObject.optString("message");
            actionStr = cellObject.optString("action");
            url = cellObject.optString("url");
            topicId = cellObject.optString("topic_id");
            actionId = cellObject.optString("action_id");
            type = cellObject.optInt("type");
            tag = cellObject.optInt("tag");
            setId = cellObject.optString("setId");
            groupId = cellObject.optString("groupId");
            buttonName = cellObject.optString("buttonName");
            // For type 32 the url field holds JSON text rather than an address. If it fails to
            // parse, the exception is printed and both durations stay -1. If it parses but lacks a
            // key, that duration becomes 0.
            if (type == 32) {
                try {
                    JSONObject object = new JSONObject(url);
                    freeLimitTime = object.optInt("free_limit_time");
                    readExpireDuration = object.optInt("read_expire_time");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            showTime = cellObject.optInt("show_time");

            // bookInfo is set only for types 3 and 14, matching isBookType; for other types it
            // keeps whatever it held before.
            if (type == 3 || type == 14) {
                bookInfo = parseBookInfo(cellObject);
            }

            index = cellObject.optInt("index");
            isReceiveAward = cellObject.optBoolean("todayIsReceiveAward");
            return this;
        } else {
            return null;
        }
    }

    /**
     * The keys read here, such as "bookName" and "coverWap", are camelCase, unlike the snake_case
     * keys that parse reads.
     */
    private BookInfo parseBookInfo(JSONObject json) {
        BookInfo bookInfo = new BookInfo();

        String bookName = json.optString("bookName");
        String authorName = json.optString("author");
        String introduction = json.optString("introduction");
        String urlBookName = json.optString("coverWap");
        bookInfo.bookname = bookName;
        bookInfo.author = authorName;
        bookInfo.introduction = introduction;
        bookInfo.coverurl = urlBookName;
        return bookInfo;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getActionStr() {
        return actionStr;
    }

    public void setActionStr(String actionStr) {
        this.actionStr = actionStr;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 相对地址前补上域名
     */
    public String getUrlAppendDomain() {
        // A null or empty url gives "", not the bare base URL.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Any url containing "http" is returned unchanged; otherwise the base URL from ApiUrls is
        // prefixed, so "/pay/list" becomes the base URL followed by "/pay/list".
        if (!url.contains("http") && !url.contains("https")) {
            return ApiUrls.getBaseUrl() + url;
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getActionId() {
        return actionId;
    }

    public String getSetId() {
        return setId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setSetId(String setId) {
        this.setId = setId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public int getTag() {
        return tag;
    }

    @Override
    public String toString() {
        // Includes the raw json text, so the output can be long.
        return "CellRechargeBean{" +
                "imgUrl='" + imgUrl + '\'' +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", actionStr='" + actionStr + '\'' +
                ", url='" + url + '\'' +
                ", topicId='" + topicId + '\'' +
                ", actionId='" + actionId + '\'' +
                ", setId='" + setId + '\'' +
                ", groupId='" + groupId + '\'' +
                ", type=" + type +
                ", bookInfo=" + bookInfo +
                ", index=" + index +
                ", tag=" + tag +
                ", showTime=" + showTime +
                ", freeLimitTime=" + freeLimitTime +
                ", readExpireDuration=" + readExpireDuration +
                ", json='" + json + '\'' +
                '}';
    }
}
