/*
 * Holds one pay way read from a JSON object by parseJSON, including its amounts as
 * RechargeMoneyBean items. Integer flags are turned into booleans, and isSelected is not part of
 * the JSON. The getters return the fields as they are.
 */
package com.tormedex.bean.recharge;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一种充值（支付）方式 with its amounts. selectMoneyType 0 keeps the choice on the page, other
 * values open a second-level page; an "other way" is listed in the other-ways dialog.
 */
public class RechargeListBean implements Serializable {

    public String id;

    public String name;

    public String type;

    public String icon;

    public String typeTips;

    /**
     * 0 when the key is missing, which keeps the amount choice on the page.
     */
    public int selectMoneyType;

    public boolean isOtherWay;

    public boolean supportZdkf;

    /**
     * Not read by parseJSON, so it starts false on a freshly parsed bean.
     */
    public boolean isSelected;

    public ArrayList<RechargeMoneyBean> rechargeMoneyList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public String getTypeTips() {
        return typeTips;
    }

    public ArrayList<RechargeMoneyBean> getRechargeMoneyList() {
        return rechargeMoneyList;
    }

    public RechargeListBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        id = json.optString("id");
        name = json.optString("name");
        type = json.optString("type");
        icon = json.optString("icon");
        typeTips = json.optString("typeTips");
        selectMoneyType = json.optInt("selectMoneyType");
        // Only exactly 1 gives true: a value of 2, or a missing key, gives false.
        isOtherWay = json.optInt("isOtherWay") == 1;
        // Same rule as isOtherWay: true only for exactly 1.
        supportZdkf = json.optInt("supportZdkf") == 1;
        // The list is created only when the array exists, so it stays null without it; elements
        // that are not objects are skipped.
        JSONArray array = json.optJSONArray("rechargeMoneyList");
        if (array != null) {
            rechargeMoneyList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    rechargeMoneyList.add(new RechargeMoneyBean().parseJSON(item));
                }
            }
        }
        return this;
    }
}
