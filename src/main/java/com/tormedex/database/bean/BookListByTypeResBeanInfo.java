/*
 * Parses the list response in two levels. The outer parseJSON lets PublicBean read its fields,
 * then walks pri.books and hands each object to BookListByTypeResBean.parseJSON, collecting the
 * results in books together with the hasMore flag.
 */
package com.tormedex.database.bean;

import com.tormedex.bean.PublicBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 按类型取书籍列表的接口返回:pri 中的 books 数组。
 */
public class BookListByTypeResBeanInfo extends PublicBean<BookListByTypeResBeanInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * 书籍列表,未解析时为空列表
     */
    public ArrayList<BookListByTypeResBean> books = new ArrayList<>();

    /**
     * 是否还有下一页
     */
    public boolean hasMore;

    @Override
    public BookListByTypeResBeanInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        // Without pri, books stays as it was and hasMore keeps its value.
        if (pri == null) {
            return this;
        }
        // A missing hasMore reads as false.
        hasMore = pri.optBoolean("hasMore");
        JSONArray array = pri.optJSONArray("books");
        if (array != null) {
            // Results are appended, so a second parse on the same instance adds the books again;
            // items that are not JSON objects are skipped.
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    books.add(new BookListByTypeResBean().parseJSON(item));
                }
            }
        }
        return this;
    }

    /**
     * 列表中的一本书
     */
    public static class BookListByTypeResBean implements Serializable {

        private static final long serialVersionUID = 1L;

        public String bookId;
        public String bookName;
        public String author;
        public String coverWap;
        public String introduction;

        /**
         * Missing keys become "" rather than null, since optString without a fallback returns an
         * empty string; the caller passes only non-null items.
         */
        public BookListByTypeResBean parseJSON(JSONObject json) {
            bookId = json.optString("bookId");
            bookName = json.optString("bookName");
            author = json.optString("author");
            coverWap = json.optString("coverWap");
            introduction = json.optString("introduction");
            return this;
        }

        public String getBookId() {
            return bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public String getAuthor() {
            return author;
        }

        public String getCoverWap() {
            return coverWap;
        }

        public String getIntroduction() {
            return introduction;
        }
    }
}
