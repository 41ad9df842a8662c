package com.tormedex.bean.comment;

import com.tormedex.bean.PublicBean;

import org.json.JSONObject;

/**
 * 书评操作（点赞/删除, 254）的结果: the public part tells the outcome.
 */
public class BookOperationCommentResultInfo extends PublicBean<BookOperationCommentResultInfo> {

    @Override
    public BookOperationCommentResultInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        return this;
    }
}
