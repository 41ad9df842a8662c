/*
 * Reads whether the user may comment on a book: the public part through PublicBean, then status,
 * earlier comment, score and tip from "pri". Without "pri" every field keeps its default.
 */
package com.tormedex.bean.comment;

import com.tormedex.bean.PublicBean;

import org.json.JSONObject;

/**
 * 用户对一本书的书评状态（252）: user_status 1 may comment (comment_content and comment_score are
 * the user's earlier comment), 2 may not (tips says why).
 */
public class BookCommentUserStatusInfo extends PublicBean<BookCommentUserStatusInfo> {

    private int user_status;

    private String comment_content;

    private float comment_score;

    private String tips;

    public int getUser_status() {
        return user_status;
    }

    public String getComment_content() {
        return comment_content;
    }

    public float getComment_score() {
        return comment_score;
    }

    public String getTips() {
        return tips;
    }

    @Override
    public BookCommentUserStatusInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            // A missing status reads as 0, which is neither 1 nor 2, so callers see neither case.
            user_status = pri.optInt("user_status");
            comment_content = pri.optString("comment_content");
            // A missing or non-numeric score gives 0, narrowed from double to float.
            comment_score = (float) pri.optDouble("comment_score", 0);
            tips = pri.optString("tips");
        }
        return this;
    }
}
