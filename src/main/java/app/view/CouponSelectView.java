/*
 * Single callback handing the chosen CouponAdapter.CouponItem2 back to its listener.
 */
package app.view;

import app.adapter.CouponAdapter;

/**
 * 优惠劵选择回调接口
 */
public interface CouponSelectView{
    void selectCouponBean(CouponAdapter.CouponItem2 couponBean);
}
