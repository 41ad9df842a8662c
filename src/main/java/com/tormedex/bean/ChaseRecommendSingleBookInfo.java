/*
 * Parses the "pri" object of a single-book chase recommendation into one BookSimpleBean; what
 * happens when "pri" is absent depends on BookSimpleBean.parseJSON receiving null.
 */
package com.tormedex.bean;

import org.json.JSONObject;

/**
 * 追更推荐单本
 */
public class ChaseRecommendSingleBookInfo extends PublicBean {

    public BookSimpleBean recommendBeans;


    @Override
    public ChaseRecommendSingleBookInfo parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        if (jsonObject == null) {
            return null;
        }
        JSONObject priObject = jsonObject.optJSONObject("pri");
        recommendBeans = new BookSimpleBean().parseJSON(priObject);

        return this;
    }
}
