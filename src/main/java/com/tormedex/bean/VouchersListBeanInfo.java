/*
 * Reads a voucher-list reply: the public part through PublicBean, then each object in
 * pri.vouchersListBeans as a VouchersListBean.
 */
package com.tormedex.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 代金券列表（279）
 */
public class VouchersListBeanInfo extends PublicBean<VouchersListBeanInfo> {

    public List<VouchersListBean> vouchersListBeans;

    /**
     * Treats both a null list and an empty one as having no data.
     */
    public boolean isExistData() {
        return vouchersListBeans != null && vouchersListBeans.size() > 0;
    }

    @Override
    public VouchersListBeanInfo parseJSON(JSONObject jsonObj) {
        // The public part is parsed first, so it is filled even when "pri" is missing.
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            JSONArray array = pri.optJSONArray("vouchersListBeans");
            if (array != null) {
                // The list is created only when the array exists, so it stays null when the key is
                // absent and is empty for "[]"; elements that are not objects are skipped.
                vouchersListBeans = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        vouchersListBeans.add(new VouchersListBean().parseJSON(item));
                    }
                }
            }
        }
        return this;
    }
}
