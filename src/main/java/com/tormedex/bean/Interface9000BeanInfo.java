/*
 * Parses a configuration response in which "pri" carries a call number and a nested JSON string;
 * the call number selects which config type the nested JSON becomes. parseJSON reads "pub" and
 * then hands "pri" to parsePri. parsePri stores status, callNo and reqJson, and calls
 * parseSubCallRes when both strings are non-empty. Most results land in static fields, so they are
 * shared by every instance and outlive it, while switchBeanInfo, mChannelBeanInfo and
 * unlockchapterInfo stay per instance.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.tormedex.bean.jk9000.ChannelBeanInfo;
import com.tormedex.bean.jk9000.CommonConfig;
import com.tormedex.bean.jk9000.GxbConfig;
import com.tormedex.bean.jk9000.LaunchNotifyConfig;
import com.tormedex.bean.jk9000.MarketingConfig;
import com.tormedex.bean.jk9000.PersonalSignConfigInfo;
import com.tormedex.bean.jk9000.RechargeCouponConfig;
import com.tormedex.bean.jk9000.RechargeOpenVipConfig;
import com.tormedex.bean.jk9000.ResetShelfBooksConfig;
import com.tormedex.bean.jk9000.SearchSwitchInfo;
import com.tormedex.bean.jk9000.ShelfMoreActionInfo;
import com.tormedex.bean.jk9000.SwitchBeanInfo;
import com.iss.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.AdConfig;

import reader.ReaderTurnPageToast;

public class Interface9000BeanInfo extends BaseBean<Interface9000BeanInfo> {

    public PublicResBean publicBean;
    public SwitchBeanInfo switchBeanInfo;
    public ChannelBeanInfo mChannelBeanInfo;
    public String callNo;
    /**
     * Static: each successful parse for its call number overwrites the value that all readers see,
     * and a parse for another number leaves it untouched.
     */
    public static ShelfMoreActionInfo shelfMoreActionInfo;
    public static PersonalSignConfigInfo personalSignConfigInfo;
    public static ResetShelfBooksConfig resetShelfBooksConfig;
    public static LaunchNotifyConfig launchNotifyConfig;
    public static CommonConfig commonConfig;// 通用相关配置
    public static MarketingConfig marketingConfig;
    public static RechargeCouponConfig rechargeCouponConfig;//充值领取优惠券
    public static RechargeOpenVipConfig rechargeOpenVipConfig;//充值开通会员显示
    public static ReaderTurnPageToast readerTurnPageToast;
    public static SearchSwitchInfo hideSearchInfo;
    public static GxbConfig gxbConfig;
    public AdConfig unlockchapterInfo;
    public  String reqJson;
    private String status;

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public Interface9000BeanInfo cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public Interface9000BeanInfo parseJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        JSONObject pub = jsonObject.optJSONObject("pub");
        if (pub != null) {
            publicBean = new PublicResBean();
            publicBean.parseJSON(pub);
        }

        JSONObject pri = jsonObject.optJSONObject("pri");

        parsePri(pri);
        return this;
    }

    private void parsePri(JSONObject jsonObject) {
        if (jsonObject != null) {
            status = jsonObject.optString("status");
            callNo = jsonObject.optString("callNo");
            reqJson = jsonObject.optString("reqJson");

            // Both strings must be non-empty before dispatch, so a "pri" without "reqJson" or
            // "callNo" only records the status.
            if (!TextUtils.isEmpty(reqJson) && !TextUtils.isEmpty(callNo)) {
                parseSubCallRes(callNo, reqJson);
            }
        }
    }

    public boolean isSuccess() {
        // Both levels must agree: the public status must be "0" and the private status "00"; a
        // missing "pri" leaves status null, which fails the check.
        return publicBean != null && TextUtils.equals("0", publicBean.getStatus()) && TextUtils.equals(status, "00");
    }

    /**
     * 解析子接口结果
     *
     * @param callNo
     * @param reqJson
     */
    public void parseSubCallRes(String callNo, String reqJson) {
        try {
            // reqJson is parsed before any branch runs, so malformed JSON throws JSONException
            // here, before any field is assigned, and every field keeps its value.
            JSONObject jsonObject = new JSONObject(reqJson);
            // Call numbers are compared as exact strings; a number not listed, such as "1008" or
            // "1012", matches no branch and changes nothing.
            if (callNo.equals("1000")) {
                switchBeanInfo = new SwitchBeanInfo();
                switchBeanInfo.parseJSON(jsonObject);
            } else if (callNo.equals("1001")) {
                mChannelBeanInfo = new ChannelBeanInfo();
                mChannelBeanInfo.parseJSON(jsonObject);
            } else if (callNo.equals("1002")) {
                // These branches pass the raw string to each config type's own static parser
                // instead of reusing the JSONObject built above.
                shelfMoreActionInfo = ShelfMoreActionInfo.parseJson(reqJson);
            } else if (callNo.equals("1003")) {
                personalSignConfigInfo = PersonalSignConfigInfo.parseJson(reqJson);
            } else if (callNo.equals("1004")) {
                resetShelfBooksConfig = ResetShelfBooksConfig.parseJson(reqJson);
            } else if (callNo.equals("1005")) {
                launchNotifyConfig = LaunchNotifyConfig.parseJson(reqJson);
            } else if (callNo.equals("1006")) {
                commonConfig = CommonConfig.parseJson(reqJson);
            } else if (callNo.equals("1007")) {
                marketingConfig = MarketingConfig.parseJson(reqJson);
            } else if (callNo.equals("1009")) {
                rechargeCouponConfig = RechargeCouponConfig.parseJson(reqJson);
            } else if (callNo.equals("1010")) {
                rechargeOpenVipConfig = RechargeOpenVipConfig.parseJson(reqJson);
            } else if ("2001".equals(callNo)) {
                AdConfig bean = new AdConfig();
                // The reqJson string is parsed a second time here, and the field is assigned only
                // after parseJson returns without throwing.
                JSONObject json = new JSONObject(reqJson);
                bean.parseJson(json);
                unlockchapterInfo = bean;
            } else if (callNo.equals("1011")) {
                readerTurnPageToast = ReaderTurnPageToast.parseJson(reqJson);
            } else if (callNo.equals("1013")) {
                hideSearchInfo = SearchSwitchInfo.parseJson(reqJson);
            } else if (callNo.equals("1014")) {
                gxbConfig = GxbConfig.parseJson(reqJson);
            }
        } catch (JSONException e) {
            // Errors are only printed, so the caller sees no failure, and isSuccess still reflects
            // just the two status codes.
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }
}
