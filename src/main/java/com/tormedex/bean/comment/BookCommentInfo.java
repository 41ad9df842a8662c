/*
 * Serves two roles: parseJSON reads a reply and fills only the comment list from pri.comments,
 * while parseComment fills this object's own fields from one comment. The static parseComments
 * builds each list element with parseComment and is also used by BookCommentSendResultInfo. A
 * reply object's own comment fields stay unset, because parseJSON never calls parseComment.
 */
package com.tormedex.bean.comment;

import com.tormedex.bean.PublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书评: a single comment, and as a reply (251 / 255) the page of comments in "comments".
 */
public class BookCommentInfo extends PublicBean<BookCommentInfo> {

    public String comment_id;

    public String book_id;

    public String book_name;

    public String comment_content;

    public float comment_score;

    public String user_name;

    public String user_avatar;

    public String comment_time;

    /**
     * Null until parseJSON sees a "pri" object, and null again when that object has no "comments"
     * array.
     */
    private ArrayList<BookCommentInfo> bookCommentInfoList;

    public String getComment_id() {
        return comment_id;
    }

    /**
     * The comments of the reply; null when it carried none.
     */
    public ArrayList<BookCommentInfo> getBookCommentInfo() {
        return bookCommentInfoList;
    }

    @Override
    public BookCommentInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            // Reuses the shared list parser, so a missing or non-array "comments" gives null
            // rather than an empty list.
            bookCommentInfoList = parseComments(pri.optJSONArray("comments"));
        }
        return this;
    }

    /**
     * Reads one comment object.
     */
    public BookCommentInfo parseComment(JSONObject json) {
        // The object must not be null: there is no check here, and parseComments only passes items
        // that are objects.
        comment_id = json.optString("comment_id");
        book_id = json.optString("book_id");
        book_name = json.optString("book_name");
        comment_content = json.optString("comment_content");
        // A missing or non-numeric score falls back to 0; the double is narrowed to float, so 4.5
        // stays 4.5.
        comment_score = (float) json.optDouble("comment_score", 0);
        user_name = json.optString("user_name");
        user_avatar = json.optString("user_avatar");
        comment_time = json.optString("comment_time");
        return this;
    }

    /**
     * Reads a list of comment objects; null for a null array.
     */
    public static ArrayList<BookCommentInfo> parseComments(JSONArray array) {
        // Null means the key was absent, while "[]" gives an empty list; callers such as
        // hasData-style checks must handle both.
        if (array == null) {
            return null;
        }
        ArrayList<BookCommentInfo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Elements that are not objects are skipped, so the list can be shorter than the
            // array.
            if (item != null) {
                list.add(new BookCommentInfo().parseComment(item));
            }
        }
        return list;
    }
}
