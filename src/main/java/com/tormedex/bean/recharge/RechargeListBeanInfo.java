package com.tormedex.bean.recharge;

import com.tormedex.bean.PublicBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值列表（191）: the pay ways with their amounts, the user's coupons, the weals, the activity ids, and the retain (挽单) page
 * filled in after a cancelled payment.
 */
public class RechargeListBeanInfo extends PublicBean<RechargeListBeanInfo> {

    public List<RechargeListBean> cpRechargeList;

    /**
     * The user's coupons; each amount's match_coupon_ids names those that fit it.
     */
    public List<CouponBean> couponList = new ArrayList<>();

    /**
     * The weals an amount can be bought with, named by its match_weal_id.
     */
    public List<RechargeWealsInfo> superWeals = new ArrayList<>();

    public String setId;

    public String groupId;

    /**
     * 1: the user must log in before recharging.
     */
    public int needLogin;

    /**
     * 1: the lottery prize matches one of the amounts.
     */
    public int lotteryMatch;

    public String order_retain_img_url;

    public String order_retain_url;

    public String returnWlUrl;

    public String return_wl_set_id;

    public String return_wl_id;

    public String return_wl_group_id;

    public List<RechargeListBean> getRechargeBeanList() {
        return cpRechargeList;
    }

    public boolean isNeedLogin() {
        return needLogin == 1;
    }

    public boolean matchLottery() {
        return lotteryMatch == 1;
    }

    @Override
    public RechargeListBeanInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            setId = pri.optString("setId");
            groupId = pri.optString("groupId");
            needLogin = pri.optInt("needLogin");
            lotteryMatch = pri.optInt("lotteryMatch");
            JSONArray coupons = pri.optJSONArray("couponList");
            for (int i = 0; coupons != null && i < coupons.length(); i++) {
                couponList.add(new CouponBean().parseJSON(coupons.optJSONObject(i)));
            }
            JSONArray weals = pri.optJSONArray("superWeals");
            for (int i = 0; weals != null && i < weals.length(); i++) {
                superWeals.add(new RechargeWealsInfo().parseJSON(weals.optJSONObject(i)));
            }
            JSONArray array = pri.optJSONArray("cpRechargeList");
            if (array != null) {
                cpRechargeList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        cpRechargeList.add(new RechargeListBean().parseJSON(item));
                    }
                }
            }
        }
        return this;
    }
}
