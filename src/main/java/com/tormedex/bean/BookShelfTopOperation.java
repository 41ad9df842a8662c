/*
 * Parses the top-of-bookshelf block. After the inherited PublicBean parsing, it reads three
 * preference strings and two lists of CellRechargeBean items from "hotList" and "navList". Each
 * list is created only when its key holds an array, so an absent key leaves the list null rather
 * than empty. getHotList reshuffles the stored list in place on every call, and isEmptyLists is
 * true only when both lists are null or empty.
 */
package com.tormedex.bean;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * BookShelfTopOperation
 */
public class BookShelfTopOperation extends PublicBean<BookShelfTopOperation> {

    public String preferenceLeftTip;//preference偏好设置的提示copywriter

    public String preferenceRightTip;

    public String preferenceId;//preference偏好设置的typeId


    public ArrayList<CellRechargeBean> hotList;//书架顶部图表带文字的热门列表

    public ArrayList<CellRechargeBean> navList;//书架顶部图表列表


    /**
     * 决定打散图表顺序
     *
     * @return List<CellRechargeBean>
     */
    public ArrayList<CellRechargeBean> getHotList() {

        // Shuffles the field itself, not a copy, so every call also changes the order that earlier
        // callers already hold.
        if (hotList != null && hotList.size() > 0) {
            Collections.shuffle(hotList);
        }
        return hotList;
    }

    /**
     * 是否为空
     *
     * @return 是否为空
     */
    public boolean isEmptyLists() {

        return (hotList == null || hotList.isEmpty()) && (navList == null || navList.isEmpty());

    }

    /**
     * parseJSON:()
     *
     * @return BookShelfTopOperation结果
     */
    @Override
    public BookShelfTopOperation parseJSON(JSONObject jsObj) {
        // Inherited parsing runs before the null check, so the base class also receives a null
        // object.
        super.parseJSON(jsObj);
        if (jsObj == null) {
            return null;
        }

        this.preferenceLeftTip = jsObj.optString("preferenceLeftTip");
        this.preferenceRightTip = jsObj.optString("preferenceRightTip");
        this.preferenceId = jsObj.optString("preferenceId");

        CellRechargeBean item;
        JSONArray itemArray = jsObj.optJSONArray("hotList");
        if (itemArray != null) {
            hotList = new ArrayList<>();
            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject jsonObject = itemArray.optJSONObject(i);
                // Array elements that are not JSON objects are skipped, so the list can be shorter
                // than the array.
                if (jsonObject != null) {
                    item = new CellRechargeBean().parse(jsonObject);
                    hotList.add(item);
                }

            }
        }

        // Reuses itemArray and item for the second list; navList follows the same skip rule as
        // hotList.
        itemArray = jsObj.optJSONArray("navList");
        if (itemArray != null) {
            navList = new ArrayList<>();
            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject jsonObject = itemArray.optJSONObject(i);
                if (jsonObject != null) {
                    item = new CellRechargeBean().parse(jsonObject);
                    navList.add(item);
                }
            }
        }
        return this;
    }


}
