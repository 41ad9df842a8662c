/*
 * Parses the recommendation shown when leaving the reading page: a type code, an id, an optional
 * book list and operate fields (url, image, title). The pri block is read only when the base bean
 * reports success after super.parseJSON. Helper methods test the type code. isValid accepts the
 * result when it has at least one book or is one of the two operate types. The static nested
 * BookInfo parses one book, either from a JSON object or from a raw response string whose pri
 * block holds the book.
 */
package com.tormedex.bean;

import java.util.ArrayList;
import java.util.List;

import app.common.ListUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退出阅读页推荐书籍
 *
 */
public class QuitReCommandBean extends PublicBean {

    /**
     * 0:多本推荐  1:单本推荐  3:运营url  4:运营deeplink
     */
    public int type;
    public String id;
    public ArrayList<BookInfo> bookInfoList;//推荐书籍
    public String operateUrl;// 跳转的url
    public String operateImg;//运营图片地址
    public String operateTitle;//运营title

    @Override
    public QuitReCommandBean parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        // On failure every field keeps its default, so type is 0, which isLotType reads as the
        // multi-book type, and bookInfoList is null.
        if (isSuccess()) {
            JSONObject obj = jsonObject.optJSONObject("pri");
            if (obj != null) {

                id = obj.optString("id");
                type = obj.optInt("type");

                operateUrl = obj.optString("url");
                operateImg = obj.optString("img");
                operateTitle = obj.optString("title");

                JSONArray array = obj.optJSONArray("books");
                // An absent or empty books array leaves bookInfoList null, not an empty list.
                if (array != null && array.length() > 0) {
                    bookInfoList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject bookObj = array.optJSONObject(i);
                        if (bookObj != null) {
                            BookInfo bookInfo = new BookInfo();
                            bookInfo.parseJSON(bookObj);
                            bookInfoList.add(bookInfo);
                        }
                    }
                }

            }
        }
        return this;
    }

    /**
     * Static nested, so it can be built without a QuitReCommandBean instance.
     */
    public static class BookInfo extends BookDetailInfoResBean {
        public boolean added_shelf;//是否已在书架
        public String firstChapterContent;
        public List<BookInfoResBeanInfo.ChapterInfo> chapterList;//章节列表
        public ArrayList<String> tags;

        /**
         * Parses the text as a full response and reads its pri object. Malformed text throws
         * JSONException, and a missing pri returns this unchanged.
         */
        public BookInfo parseJSON(String itemJson) throws JSONException {
            JSONObject jsonObj = new JSONObject(itemJson);
            jsonObj = jsonObj.optJSONObject("pri");
            if (jsonObj != null) {
                parseJSON(jsonObj);
            }
            return this;
        }

        @Override
        public BookInfo parseJSON(JSONObject jsonObj) {
            super.parseJSON(jsonObj);
            if (jsonObj == null) {
                return null;
            }
            firstChapterContent = jsonObj.optString("firstChapterContent");

            //章节列表
            JSONArray jsonArrayChapterList = jsonObj.optJSONArray("chapterList");
            if (jsonArrayChapterList != null) {
                chapterList = new ArrayList<>();
                int len = jsonArrayChapterList.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObjBookCoin = jsonArrayChapterList.optJSONObject(i);
                    if (jsonObjBookCoin != null) {
                        BookInfoResBeanInfo.ChapterInfo chapterInfo = new BookInfoResBeanInfo().new ChapterInfo();
                        chapterList.add(chapterInfo.parseJSON(jsonObjBookCoin));
                    }
                }
            }

            JSONArray array = jsonObj.optJSONArray("tags");
            if (array != null) {
                tags = new ArrayList<>();
                // Every slot is added and none is skipped, so tags has the same length as the
                // array.
                for (int i = 0; i < array.length(); i++) {
                    String inner_tag = array.optString(i);
                    tags.add(inner_tag);
                }
            }

            return this;
        }
    }

    public boolean isOperateType() {
        // Codes 3 and 4 are the operate types; 0 and 1 are the book types.
        return type == 3 || type == 4;
    }

    public boolean isUrlType() {
        return type == 3;
    }

    public boolean isDeepLinkType() {
        return type == 4;
    }

    public boolean isSingleType() {
        return type == 1;
    }

    public boolean isLotType() {
        return type == 0;
    }

    public String getTypeLogString() {
        // Only the two operate types get a log label; every other type gives an empty string.
        if (type == 3) {
            return "url";
        }
        if (type == 4) {
            return "Deeplink";
        }
        return "";
    }

    /**
     * For example, type 0 with no books is invalid, while type 3 with no books is valid through
     * isOperateType.
     */
    public boolean isValid() {
        boolean valid;
        if (!ListUtils.isEmpty(bookInfoList)) {
            valid = true;
        } else {
            valid = isOperateType();
        }
        return valid;
    }
}
