/*
 * CouponItemView toasts msg after a claim request, whether or not it succeeded.
 */
package com.tormedex.functions.coupon.bean;

import com.tormedex.bean.PublicBean;

public class GetCouponBean extends PublicBean<GetCouponBean> {

    /**
     * status : 0  领取成功
     */
    public int status;
    public String msg;
}
