/*
 * Parses the payment success popup from its pri object: a main title, activity, set and group ids,
 * a vouchers flag, a random recharge link, a rights list and a cell recharge entry. The rights
 * array goes through EquityAwardParser, and cellRecharge goes through CellRechargeBean.parse. All
 * reads are skipped when the input or pri is missing.
 */
package com.tormedex.bean;

import java.util.ArrayList;

import app.common.EquityAwardParser;

import org.json.JSONObject;

/**
 * 支付成功页 弹出框
 * 随机金额 权益
 */
public class PaySuccessEquityAwardInfo extends PublicBean<PaySuccessEquityAwardInfo> {
    public String randomRechargeUrl;
    public String mainTitle;
    public String actId;
    public String setId;
    public String groupId;
    public String showVouchers; // 0表示降级说不可以 1：不降级说可以

    /**
     * 私有信息
     */
    public ArrayList<EquityAwardItemInfo> list;
    public CellRechargeBean cellRecharge;

    @Override
    public PaySuccessEquityAwardInfo parseJSON(JSONObject json) {
        super.parseJSON(json);
        if (json != null) {
            JSONObject mJSONObject = json.optJSONObject("pri");
            if (mJSONObject != null) {
                list = EquityAwardParser.parseList(mJSONObject.optJSONArray("recharge_rights"));
                this.mainTitle = mJSONObject.optString("main_title");
                this.showVouchers = mJSONObject.optString("show_vouchers");
                this.randomRechargeUrl = mJSONObject.optString("random_recharge_url");
                this.actId = mJSONObject.optString("actId");
                this.setId = mJSONObject.optString("setId");
                this.groupId = mJSONObject.optString("groupId");
                // The nested object may be null and is passed to CellRechargeBean.parse unchanged.
                cellRecharge = new CellRechargeBean().parse(mJSONObject.optJSONObject("cellRecharge"));
            }
        }
        return this;
    }
}
