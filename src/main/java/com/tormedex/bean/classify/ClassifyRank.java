/*
 * A rank option that acts as a ParamItem under the key "sort". Its value is ename rather than
 * second_id or parent_id, and name is the tag text. The two id fields are carried only through
 * their getters and setters.
 */
package com.tormedex.bean.classify;

import java.io.Serializable;

import app.model2.ParamItem;

public class ClassifyRank extends ParamItem implements Serializable {

    /**
     * Not used by getParamKey, getParamValue or getTagName.
     */
    private String second_id;
    /**
     * 所属id
     */
    private String parent_id;
    /**
     * 名称
     */
    private String name;
    /**
     * 别名
     */
    private String ename;

    public String getSecond_id() {
        return second_id;
    }

    public void setSecond_id(String second_id) {
        this.second_id = second_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    @Override
    public String getParamKey() {
        return "sort";
    }

    @Override
    public String getParamValue() {
        // Null when the response had no ename, even if second_id and parent_id are set.
        return ename;
    }

    @Override
    public String getTagName() {
        return name;
    }
}
