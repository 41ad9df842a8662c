/*
 * Reads a user account reply. PublicBean takes the public part, then every account field comes
 * from the "pri" object. Numeric flags are kept as raw ints that read 0 when missing. isRobCoupon
 * is folded to a boolean, and isFreeUser is kept as text that isFreeUserMark compares to "1".
 * Balance, vouchers and reading time default to -1, so a missing value can be told apart from a
 * real zero.
 */
package com.tormedex.bean;

import org.json.JSONObject;

/**
 * 用户账户信息（242）: reading time, level, VIP state, balance, message and coupon marks.
 */
public class UserInfoBean extends PublicBean<UserInfoBean> {

    /**
     * Reading time; -1 when the reply carries none.
     */
    public long readTime = -1;

    /**
     * Balance and its unit; -1 when the reply carries none.
     */
    public int remain = -1;

    /**
     * Vouchers and their unit; -1 when the reply carries none.
     */
    public int vouchers = -1;

    public boolean isRobCoupon;

    /**
     * Built from pri.cellRecharge only when that key holds an object; otherwise it stays null.
     */
    public CellRechargeBean mCellRechargeBean;

    public String readNum;

    public String level_name;

    public String level_no;

    public String commentSum;

    public String myVipUrl;

    public String vipExpiredTime;

    public String superVipExpiredTime;

    public String couponRuleUrl;

    public String vipTitle;

    public String vipSubTitle;

    public String vipActTitle;

    public String rUnit;

    public String vUnit;

    public String freeUseFrom;

    public String life_cycle_tag;

    public String isFreeUser;

    public int isCloseBtn;

    public int pageStyle;

    public int isVip;

    public int isSuperVip;

    public int is_pay_user;

    public int h_wdmsg;

    public int has_coupon;

    public int user_coupon_num;

    public int toReceiveNum;

    public int isHaveUserRights;

    /**
     * "1" gives true. A missing key leaves an empty string and so gives false.
     */
    public boolean isFreeUserMark() {
        return "1".equals(isFreeUser);
    }

    @Override
    public UserInfoBean parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        // Without pri every field keeps its initial value, so remain, vouchers and readTime stay
        // -1 and the rest stay null, 0 or false.
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            // The -1 fallbacks keep the sentinel when a key is missing or not a number:
            // {"remain":0} gives 0, while {} gives -1.
            readTime = pri.optLong("readTime", -1);
            remain = pri.optInt("remain", -1);
            vouchers = pri.optInt("vouchers", -1);
            // Only the exact value 1 counts; 0, 2 or a missing key all give false.
            isRobCoupon = pri.optInt("isRobCoupon") == 1;
            readNum = pri.optString("readNum");
            level_name = pri.optString("level_name");
            level_no = pri.optString("level_no");
            commentSum = pri.optString("commentSum");
            myVipUrl = pri.optString("myVipUrl");
            vipExpiredTime = pri.optString("vipExpiredTime");
            superVipExpiredTime = pri.optString("superVipExpiredTime");
            couponRuleUrl = pri.optString("couponRuleUrl");
            vipTitle = pri.optString("vipTitle");
            vipSubTitle = pri.optString("vipSubTitle");
            vipActTitle = pri.optString("vipActTitle");
            rUnit = pri.optString("rUnit");
            vUnit = pri.optString("vUnit");
            freeUseFrom = pri.optString("freeUseFrom");
            life_cycle_tag = pri.optString("life_cycle_tag");
            isFreeUser = pri.optString("isFreeUser");
            isCloseBtn = pri.optInt("isCloseBtn");
            pageStyle = pri.optInt("pageStyle");
            isVip = pri.optInt("isVip");
            isSuperVip = pri.optInt("isSuperVip");
            is_pay_user = pri.optInt("is_pay_user");
            h_wdmsg = pri.optInt("h_wdmsg");
            has_coupon = pri.optInt("has_coupon");
            user_coupon_num = pri.optInt("user_coupon_num");
            toReceiveNum = pri.optInt("toReceiveNum");
            isHaveUserRights = pri.optInt("isHaveUserRights");
            JSONObject cell = pri.optJSONObject("cellRecharge");
            if (cell != null) {
                mCellRechargeBean = new CellRechargeBean().parse(cell);
            }
        }
        return this;
    }
}
