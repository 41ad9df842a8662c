/*
 * Coupon activity response holding set, group and activity ids, two timing values, two text fields
 * and the CouponItem list.
 */
package com.tormedex.functions.coupon.bean;

import com.tormedex.bean.PublicBean;

import java.util.ArrayList;

public class CouponsBean extends PublicBean<CouponsBean> {

  public String setId;

  public long countdown;

  public String groupId;

  public long distanceMs;

  public String actId;

  public String timeLimit;

  public String dailyNew;

  public ArrayList<CouponItem> robCouponList;

}
