/*
 * Turns the gift-pack JSON text into a list of PackBookInfo, one per object in "books". Each entry
 * is passed whole to BookInfoResBean's parser, and only the book detail and chapter list it yields
 * are kept. Both classes are Serializable, so the parsed pack can be passed along as one unit.
 */
package com.tormedex.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 赠送的书包: {"books":[{book fields..., "chapterList":[...]}, ...]} — each entry a book read
 * by BookDetailInfoResBean with its first chapters.
 */
public class PackBook implements Serializable {

    public List<PackBookInfo> books;

    /**
     * Reads the JSON text; malformed text leaves books null.
     */
    public PackBook parseJSON(String json) {
        if (TextUtils.isEmpty(json)) {
            return this;
        }
        try {
            JSONArray array = new JSONObject(json).optJSONArray("books");
            if (array != null) {
                books = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        books.add(new PackBookInfo().parseJSON(item));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in the loop, including one thrown by a nested parser, discards the
            // books already read, so the result is all or nothing.
            books = null;
        }
        return this;
    }

    /**
     * 书包中的一本书
     */
    public static class PackBookInfo implements Serializable {

        public BookDetailInfoResBean book;

        public List<BookInfoResBeanInfo.ChapterInfo> chapterList;

        public PackBookInfo parseJSON(JSONObject json) {
            // A throwaway outer BookInfoResBeanInfo is created because BookInfoResBean is a
            // non-static inner class and needs an enclosing instance.
            BookInfoResBeanInfo.BookInfoResBean bean = new BookInfoResBeanInfo().new BookInfoResBean().parseJSON(json);
            book = bean.getBookDetailInfoResBean();
            chapterList = bean.getBookChapterBeanList();
            return this;
        }
    }
}
