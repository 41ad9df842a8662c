/*
 * Parses the shelf-status part of a reply: the url strings and max_num, plus one BookStatus per
 * object in "shelfBookStatus". Each BookStatus holds a book's id, update type, market status,
 * market id and turn.
 */
package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书架书籍状态（231 的一部分）: update marks and market status of the shelf books, the category
 * and reading-preference urls, and the shelf size limit.
 */
public class ShelfBookUpdateBean implements Serializable {

    public List<BookStatus> shelfBookStatus;

    public String classifyUrl;

    public String featuredUrl;

    public String urls;

    public int max_num;

    public ShelfBookUpdateBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        classifyUrl = json.optString("classifyUrl");
        featuredUrl = json.optString("featuredUrl");
        urls = json.optString("urls");
        // max_num reads as 0 when missing or not numeric, which cannot be told apart from a 0 that
        // was actually sent.
        max_num = json.optInt("max_num");
        JSONArray array = json.optJSONArray("shelfBookStatus");
        // shelfBookStatus stays null without the array and is empty for an empty one. Entries that
        // are not objects are skipped.
        if (array != null) {
            shelfBookStatus = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    shelfBookStatus.add(new BookStatus().parseJSON(item));
                }
            }
        }
        return this;
    }

    /**
     * 一本书的状态. updateType 0: new chapters, 2: finished.
     */
    public static class BookStatus implements Serializable {

        public String bookId;

        public int updateType;

        public int marketStatus;

        public String marketId;

        public int turn;

        /**
         * Takes a non-null object, which the caller's item check ensures. updateType and the other
         * ints default to 0, which is the new-chapters value.
         */
        public BookStatus parseJSON(JSONObject json) {
            bookId = json.optString("bookId");
            updateType = json.optInt("updateType");
            marketStatus = json.optInt("marketStatus");
            marketId = json.optString("marketId");
            turn = json.optInt("turn");
            return this;
        }
    }
}
