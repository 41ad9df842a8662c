/*
 * Holds one sort-order tag parsed from JSON and exposes it through the MarkItem accessors.
 * parseJSON lets the PublicBean parent read its shared fields first, then copies title and markId.
 * isChecked is never set by parsing.
 */
package com.tormedex.bean;

import org.json.JSONObject;

import app.model.MarkItem;

/**
 * 排序标签
 *
 */
public class MainTypeSortMark extends PublicBean<MainTypeSortMark> implements MarkItem {
    /**
     * markId : 23
     * title :
     */
    public String title;
    public String markId;
    public boolean isChecked;

    @Override
    public String getType() {
        // A fixed type code separates this tag group from the status tags, which report "three".
        return "first";
    }

    @Override
    public String getMarkId() {
        return markId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * 实现父类方法
     *
     * @param jsonObject 解析的json
     * @return this
     */
    @Override
    public MainTypeSortMark parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        title = jsonObject.optString("title");
        markId = jsonObject.optString("markId");
        return this;

    }

}
