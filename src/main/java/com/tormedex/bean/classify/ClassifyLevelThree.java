/*
 * A tag entry that acts as a ParamItem under the key "tid", with mark_id as its value and title as
 * its tag text. generateDefaultTag builds a pre-checked entry with an empty mark_id, so choosing
 * it gives tid an empty value.
 */
package com.tormedex.bean.classify;

import java.io.Serializable;

import app.model2.ParamItem;

public class ClassifyLevelThree extends ParamItem implements Serializable {

    /**
     * 标签id
     */
    private String mark_id;
    /**
     * 标签文字
     */
    private String title;

    /**
     * Each call returns a new instance. setChecked comes from ParamItem and starts this entry
     * checked, and its title is a fixed text.
     */
    public static ClassifyLevelThree generateDefaultTag() {
        ClassifyLevelThree defaultTag = new ClassifyLevelThree();
        defaultTag.setTitle("\u5168\u90e8");
        defaultTag.setChecked(true);
        defaultTag.setMark_id("");
        return defaultTag;
    }

    public String getMark_id() {
        return mark_id;
    }

    public void setMark_id(String markId) {
        this.mark_id = markId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String marksWord) {
        this.title = marksWord;
    }

    @Override
    public String getParamKey() {
        return "tid";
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
