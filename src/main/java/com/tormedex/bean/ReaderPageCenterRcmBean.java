/*
 * Holds the mid-page recommendation settings, read from the top level of the given object without
 * a base-class parse.
 */
package com.tormedex.bean;

import org.json.JSONObject;

/**
 * 中间推荐
 *
 */
public class ReaderPageCenterRcmBean extends PublicBean<ReaderPageCenterRcmBean> {
    /**
     * Starts at -1 until parsed. optInt yields 0 for a missing key, so after parseJSON an absent
     * key reads 0, not -1.
     */
    public int showType = -1;
    public int limitChapterShow = -1;
    public int everyFewPages = -1;

    @Override
    public ReaderPageCenterRcmBean parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        showType = jsonObject.optInt("showType");
        limitChapterShow = jsonObject.optInt("limitChapterShow");
        everyFewPages = jsonObject.optInt("everyFewPages");
        return this;
    }
}
