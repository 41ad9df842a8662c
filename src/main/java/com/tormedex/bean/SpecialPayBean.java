/*
 * Parses the paid special-topic reply: the public part through PublicBean, then each object in
 * "pri"."books" as a SpecialBook with five text fields.
 */
package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专题付费书单（144）
 */
public class SpecialPayBean extends PublicBean<SpecialPayBean> {

    public List<SpecialBook> books;

    @Override
    public SpecialPayBean parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            JSONArray array = pri.optJSONArray("books");
            // books is null when "pri" or the array is missing and empty for an empty array.
            // Entries that are not objects are skipped, so positions can differ from the source.
            if (array != null) {
                books = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        books.add(new SpecialBook().parseJSON(item));
                    }
                }
            }
        }
        return this;
    }

    /**
     * 书单中的一本书
     */
    public static class SpecialBook implements Serializable {

        public String bookId;

        public String bookName;

        public String author;

        public String coverWap;

        public String introduction;

        /**
         * Takes a non-null object, as the caller checks first. Missing keys give empty strings.
         */
        public SpecialBook parseJSON(JSONObject json) {
            bookId = json.optString("bookId");
            bookName = json.optString("bookName");
            author = json.optString("author");
            coverWap = json.optString("coverWap");
            introduction = json.optString("introduction");
            return this;
        }
    }
}
