package com.tormedex.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 会员价格档位 / 支付方式的一项. Filled from the reply, then completed with the chosen plan
 * (vip_price_id, vipPayNum, deadline, price, plan_id) before a payment starts.
 */
public class SuperMoneyBean implements Serializable {

    public String id;

    public String name;

    public String type;

    public String icon;

    public String typeTips;

    /**
     * "1" web pay, "2" WeChat sign pay.
     */
    public String pay_type;

    public String price;

    public String price_des;

    public String discount;

    public String deadline;

    public String plan_id;

    public String vip_price_id;

    public String vipPayNum;

    /**
     * VIP kind of the payment.
     */
    public String vipType;

    /**
     * "1": a super VIP plan.
     */
    public String isSvip;

    /**
     * 1: paid with the reading balance (看点).
     */
    public int kdPay;

    public boolean supportZdkf;

    public boolean isSelected;

    public boolean isEnable;

    /**
     * Set when the payment renews automatically.
     */
    private boolean vipZdkf;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_des() {
        return price_des;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getVip_price_id() {
        return vip_price_id;
    }

    public boolean isSuperVip() {
        return "1".equals(isSvip);
    }

    public boolean isKDPay() {
        return kdPay == 1;
    }

    public boolean isVipZdkf() {
        return vipZdkf;
    }

    public void setVipZdkf(boolean vipZdkf) {
        this.vipZdkf = vipZdkf;
    }

    /**
     * A super VIP plan that renews automatically.
     */
    public boolean isSVipAutoPay() {
        return isSuperVip() && supportZdkf;
    }

    public SuperMoneyBean parseJSON(JSONObject json) {
        if (json == null) {
            return this;
        }
        id = json.optString("id");
        name = json.optString("name");
        type = json.optString("type");
        icon = json.optString("icon");
        typeTips = json.optString("typeTips");
        pay_type = json.optString("pay_type");
        price = json.optString("price");
        price_des = json.optString("price_des");
        discount = json.optString("discount");
        deadline = json.optString("deadline");
        plan_id = json.optString("plan_id");
        vip_price_id = json.optString("vip_price_id");
        vipType = json.optString("vipType");
        isSvip = json.optString("isSvip");
        kdPay = json.optInt("kdPay");
        supportZdkf = json.optInt("supportZdkf") == 1;
        // the plan the server recommends comes selected
        isSelected = json.optInt("isSelected") == 1;
        return this;
    }
}
