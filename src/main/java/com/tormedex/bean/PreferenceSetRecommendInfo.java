/*
 * Parses a recommendation response whose pri block lists books, and marks the first three array
 * positions as selected by default. Each book is an inner BookInfo that extends the book detail
 * bean with a chapter list, an order and a selection flag. Each one is filled from its own JSON
 * object.
 */
package com.tormedex.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description 偏好设置推荐返回信息
 */

public class PreferenceSetRecommendInfo extends PublicBean<PreferenceSetRecommendInfo> {

    /**
     * Non-static inner class, so it is created from an enclosing instance, as parseJSON does.
     */
    public class BookInfo extends BookDetailInfoResBean {
        public List<BookInfoResBeanInfo.ChapterInfo> chapterList;//章节列表
        public int order;//此书在当前列表中的顺序
        public boolean isSelect;//是否选择默认
        public String time;

        @Override
        public String getTime() {
            return time;
        }

        @Override
        public BookInfo parseJSON(JSONObject jsonObj) {
            super.parseJSON(jsonObj);
            if (jsonObj == null) {
                return null;
            }

            author = jsonObj.optString("author");//作者
            bookId = jsonObj.optString("bookId");
            bookName = jsonObj.optString("bookName");
            clickNum = jsonObj.optString("clickNum");
            coverWap = jsonObj.optString("coverWap");
            // order is read from the JSON, not taken from the book's array index.
            order = jsonObj.optInt("order");

            //章节列表
            JSONArray jsonArrayChapterList = jsonObj.optJSONArray("chapterList");
            if (jsonArrayChapterList != null) {
                chapterList = new ArrayList<>();
                int len = jsonArrayChapterList.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObjBookCoin = jsonArrayChapterList.optJSONObject(i);
                    if (jsonObjBookCoin != null) {
                        // ChapterInfo is an inner class of BookInfoResBeanInfo, so a new outer
                        // instance is made for each chapter.
                        BookInfoResBeanInfo.ChapterInfo chapterInfo = new BookInfoResBeanInfo().new ChapterInfo();
                        chapterList.add(chapterInfo.parseJSON(jsonObjBookCoin));
                    }
                }
            }


            return this;
        }

    }



    /**
     * 书籍列表
     */
    public ArrayList<BookInfo> bookList;


    @Override
    public PreferenceSetRecommendInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return null;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri == null) {
            // A missing pri returns the bean with bookList left as before.
            return this;
        }
        JSONArray jsonArrModules = pri.optJSONArray("bookList");
        if (jsonArrModules != null) {
            bookList = new ArrayList<>();
            for (int i = 0; i < jsonArrModules.length(); i++) {
                JSONObject obj = jsonArrModules.optJSONObject(i);
                if (obj != null) {
                    BookInfo bookInfo = new BookInfo();
                    //默认选中前三个
                    if (i < 3) {
                        bookInfo.isSelect = true;
                    }

                    bookList.add(bookInfo.parseJSON(obj));
                }
            }
        }

        return this;
    }
}
