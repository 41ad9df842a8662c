package com.tormedex.bean;

import org.json.JSONObject;

/**
 * 步数兑换: every unit steps give voucher 看点, up to award a day; remain is what is left to
 * exchange today. Also the reply of an exchange (413).
 */
public class StepInfo extends PublicBean<StepInfo> {

    public int unit;

    public int voucher;

    public int award;

    public int totalSteps;

    public int remain;

    /**
     * 看点 a reward video adds to an exchange.
     */
    public int rewardVideoVoucher;

    /**
     * 1: the exchange succeeded.
     */
    public int exchangeStatus;

    public String exchangeMsg;

    public boolean isExchangeSuccess() {
        return exchangeStatus == 1;
    }

    /**
     * Reads the step figures from an object of a reply.
     */
    @Override
    public StepInfo parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        unit = json.optInt("unit");
        voucher = json.optInt("voucher");
        award = json.optInt("award");
        totalSteps = json.optInt("totalSteps");
        remain = json.optInt("remain");
        rewardVideoVoucher = json.optInt("rewardVideoVoucher");
        exchangeStatus = json.optInt("exchangeStatus");
        exchangeMsg = json.optString("exchangeMsg");
        return this;
    }

    /**
     * Reads the reply of an exchange: the public part, then the figures in "pri".
     */
    public StepInfo parseJSONByInterface(JSONObject root) {
        super.parseJSON(root);
        if (root != null) {
            JSONObject pri = root.optJSONObject("pri");
            if (pri != null) {
                parseJSON(pri);
            }
        }
        return this;
    }
}
