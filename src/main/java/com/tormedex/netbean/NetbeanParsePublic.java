package com.tormedex.netbean;

import com.tormedex.bean.PublicBean;

import org.json.JSONObject;

/**
 * 通用的网络结果（148）: the public part tells the outcome.
 */
public class NetbeanParsePublic extends PublicBean<NetbeanParsePublic> {

    @Override
    public NetbeanParsePublic parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        return this;
    }
}
