/*
 * Holds one pay way of the super VIP page with its prices. parseJSON copies the text fields and
 * builds a SuperMoneyBean for each object in moneyList.
 */
package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 超级会员的一种支付方式, with the price list it offers.
 */
public class SuperPayWayBean implements Serializable {

    public String id;

    public String name;

    public String icon;

    public String typeTips;

    /**
     * parseJSON never sets this flag, so it starts false and only code outside this class changes
     * it.
     */
    public boolean isSelected;

    public List<SuperMoneyBean> moneyList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getTypeTips() {
        return typeTips;
    }

    public List<SuperMoneyBean> getMoneyList() {
        return moneyList;
    }

    public SuperPayWayBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        id = json.optString("id");
        name = json.optString("name");
        icon = json.optString("icon");
        typeTips = json.optString("typeTips");
        JSONArray array = json.optJSONArray("moneyList");
        // moneyList stays null when the key is absent, so getMoneyList can return null. Entries
        // that are not objects are dropped.
        if (array != null) {
            moneyList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    moneyList.add(new SuperMoneyBean().parseJSON(item));
                }
            }
        }
        return this;
    }
}
