package com.tormedex.bean.order;

import com.tormedex.bean.PublicBean;

import org.json.JSONObject;

/**
 * 预加载章节的结果: the public part tells the outcome; json keeps the whole reply (an unpaid one
 * carries the order pages in its "pri").
 */
public class PreloadLoadChapterBeanInfo extends PublicBean<PreloadLoadChapterBeanInfo> {

    public String json;

    @Override
    public PreloadLoadChapterBeanInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        json = jsonObj != null ? jsonObj.toString() : null;
        return this;
    }
}
