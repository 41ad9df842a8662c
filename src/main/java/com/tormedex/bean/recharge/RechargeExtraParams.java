/*
 * Carries the ids a recharge entry passes along, set by constructor or field.
 */
package com.tormedex.bean.recharge;

import java.io.Serializable;

/**
 * 充值入口带来的统计参数（优惠券、活动、推送）
 */
public class RechargeExtraParams implements Serializable {

    public String couponId;

    public String actId;

    public String setId;

    public String groupId;

    public String ccId;

    public String pushId;

    /**
     * Leaves every id null.
     */
    public RechargeExtraParams() {
    }

    /**
     * Sets five ids; pushId is left null here and is set only through setPushId.
     */
    public RechargeExtraParams(String couponId, String actId, String setId, String groupId, String ccId) {
        this.couponId = couponId;
        this.actId = actId;
        this.setId = setId;
        this.groupId = groupId;
        this.ccId = ccId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }
}
