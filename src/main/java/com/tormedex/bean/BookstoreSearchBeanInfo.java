/*
 * Parses the search home reply. From "pri" it builds a list of hot-word blocks and a list of
 * search-box keys, with each element parsed by its own bean, and isExistData tells whether either
 * list has content.
 */
package com.tormedex.bean;

import com.tormedex.activity.search.SearchHotBlockBean;
import com.tormedex.bean.search.SearchKeyAndHot;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索首页（365）: the hot-word blocks and the keys shown in the search box.
 */
public class BookstoreSearchBeanInfo extends PublicBean<BookstoreSearchBeanInfo> {

    public List<SearchHotBlockBean> hotBlocks;

    public List<SearchKeyAndHot> searchEditKeys;

    /**
     * True if at least one list is non-null and non-empty: no hot blocks but one key still gives
     * true, while a reply lacking "pri" gives false.
     */
    public boolean isExistData() {
        return (hotBlocks != null && hotBlocks.size() > 0) || (searchEditKeys != null && searchEditKeys.size() > 0);
    }

    @Override
    public BookstoreSearchBeanInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            JSONArray blocks = pri.optJSONArray("hotBlocks");
            if (blocks != null) {
                // Each list is created only when its array is present, so a missing key leaves the
                // field null while an empty array leaves an empty list; entries that are not
                // objects are skipped.
                hotBlocks = new ArrayList<>();
                for (int i = 0; i < blocks.length(); i++) {
                    JSONObject item = blocks.optJSONObject(i);
                    if (item != null) {
                        hotBlocks.add(new SearchHotBlockBean().parseJSON(item));
                    }
                }
            }
            JSONArray keys = pri.optJSONArray("searchEditKeys");
            if (keys != null) {
                searchEditKeys = new ArrayList<>();
                for (int i = 0; i < keys.length(); i++) {
                    JSONObject item = keys.optJSONObject(i);
                    if (item != null) {
                        searchEditKeys.add(new SearchKeyAndHot().parseJSON(item));
                    }
                }
            }
        }
        return this;
    }
}
