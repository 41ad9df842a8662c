/*
 * Parses a book recommendation response. "pub" becomes a status bean in publicBean, a field
 * declared in PublicBean. The "book_recommend" array under "pri" becomes a list of SimpleBookInfo
 * through the shared EquityAwardParser.
 */
package com.tormedex.bean.search;

import com.tormedex.bean.PublicBean;
import com.tormedex.bean.PublicResBean;
import com.tormedex.bean.SimpleBookInfo;

import java.util.List;

import app.common.EquityAwardParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐书
 *
 */
public class RecommendBook extends PublicBean<RecommendBook> {
    private List<SimpleBookInfo> recommendBooks;


    public List<SimpleBookInfo> getRecommendBooks() {
        return recommendBooks;
    }

    @Override
    public RecommendBook parseJSON(JSONObject jsonObject) {
        // The parent parser runs before the null check, so it also receives null input.
        super.parseJSON(jsonObject);
        if (jsonObject == null) {
            // Null input returns null, not this.
            return null;
        }
        JSONObject pubObject = jsonObject.optJSONObject("pub");
        if (pubObject != null) {
            publicBean = new PublicResBean();
            publicBean.parseJSON(pubObject);
        }

        JSONObject priObject = jsonObject.optJSONObject("pri");
        if (priObject != null) {
            JSONArray book_recommend = priObject.optJSONArray("book_recommend");
            // recommendBooks stays null when "pri" is missing; otherwise it holds whatever
            // parseSimpleBookInfos returns for the array, even when "book_recommend" is absent.
            recommendBooks = EquityAwardParser.parseSimpleBookInfos(book_recommend);
        }
        return this;
    }
}
