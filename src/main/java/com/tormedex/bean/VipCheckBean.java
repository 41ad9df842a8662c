/*
 * Reads the reply that checks whether a VIP was opened. PublicBean takes the public part, then the
 * status, the message, the super VIP texts and the success popup come from pri. isOpenSuccess
 * needs both the public success check and status 1. The popup is a VipDesBean holding a title, the
 * expiry text and a list of VipDesItemBean rights.
 */
package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会员开通结果查询（385）
 */
public class VipCheckBean extends PublicBean<VipCheckBean> {

    /**
     * 1: the VIP is open.
     */
    public int status;

    public String msg;

    public String sVipSubTitle;

    public String sVipDesc;

    public VipDesBean mVipDesBean;

    /**
     * status reads 0 when pri or the key is missing, which makes this false whatever isSuccess
     * returns.
     */
    public boolean isOpenSuccess() {
        return isSuccess() && status == 1;
    }

    public String getSVipSubTitle() {
        return sVipSubTitle;
    }

    public String getSVipDesc() {
        return sVipDesc;
    }

    @Override
    public VipCheckBean parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            status = pri.optInt("status");
            msg = pri.optString("msg");
            sVipSubTitle = pri.optString("sVipSubTitle");
            sVipDesc = pri.optString("sVipDesc");
            JSONObject des = pri.optJSONObject("vipDes");
            // The object is checked here because VipDesBean.parseJSON has no null check of its
            // own.
            if (des != null) {
                mVipDesBean = new VipDesBean().parseJSON(des);
            }
        }
        return this;
    }

    /**
     * 开通成功弹窗的内容: a title, the expiry text and the rights gained.
     */
    public static class VipDesBean implements Serializable {

        public String mTitle;

        public String mVipExpireDesc;

        public List<VipDesItemBean> mItemBeans;

        /**
         * Only called with a non-null object. mItemBeans stays null without an items array, and
         * entries that are not objects are skipped.
         */
        public VipDesBean parseJSON(JSONObject json) {
            mTitle = json.optString("title");
            mVipExpireDesc = json.optString("vipExpireDesc");
            JSONArray array = json.optJSONArray("items");
            if (array != null) {
                mItemBeans = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        mItemBeans.add(new VipDesItemBean().parseJSON(item));
                    }
                }
            }
            return this;
        }
    }

    /**
     * 一项会员权益
     */
    public static class VipDesItemBean implements Serializable {

        public String title;

        public String desc;

        /**
         * Like VipDesBean.parseJSON, this has no null check; it is only reached with objects the
         * loop above has already checked.
         */
        public VipDesItemBean parseJSON(JSONObject json) {
            title = json.optString("title");
            desc = json.optString("desc");
            return this;
        }
    }
}
