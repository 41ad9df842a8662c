/*
 * Reads one page of coupons: the public part through PublicBean, then the hasMore flag and each
 * object in pri.couponList as a CouponBean. Without "pri" the list stays null and hasMore stays 0.
 */
package com.tormedex.bean.recharge;

import com.tormedex.bean.PublicBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优惠券列表（373）, one page; hasMore 1 when a next page exists.
 */
public class CouponListInfo extends PublicBean<CouponListInfo> {

    private List<CouponBean> couponBeanList;

    private int hasMore;

    public List<CouponBean> getCouponBeanList() {
        return couponBeanList;
    }

    public int getHasMore() {
        return hasMore;
    }

    /**
     * False both for a null list and for an empty one.
     */
    public boolean hasData() {
        return couponBeanList != null && couponBeanList.size() > 0;
    }

    @Override
    public CouponListInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            // A missing flag reads as 0, so a reply without it is treated as the last page.
            hasMore = pri.optInt("hasMore");
            JSONArray array = pri.optJSONArray("couponList");
            if (array != null) {
                // Created only when the array exists; elements that are not objects are skipped.
                couponBeanList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        couponBeanList.add(new CouponBean().parseJSON(item));
                    }
                }
            }
        }
        return this;
    }
}
