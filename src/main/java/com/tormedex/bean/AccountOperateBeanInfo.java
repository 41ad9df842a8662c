package com.tormedex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账号绑定/登录操作的返回（219）
 */
public class AccountOperateBeanInfo extends PublicBean<AccountOperateBeanInfo> {

    public String userId;

    public String avater;

    /**
     * "1": the server merged the accounts, no confirmation needed.
     */
    public String isMergeAccount;

    /**
     * Balance and its unit; -1 when the reply carries none.
     */
    public int remain = -1;

    public String rUnit;

    /**
     * Vouchers and their unit; -1 when the reply carries none.
     */
    public int vouchers = -1;

    public String vUnit;

    /**
     * The accounts bound to the user.
     */
    public List<AccountInfoBean> acountList;

    @Override
    public AccountOperateBeanInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (jsonObj == null) {
            return this;
        }
        JSONObject pri = jsonObj.optJSONObject("pri");
        if (pri != null) {
            userId = pri.optString("userId");
            avater = pri.optString("avater");
            isMergeAccount = pri.optString("isMergeAccount");
            remain = pri.optInt("remain", -1);
            rUnit = pri.optString("rUnit");
            vouchers = pri.optInt("vouchers", -1);
            vUnit = pri.optString("vUnit");
            JSONArray array = pri.optJSONArray("acountList");
            if (array != null) {
                parseJSONArray(array);
            }
        }
        return this;
    }

    /**
     * Reads a list of bound accounts (as kept in the prefs) into acountList.
     */
    public AccountOperateBeanInfo parseJSONArray(JSONArray array) {
        acountList = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    acountList.add(new AccountInfoBean().parseJSON(item));
                }
            }
        }
        return this;
    }

    /**
     * 绑定的账号
     */
    public static class AccountInfoBean implements Serializable {

        public String id;

        public AccountInfoBean parseJSON(JSONObject json) {
            id = json.optString("id");
            return this;
        }
    }
}
