package com.tormedex.bean;

import org.json.JSONObject;

/**
 * 单本推荐书（381）, handed to the chase-recommend page and the add-to-shelf dialog.
 */
public class RecommendBookBean extends PublicBean<RecommendBookBean> {

    public String bookId;

    public String bookName;

    public String author;

    public String coverWap;

    public String introduction;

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
        }
        return this;
    }
}
