/*
 * Parses a carousel recommendation block. It reads left and right titles and a module id, and
 * turns the "book_recommend" array into carousel entries through the shared EquityAwardParser.
 * index is public and is not set by parseJSON, so callers assign it.
 */
package com.tormedex.bean.search;

import com.tormedex.bean.PublicBean;

import java.util.List;

import app.common.EquityAwardParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 轮播书籍推荐bean
 *
 */
public class SowingBook extends PublicBean<SowingBook> {
    public int index;
    private String leftTitle;
    private String rightTitle;
    private String moduleId; //统计推荐位id;
    private List<SowingBookInfo> sowingBookInfos;

    public String getLeftTitle() {
        return leftTitle;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public List<SowingBookInfo> getSowingBookInfos() {
        return sowingBookInfos;
    }

    @Override
    public SowingBook parseJSON(JSONObject jsonObject) {
        // The parent parser runs before the null check; null input leaves the fields unchanged and
        // returns this.
        super.parseJSON(jsonObject);
        if (jsonObject != null) {
            rightTitle = jsonObject.optString("right_title");
            leftTitle = jsonObject.optString("left_title");
            moduleId = jsonObject.optString("module_id");
            JSONArray book_recommend = jsonObject.optJSONArray("book_recommend");
            // sowingBookInfos holds whatever parseSowingBookInfos returns, including when the key
            // is absent and the array is null.
            sowingBookInfos = EquityAwardParser.parseSowingBookInfos(book_recommend);

        }
        return this;
    }
}
