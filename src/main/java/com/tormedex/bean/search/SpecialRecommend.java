/*
 * Parses a special recommendation block: two titles and the "subject_recommend" array, which the
 * shared EquityAwardParser turns into SpecialRecommendItem entries. index is public and is not set
 * by parseJSON.
 */
package com.tormedex.bean.search;

import com.tormedex.bean.PublicBean;

import java.util.List;

import app.common.EquityAwardParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专属推荐书籍
 *
 */
public class SpecialRecommend extends PublicBean<SpecialRecommend> {
    public int index;
    private String left_title;
    private String right_title;
    private List<SpecialRecommendItem> subject_recommend;

    public String getLeft_title() {
        return left_title;
    }

    public String getRight_title() {
        return right_title;
    }

    public List<SpecialRecommendItem> getSubjectRecommend() {
        return subject_recommend;
    }

    @Override
    public SpecialRecommend parseJSON(JSONObject jsonObject) {
        // The parent parser sees the input first, null included; null input leaves every field
        // unchanged and still returns this.
        super.parseJSON(jsonObject);
        if (jsonObject != null) {
            right_title = jsonObject.optString("right_title");
            left_title = jsonObject.optString("left_title");
            JSONArray book_recommend = jsonObject.optJSONArray("subject_recommend");
            // The list comes from the "subject_recommend" key and is whatever the shared parser
            // returns, even when the key is absent.
            subject_recommend = EquityAwardParser.parseSpecialRecommendItems(book_recommend);

        }
        return this;
    }
}
