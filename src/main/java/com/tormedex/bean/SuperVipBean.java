/*
 * Holds the super VIP opening page. parseJSON copies the image and the rule text, then builds one
 * SuperPayWayBean per object in vipList. Each of those builds its own price list, giving a
 * three-level tree.
 */
package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 超级会员开通页: the header image, the rule text and the pay ways.
 */
public class SuperVipBean implements Serializable {

    public String superVipImg;

    public String superVipRule;

    public List<SuperPayWayBean> vipList;

    public String getSuperVipImg() {
        return superVipImg;
    }

    public String getSuperVipRule() {
        return superVipRule;
    }

    public List<SuperPayWayBean> getVipList() {
        return vipList;
    }

    public SuperVipBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        superVipImg = json.optString("superVipImg");
        superVipRule = json.optString("superVipRule");
        JSONArray array = json.optJSONArray("vipList");
        // vipList is left null when the reply has no array, so callers of getVipList must check
        // for null.
        if (array != null) {
            vipList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    vipList.add(new SuperPayWayBean().parseJSON(item));
                }
            }
        }
        return this;
    }
}
