/*
 * Parses the step-page reply: the public part through PublicBean, then from "pri" the activity id,
 * the rule url, a StepInfo object and two CellRechargeBean lists built by parseCells.
 */
package com.tormedex.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 步数页数据（412）: the activity, its rules, the step figures, the marketing cells and banners.
 */
public class StepDataInfo extends PublicBean<StepDataInfo> {

    public String actId;

    public String ruleUrl;

    public StepInfo stepInfo;

    public ArrayList<CellRechargeBean> operate;

    public ArrayList<CellRechargeBean> banners;

    @Override
    public StepDataInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        // Without "pri" the method returns after the public part, and the other fields stay as
        // they were.
        if (pri == null) {
            return this;
        }
        actId = pri.optString("actId");
        ruleUrl = pri.optString("ruleUrl");
        // stepInfo stays null when the object is missing.
        JSONObject step = pri.optJSONObject("stepInfo");
        if (step != null) {
            stepInfo = new StepInfo().parseJSON(step);
        }
        operate = parseCells(pri.optJSONArray("operate"));
        banners = parseCells(pri.optJSONArray("banners"));
        return this;
    }

    /**
     * Shared by operate and banners. Returns null for an absent array and an empty list for an
     * empty one, and skips entries that are not objects.
     */
    private static ArrayList<CellRechargeBean> parseCells(JSONArray array) {
        if (array == null) {
            return null;
        }
        ArrayList<CellRechargeBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(new CellRechargeBean().parse(item));
            }
        }
        return list;
    }
}
