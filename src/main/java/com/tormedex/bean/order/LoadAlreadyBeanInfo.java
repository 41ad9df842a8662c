package com.tormedex.bean.order;

import com.tormedex.bean.PublicBean;

import org.json.JSONObject;

/**
 * 已加载（已购）章节查询的结果: the public part tells the outcome.
 */
public class LoadAlreadyBeanInfo extends PublicBean<LoadAlreadyBeanInfo> {

    @Override
    public LoadAlreadyBeanInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        return this;
    }
}
