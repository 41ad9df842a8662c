/*
 * Holds the login award of each sign-in channel and several account amounts, all read from one
 * JSON object. A null object makes parseJSON return null instead of the bean. The other BaseBean
 * conversions return null.
 */
package com.tormedex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * 登录奖励与账户金额（230 的一部分）. The login awards are -1 when the reply carries none, so
 * callers keep their stored value.
 */
public class AwardAcountBeanInfo extends BaseBean<AwardAcountBeanInfo> {

    public int loginWxAward = -1;
    public int loginQQAward = -1;
    public int loginOppoAward = -1;
    public int loginSinaAward = -1;
    public int loginPhoneAward = -1;
    public int loginCmccAward = -1;
    public int loginXiaoMiAward = -1;

    public String appraisalAmount;
    public String dzTicketAmount;
    public String ownAmount;
    public String doTaskAmount;

    @Override
    public AwardAcountBeanInfo parseJSON(JSONObject json) {
        if (json == null) {
            return null;
        }
        // For example, {"loginWxAward":5} gives loginWxAward 5 and leaves every other award at -1.
        loginWxAward = json.optInt("loginWxAward", -1);
        loginQQAward = json.optInt("loginQQAward", -1);
        loginOppoAward = json.optInt("loginOppoAward", -1);
        loginSinaAward = json.optInt("loginSinaAward", -1);
        loginPhoneAward = json.optInt("loginPhoneAward", -1);
        loginCmccAward = json.optInt("loginCmccAward", -1);
        loginXiaoMiAward = json.optInt("loginXiaoMiAward", -1);
        // The amounts are kept as the text sent; a missing key gives "", not null.
        appraisalAmount = json.optString("appraisalAmount");
        dzTicketAmount = json.optString("dzTicketAmount");
        ownAmount = json.optString("ownAmount");
        doTaskAmount = json.optString("doTaskAmount");
        return this;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public AwardAcountBeanInfo cursorToBean(Cursor cursor) {
        return null;
    }
}
