/*
 * A status filter entry that acts as a ParamItem under the key "status", with mark_id as the value
 * and title as the tag text. Its fields match ClassifyLevelThree, so the fixed key is what tells
 * the two apart.
 */
package com.tormedex.bean.classify;

import java.io.Serializable;

import app.model2.ParamItem;

public class ClassifyStatus extends ParamItem implements Serializable {
    /**
     * 标签id
     */
    private String mark_id;
    /**
     * 标签文字
     */
    private String title;

    public String getMark_id() {
        return mark_id;
    }

    /**
     * The parameter is stored into mark_id, which getParamValue returns.
     */
    public void setMark_id(String status_id) {
        this.mark_id = status_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String status_title) {
        this.title = status_title;
    }

    @Override
    public String getParamKey() {
        return "status";
    }

    @Override
    public String getParamValue() {
        return mark_id;
    }

    @Override
    public String getTagName() {
        return title;
    }
}
