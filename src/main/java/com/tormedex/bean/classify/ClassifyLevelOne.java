/*
 * A top-level category that acts as a ParamItem. It contributes the key "oid" with its category_id
 * as the value and shows category_name as its tag text. It carries the second-level categories and
 * rank entries nested under it. Each of those is also a ParamItem, so a choice at any level yields
 * a key, a value and a label through the same three methods.
 */
package com.tormedex.bean.classify;

import java.io.Serializable;
import java.util.ArrayList;

import app.model2.ParamItem;

public class ClassifyLevelOne extends ParamItem implements Serializable {

    /**
     * 分类id
     */
    private String category_id;
    /**
     * 分类名称
     */
    private String category_name;
    /**
     * 二级分类
     */
    private ArrayList<ClassifyLevelTwo> category_detail;
    /**
     * 排行列表
     */
    private ArrayList<ClassifyRank> rank_list;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String categoryId) {
        this.category_id = categoryId;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String categoryName) {
        this.category_name = categoryName;
    }

    public ArrayList<ClassifyLevelTwo> getCategory_detail() {
        return category_detail;
    }

    public void setCategory_detail(ArrayList<ClassifyLevelTwo> categoryLevelTwo) {
        this.category_detail = categoryLevelTwo;
    }

    /**
     * Returns the list itself, not a copy, so a caller's changes show up in this object.
     */
    public ArrayList<ClassifyRank> getRank_list() {
        return rank_list;
    }

    /**
     * 设置排名
     *
     * @param rankSort 排行列表
     */
    public void setRank_list(ArrayList<ClassifyRank> rankSort) {
        this.rank_list = rankSort;
    }

    /**
     * Each classify item type uses its own fixed key: oid here, cid, tid, status and sort in the
     * others.
     */
    @Override
    public String getParamKey() {
        return "oid";
    }

    @Override
    public String getParamValue() {
        // Null when the response had no category_id.
        return category_id;
    }

    @Override
    public String getTagName() {
        return category_name;
    }
}
