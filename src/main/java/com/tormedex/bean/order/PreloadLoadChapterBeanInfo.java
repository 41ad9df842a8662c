package com.tormedex.bean.order;

import com.tormedex.bean.PublicBean;

import org.json.JSONObject;

/**
 * 预加载章节的结果: the public part tells the outcome.
 */
public class PreloadLoadChapterBeanInfo extends PublicBean<PreloadLoadChapterBeanInfo> {

    @Override
    public PreloadLoadChapterBeanInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        return this;
    }
}
