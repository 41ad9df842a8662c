/*
 * Parses a multi-select weal group from JSON into RechargeWealInfo entries and derives aggregates
 * from them: a comma-joined id string, the book ids from entries whose isBook is true, and the sum
 * of current prices. The group-level default_select flag is exposed through isDefaultSelected. The
 * serialization and cursor overrides return null.
 */
package com.tormedex.bean.recharge;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 多选优惠券
 */
public class RechargeWealsInfo extends BaseBean<RechargeWealsInfo> {

    public ArrayList<RechargeWealInfo> weals;
    public int defaultSelected;
    public String id;

    @Override
    public RechargeWealsInfo parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        id = jsonObject.optString("id");
        // Missing key reads as 0, which isDefaultSelected treats as selected.
        defaultSelected = jsonObject.optInt("default_select");
        JSONArray wealsArray = jsonObject.optJSONArray("weals");
        // An absent or empty array leaves weals null; non-object entries are skipped, so weals may
        // be shorter than the array.
        if (wealsArray != null && wealsArray.length() > 0) {
            weals = new ArrayList<>();
            for (int i = 0; i < wealsArray.length(); i++) {
                JSONObject wealJsonObject = wealsArray.optJSONObject(i);
                if (wealJsonObject != null) {
                    RechargeWealInfo weal = new RechargeWealInfo();
                    weal.parseJSON(wealJsonObject);
                    weals.add(weal);
                }
            }
        }
        return this;
    }

    public boolean hasWeals() {
        return weals != null && weals.size() > 0;
    }

    /**
     * Inverted sense: 0 means selected by default and any other value means not.
     */
    public boolean isDefaultSelected() {
        return defaultSelected == 0;
    }

    /**
     * Each id is followed by a comma, so ids "a" and "b" give "a,b,"; no weals give an empty
     * string.
     */
    public String getWealIds() {
        String wealIds = "";
        if (weals != null && weals.size() > 0) {
            for (int i = 0; i < weals.size(); i++) {
                RechargeWealInfo weal = weals.get(i);
                if (weal != null) {
                    wealIds += weal.id + ",";
                }
            }
        }
        return wealIds;
    }

    /**
     * Returns null when there are no weals, but an empty list when weals exist and none is a book
     * type.
     */
    public List<String> getWealBookIds() {
        if (weals != null && weals.size() > 0) {
            List<String> wealBookIds = new ArrayList<>();
            for (int i = 0; i < weals.size(); i++) {
                RechargeWealInfo weal = weals.get(i);
                if (weal != null && weal.isBook()) {
                    wealBookIds.add(weal.wealContent);
                }
            }
            return wealBookIds;
        }
        return null;
    }

    /**
     * Sums currentPrice over all non-null weals, e.g. 300 and 500 give 800; no weals give 0.
     */
    public int getPriceCount() {
        int pricesCount = 0;
        if (weals != null && weals.size() > 0) {
            for (int i = 0; i < weals.size(); i++) {
                RechargeWealInfo weal = weals.get(i);
                if (weal != null) {
                    pricesCount += weal.currentPrice;
                }
            }
        }
        return pricesCount;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public RechargeWealsInfo cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }
}
