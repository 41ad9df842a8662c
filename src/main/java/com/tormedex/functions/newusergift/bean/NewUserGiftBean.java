/*
 * Parses a new-user gift response: scalar fields from the "pri" object and one Gift per object in
 * its newWelfareConfigList array. getReceiveGiftBean then picks the first gift whose status is
 * receivable.
 */
package com.tormedex.functions.newusergift.bean;

import com.tormedex.bean.PublicBean;

import java.util.ArrayList;

import app.common.ListUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewUserGiftBean extends PublicBean<NewUserGiftBean> {

    public String worth;
    public String newWelfareId; //当前领取的活动ID
    public int currentDay; //活动第几天
    public String msg;

    public ArrayList<Gift> giftList; //礼物清单列表

    /**
     * Scans gifts in array order and returns the first one whose status equals STATUS_CAN_RECEIVE.
     * For example, statuses [3, 0, 2] return the second gift. Returns null if the list is empty or
     * none match.
     */
    public Gift getReceiveGiftBean() {
        if (isValid()) {
            int size = giftList.size();
            Gift receiveGiftBean;
            for (int i = 0; i < size; i++) {
                receiveGiftBean = giftList.get(i);
                if (receiveGiftBean.status == Gift.STATUS_CAN_RECEIVE) {
                    return receiveGiftBean;  //找到第一个可以领取的
                }
            }
        }
        return null;
    }

    public boolean isValid() {
        return !ListUtils.isEmpty(giftList);
    }

    @Override
    public NewUserGiftBean parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        // The list is reset before the success check. A failed or empty response therefore leaves
        // an empty list, not stale gifts, and isValid returns false.
        giftList = new ArrayList<>();
        if (isSuccess()) {
            JSONObject obj = jsonObject.optJSONObject("pri");
            if (obj != null) {
                msg = obj.optString("msg");
                worth = obj.optString("worth");
                newWelfareId = obj.optString("newWelfareId");
                currentDay = obj.optInt("currentDay");
                JSONArray array = obj.optJSONArray("newWelfareConfigList");
                if (array != null && array.length() > 0) {
                    int len = array.length();
                    giftList = new ArrayList<>();
                    JSONObject tempJson;
                    for (int i = 0; i < len; i++) {
                        tempJson = array.optJSONObject(i);
                        // Null array entries are skipped, so a gift's index in giftList can differ
                        // from its index in the JSON array.
                        if (tempJson != null) {
                            // tempJson is non-null here, so Gift.parseJSON returns the gift itself
                            // and never null.
                            Gift gift = new Gift().parseJSON(tempJson);
                            giftList.add(gift);
                        }
                    }
                }
            }
        }
        return this;
    }


    /**
     * 礼物
     */
    public static class Gift extends PublicBean<Gift> {

        public static final int STATUS_CAN_RECEIVE = 0;  //可以领取
        public static final int STATUS_OUT_OF_DATE = 1;  //已过期
        public static final int STATUS_NOT_BEGIN = 2;  //未开始
        public static final int STATUS_RECEIVED = 3;  //已领取

        public String id;
        public int day; //第几天的礼物
        public int chapterNum; // 解锁章节数目
        public int awardType;
        public String tips;
        public String desc; //礼物描述
        public int status; // 状态标记 0:可以领取, 1:已过期, 2:未开始, 3:已领取

        @Override
        public Gift parseJSON(JSONObject root) {
            super.parseJSON(root);
            // super.parseJSON runs before this check, so it also receives a null root.
            if (root == null) {
                return null;
            }
            id = root.optString("id");
            day = root.optInt("day");
            chapterNum = root.optInt("chapterNum");
            awardType = root.optInt("awardType");
            tips = root.optString("tips");
            desc = root.optString("desc");
            // optInt returns 0 for a missing status, and 0 is STATUS_CAN_RECEIVE, so a gift
            // without a status is treated as receivable.
            status = root.optInt("status");
            return this;
        }
    }
}
