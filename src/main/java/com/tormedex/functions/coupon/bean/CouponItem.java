/*
 * Serializable holder for one coupon offer, whose status, counts and ids CouponItemView reads to
 * draw and claim it.
 */
package com.tormedex.functions.coupon.bean;

import java.io.Serializable;

public class CouponItem implements Serializable {

  public String coupon_id;

  public String title;

  public String des;

  public String limit;

  public String expireTime;

  public int type;
  // 0:可领取  1：已领取  2:已抢光  3:已失效
  public String status;

  public int daySendNum;

  public int isSuedNum;

  public String sclId;

  public int price;

  public String ccId;
}
