/*
 * Holds one benefit entry of a renewal plan, parsed from JSON with missing keys read as empty
 * strings; the owning plan sets isSelected after parsing, and the serialization and cursor
 * overrides return null.
 */
package com.tormedex.bean.recharge;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

public class RechargeVipBeanItemInfo extends BaseBean<RechargeVipBeanItemInfo> {
    public String id;
    public String title;
    public String pay_tip;
    public boolean isSelected;

    @Override
    public RechargeVipBeanItemInfo parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        id = jsonObject.optString("id");
        title = jsonObject.optString("title");
        pay_tip = jsonObject.optString("pay_tip");
        // Read as a string here, while the owning plan reads its own vip_price as an int.
        vip_price = jsonObject.optString("vip_price");

        return this;
    }

    public String vip_price;

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public RechargeVipBeanItemInfo cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }
}
