/*
 * Fills one feedback record from a JSON object. Scalar fields use opt getters, which fall back to
 * 0 or an empty string when a key is missing. The id and mark arrays are copied element by element
 * into string lists. parseJSON returns this, or null for null input.
 */
package com.tormedex.bean.search;

import com.tormedex.bean.PublicBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 反馈信息
 */
public class FeedBackInfo extends PublicBean<FeedBackInfo> {
    public int feedbackNum;
    public String feedbackNumStr;
    public String feedbackBooksId;
    public String feedbackBooksTitle;
    public String feedbackBooksUrl;
    public List<String> feedbackBooksMarks;
    public String feedbackBooksSubTitle;
    public String feedbackBooksContent;
    public List<String> feedbackIds;


    @Override
    public FeedBackInfo parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        // optInt yields 0 when "feedback_num" is missing or not numeric, while the text form
        // arrives separately in "feedback_num_str".
        feedbackNum = jsonObject.optInt("feedback_num");
        feedbackBooksUrl = jsonObject.optString("fb_books_url");
        feedbackNumStr = jsonObject.optString("feedback_num_str");
        feedbackBooksTitle = jsonObject.optString("fb_books_title");
        feedbackBooksId = jsonObject.optString("fb_books_id");
        feedbackBooksContent = jsonObject.optString("fb_books_content");
        feedbackBooksSubTitle = jsonObject.optString("fb_books_subtitle");

        JSONArray idsArray = jsonObject.optJSONArray("feedback_ids");
        // feedbackIds stays null when the array is absent or empty, so readers must handle null
        // rather than an empty list.
        if (null != idsArray && idsArray.length() > 0) {
            feedbackIds = new ArrayList<>();
            for (int i = 0; i < idsArray.length(); i++) {
                // Each element is taken in its string form and kept in array order, duplicates
                // included.
                String id = idsArray.optString(i);
                feedbackIds.add(id);
            }
        }

        JSONArray marksArray = jsonObject.optJSONArray("fb_books_marks");
        // Same rule as the ids: feedbackBooksMarks stays null unless "fb_books_marks" has at least
        // one element.
        if (null != marksArray && marksArray.length() > 0) {
            feedbackBooksMarks = new ArrayList<>();
            for (int i = 0; i < marksArray.length(); i++) {
                String mark = marksArray.optString(i);
                feedbackBooksMarks.add(mark);
            }
        }


        return this;
    }
}
