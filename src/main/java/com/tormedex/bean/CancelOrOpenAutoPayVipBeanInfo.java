package com.tormedex.bean;

import org.json.JSONObject;

/**
 * 取消/开通自动续费VIP的结果（257）: the public part tells the outcome.
 */
public class CancelOrOpenAutoPayVipBeanInfo extends PublicBean<CancelOrOpenAutoPayVipBeanInfo> {

    @Override
    public CancelOrOpenAutoPayVipBeanInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        return this;
    }
}
