/*
 * Reads one page of the video flow: the public part, then the paging flag and one
 * BookDetailInfoResBean per object in pri.books.
 */
package com.tormedex.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频流（一页）: the books with their videos, and whether a next page exists (hasMore 1).
 */
public class VideoFlowBean extends PublicBean<VideoFlowBean> {

    public int hasMore;

    public List<BookDetailInfoResBean> books;

    /**
     * Gives false both when books is null (no pri or no array) and when the array was empty; the
     * paging flag is not consulted.
     */
    public boolean isContailData() {
        return books != null && books.size() > 0;
    }

    @Override
    public VideoFlowBean parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            // A missing hasMore reads as 0, so the page counts as the last one.
            hasMore = pri.optInt("hasMore");
            JSONArray array = pri.optJSONArray("books");
            if (array != null) {
                books = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        books.add(new BookDetailInfoResBean().parseJSON(item));
                    }
                }
            }
        }
        return this;
    }
}
