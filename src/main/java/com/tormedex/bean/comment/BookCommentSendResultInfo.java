/*
 * Reads the reply to sending a comment: the public part through PublicBean, then the send status,
 * a tip text and the book's comments from "pri". The comment list goes through
 * BookCommentInfo.parseComments.
 */
package com.tormedex.bean.comment;

import com.tormedex.bean.PublicBean;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 发表书评的结果（253）: send_status 1 means sent; the book's comments come back with it.
 */
public class BookCommentSendResultInfo extends PublicBean<BookCommentSendResultInfo> {

    private int send_status;

    private String tips;

    private ArrayList<BookCommentInfo> bookCommentList;

    public int getSend_status() {
        return send_status;
    }

    public String getTips() {
        return tips;
    }

    public ArrayList<BookCommentInfo> getBookCommentList() {
        return bookCommentList;
    }

    @Override
    public BookCommentSendResultInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            // A missing status reads as 0, which is not the value 1 that marks a sent comment.
            send_status = pri.optInt("send_status");
            tips = pri.optString("tips");
            // Null when the reply carries no "comments" array.
            bookCommentList = BookCommentInfo.parseComments(pri.optJSONArray("comments"));
        }
        return this;
    }
}
