/*
 * Holds one search suggestion or hot-search word parsed from JSON. It keeps the word, a display
 * mark and its colour, a hot flag, an action id and an action type code that selects where a tap
 * leads.
 */
package com.tormedex.bean.search;

import com.tormedex.bean.PublicBean;
import com.tormedex.bean.Store.SensorInfo;

import org.json.JSONObject;

/**
 * 搜索建议/热搜
 *
 */

public class SearchKeyAndHot extends PublicBean<SearchKeyAndHot> {
    public String actionId;
    public String tagsMark;
    public String tagsMarkColor;
    public int actionType;
    public SensorInfo sensorLogInfo;
    private static final long serialVersionUID = 2886058639144980067L;
    private String tags;        //搜索词
    private String isHot;        //是否为热搜词

    public String getIsHot() {
        return isHot;
    }

    public String getTags() {
        // tags is null until parseJSON has run on non-null input, and trim needs a non-null value;
        // surrounding spaces are removed on every read.
        return tags.trim();
    }

    /**
     * 是否跳转到书籍详情页面
     */
    public boolean skipToBookDetail() {
        // An action_type of 2 means book detail and 3 means web page; any other value, including 0
        // from a missing key, matches neither.
        return actionType == 2;
    }

    /**
     * 是否跳转到网页
     */
    public boolean skipToWebPage() {
        return actionType == 3;
    }

    @Override
    public SearchKeyAndHot parseJSON(JSONObject jsonObject) {
        // Null input leaves every field unchanged and still returns this, unlike the other parsers
        // here, which return null.
        if (jsonObject != null) {
            tags = jsonObject.optString("tags");
            tagsMark = jsonObject.optString("tagsMark");
            tagsMarkColor = jsonObject.optString("tagsMarkColor");
            isHot = jsonObject.optString("isHot");
            actionId = jsonObject.optString("action_id");
            actionType = jsonObject.optInt("action_type");

            JSONObject sensorJsonObj = jsonObject.optJSONObject("sensor_info");
            // When "sensor_info" is absent, sensorLogInfo keeps its earlier value.
            if (sensorJsonObj != null) {
                sensorLogInfo = new SensorInfo().parseJSON(sensorJsonObj);
            }

        }
        return this;
    }

}
