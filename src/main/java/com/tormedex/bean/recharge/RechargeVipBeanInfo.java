/*
 * Parses a renewal plan and its benefit list from JSON; each benefit is built by
 * RechargeVipBeanItemInfo.parseJSON. The plan's is_default_open flag sets its own selection, and
 * that state is copied onto every parsed item, so plan and items start out selected together. The
 * serialization and cursor overrides return null.
 */
package com.tormedex.bean.recharge;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.iss.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 智能续费字段
 */
public class RechargeVipBeanInfo extends BaseBean<RechargeVipBeanInfo> {
    public String id;
    public String planId;
    public String pay_tip;
    public String title;
    public int vip_price;
    public List<RechargeVipBeanItemInfo> vipQyList;
    public int isDefaultOPen;

    public boolean isSelected;

    @Override
    public RechargeVipBeanInfo parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        id = jsonObject.optString("id");
        planId = jsonObject.optString("plan_id");
        isDefaultOPen = jsonObject.optInt("is_default_open");
        //1表示默认选中，
        isSelected = isDefaultOPen == 1;
        title = jsonObject.optString("title");
        pay_tip = jsonObject.optString("pay_tip");
        vip_price = jsonObject.optInt("vip_price");
        JSONArray vipQyListArray = jsonObject.optJSONArray("vipqy_list");
        // An absent or empty array leaves vipQyList null, so existVipQy returns false in both
        // cases; entries that are not objects are skipped.
        if (vipQyListArray != null && vipQyListArray.length() > 0) {
            vipQyList = new ArrayList<>();
            for (int i = 0; i < vipQyListArray.length(); i++) {
                JSONObject vipItemJsonObject = vipQyListArray.optJSONObject(i);
                if (vipItemJsonObject != null) {
                    RechargeVipBeanItemInfo vipBeanItemInfo = new RechargeVipBeanItemInfo();
                    vipBeanItemInfo.parseJSON(vipItemJsonObject);
                    // Items take the plan's selection as it stands after parsing, so isSelected
                    // must be set before this loop.
                    vipBeanItemInfo.isSelected = this.isSelected;
                    vipQyList.add(vipBeanItemInfo);
                }
            }
        }
        return this;
    }

    /**
     * A plan counts as shown only when the server sent a non-empty id.
     */
    public boolean showVipInfo() {
        return !TextUtils.isEmpty(id);
    }

    public boolean existVipQy() {
        return vipQyList != null && vipQyList.size() > 0;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public RechargeVipBeanInfo cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }
}
