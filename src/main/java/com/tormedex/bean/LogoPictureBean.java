/*
 * Holds the startup data block as flat fields. parseJSON copies each key of one JSON object into
 * the field of the same name, reading text keys as strings and flag or count keys as ints, and the
 * small boolean helpers turn some of those values into yes/no answers. The bean is only filled
 * from JSON: its JSON, database and cursor hooks return null, so it cannot be written back or
 * stored through them.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * 启动数据（230 的一部分）: sign-in texts, logo image, user level and VIP state, links, switches.
 */
public class LogoPictureBean extends BaseBean<LogoPictureBean> {

    /**
     * Host the server asks the app to use; null when the reply carries none.
     */
    public String severIp;

    /**
     * From here down to isFreeUser every field is text that parseJSON fills with optString, so a
     * missing key gives an empty string, not null, and a number in the reply arrives as its text.
     */
    public String unSignin_Tip;

    public String signin_Tip;

    public String signNum;

    public String signType;

    public String bindPhoneUrl;

    public String vipTitle;

    public String vipSubTitle;

    public String vipActTitle;

    public String cause;

    public String loginWayListStr;

    public String rechargetip;

    public String levelNo;

    public String vipChannelId;

    public String singChannelId;

    public String levelName;

    public String user_avater;

    public String life_cycle_tag;

    public String activityLastModify;

    public String awardStatus;

    public String action;

    public String beginTime;

    public String endTime;

    public String url;

    public String isOpenSign;

    public String classifyUrl;

    public String featuredUrl;

    public String urls;

    public String infoFlowUrl;

    public String secretUrl;

    public String agreementUrl;

    public String isRechargeSucLogin;

    public String isInitTinker;

    public String comment_login;

    public String awardCenterUrl;

    public String commentSum;

    public String myVipUrl;

    public String vipExpiredTime;

    public String superVipExpiredTime;

    public String readNum;

    public String readingRecomNum;

    public String signin_url;

    public String signin_vipurl;

    public String scoreExchangeUrl;

    public String rule;

    public String exitAppUrl;

    public String isLoadUseProtocol;

    public String freeUseFrom;

    public String channel_code;

    public String isFreeUser;

    /**
     * From here to newUser every field is an int read with optInt, so a missing key or a value
     * that cannot be read as a number gives 0.
     */
    public int maxCount;

    public int pageStyle;

    public int adFreeUser;

    public int showType;

    public int is_pay_user;

    /**
     * isVip and isSuperVip are separate ints, and no helper here combines them.
     */
    public int isVip;

    public int isSuperVip;

    public int isForceLogin;

    public int exitAppNumb;

    public int is_return_flag;

    public int vip_version;

    public int h_wdmsg;

    public int has_coupon;

    public int todaySign;

    public int newUser;

    /**
     * True only for exactly 1; 0 (also the value of a missing key) and any other number, such as
     * 2, give false.
     */
    public boolean isTodaySign() {
        return todaySign == 1;
    }

    public boolean isNewUser() {
        return newUser == 1;
    }

    public boolean hasWdMsg() {
        return h_wdmsg == 1;
    }

    public boolean hasCoupon() {
        return has_coupon == 1;
    }

    /**
     * Unlike the int helpers, isFreeUser is text and must equal "1" exactly; an empty value from a
     * missing key, "true" or " 1" all give false.
     */
    public boolean isFreeUserMark() {
        return "1".equals(isFreeUser);
    }

    @Override
    public LogoPictureBean parseJSON(JSONObject json) {
        // A null object returns at once and leaves every field as it was; on a real object every
        // field is overwritten, so reusing a bean resets the values the new reply lacks.
        if (json == null) {
            return this;
        }
        // Passing null as the fallback is what sets this field apart from the other text fields,
        // which fall back to an empty string.
        severIp = json.optString("severIp", null);
        unSignin_Tip = json.optString("unSignin_Tip");
        signin_Tip = json.optString("signin_Tip");
        signNum = json.optString("signNum");
        signType = json.optString("signType");
        bindPhoneUrl = json.optString("bindPhoneUrl");
        vipTitle = json.optString("vipTitle");
        vipSubTitle = json.optString("vipSubTitle");
        vipActTitle = json.optString("vipActTitle");
        cause = json.optString("cause");
        loginWayListStr = json.optString("loginWayListStr");
        rechargetip = json.optString("rechargetip");
        levelNo = json.optString("levelNo");
        vipChannelId = json.optString("vipChannelId");
        singChannelId = json.optString("singChannelId");
        levelName = json.optString("levelName");
        user_avater = json.optString("user_avater");
        life_cycle_tag = json.optString("life_cycle_tag");
        activityLastModify = json.optString("activityLastModify");
        awardStatus = json.optString("awardStatus");
        action = json.optString("action");
        beginTime = json.optString("beginTime");
        endTime = json.optString("endTime");
        url = json.optString("url");
        isOpenSign = json.optString("isOpenSign");
        classifyUrl = json.optString("classifyUrl");
        featuredUrl = json.optString("featuredUrl");
        urls = json.optString("urls");
        infoFlowUrl = json.optString("infoFlowUrl");
        secretUrl = json.optString("secretUrl");
        agreementUrl = json.optString("agreementUrl");
        isRechargeSucLogin = json.optString("isRechargeSucLogin");
        isInitTinker = json.optString("isInitTinker");
        comment_login = json.optString("comment_login");
        awardCenterUrl = json.optString("awardCenterUrl");
        commentSum = json.optString("commentSum");
        myVipUrl = json.optString("myVipUrl");
        vipExpiredTime = json.optString("vipExpiredTime");
        superVipExpiredTime = json.optString("superVipExpiredTime");
        readNum = json.optString("readNum");
        readingRecomNum = json.optString("readingRecomNum");
        signin_url = json.optString("signin_url");
        signin_vipurl = json.optString("signin_vipurl");
        scoreExchangeUrl = json.optString("scoreExchangeUrl");
        rule = json.optString("rule");
        exitAppUrl = json.optString("exitAppUrl");
        isLoadUseProtocol = json.optString("isLoadUseProtocol");
        freeUseFrom = json.optString("freeUseFrom");
        channel_code = json.optString("channel_code");
        isFreeUser = json.optString("isFreeUser");
        // A numeric string such as "3" under an int key is coerced to 3 by optInt.
        maxCount = json.optInt("maxCount");
        pageStyle = json.optInt("pageStyle");
        adFreeUser = json.optInt("adFreeUser");
        showType = json.optInt("showType");
        is_pay_user = json.optInt("is_pay_user");
        isVip = json.optInt("isVip");
        isSuperVip = json.optInt("isSuperVip");
        isForceLogin = json.optInt("isForceLogin");
        exitAppNumb = json.optInt("exitAppNumb");
        is_return_flag = json.optInt("is_return_flag");
        vip_version = json.optInt("vip_version");
        h_wdmsg = json.optInt("h_wdmsg");
        has_coupon = json.optInt("has_coupon");
        todaySign = json.optInt("todaySign");
        newUser = json.optInt("newUser");
        return this;
    }

    /**
     * Returns null, so this bean gives no JSON form of itself.
     */
    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public LogoPictureBean cursorToBean(Cursor cursor) {
        return null;
    }
}
