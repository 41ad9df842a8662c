/*
 * Parses the single recommended-book reply: the public part through PublicBean, then from "pri"
 * the book's text fields, hot as an int and tags as strings.
 */
package com.tormedex.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 单本推荐书（381: its readers in hot, its tags）, handed to the chase-recommend page and the add-to-shelf dialog.
 */
public class RecommendBookBean extends PublicBean<RecommendBookBean> {

    public String bookId;

    public String bookName;

    public String author;

    public String coverWap;

    public String introduction;

    public int hot;

    public ArrayList<String> tags;

    @Override
    public RecommendBookBean parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            bookId = pri.optString("bookId");
            bookName = pri.optString("bookName");
            author = pri.optString("author");
            coverWap = pri.optString("coverWap");
            introduction = pri.optString("introduction");
            // hot is 0 when the key is missing or not numeric.
            hot = pri.optInt("hot");
            JSONArray tagArray = pri.optJSONArray("tags");
            if (tagArray != null) {
                tags = new ArrayList<>();
                for (int i = 0; i < tagArray.length(); i++) {
                    // Every index is kept, empty strings included, so tags matches the array's
                    // length. tags stays null when "tags" is absent.
                    tags.add(tagArray.optString(i));
                }
            }
        }
        return this;
    }
}
