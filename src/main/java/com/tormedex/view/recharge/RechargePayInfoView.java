/*
 * Shows the coupon section of the recharge page and opens the coupon picker when tapped. The page
 * sets listUI and moneyBean, through setMoneyBean or bindMoneyBean, and then calls bindCoupon with
 * the coupon map, the chosen coupon and a pay type. The pay type decides whether the section is
 * clickable, which sub-layout shows, and whether selectCouponBean is replaced or cleared. A tap
 * passes the stored map and selection to RechargeCouponActivity, and getSelectCouponId reports the
 * kept selection.
 */
package com.tormedex.view.recharge;

import app.presenter.RechargePresenter;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.recharge.CouponBean;
import com.tormedex.bean.recharge.RechargeBuyVipInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.recharge.ui.RechargeCouponActivity;

import java.util.List;
import java.util.Map;

import app.common.StyledText;

import app.view.RechargeView;

/**
 * 代金券展示View
 *
 * @Package: com.tormedex.view.recharge
 * @ClassName: RechargePayInfoView
 */
public class RechargePayInfoView extends LinearLayout {

    public long lastClickTime = 0;

    public Context context;
    public TextView couponPriceText;//后面的数字
    public TextView couponTipText;//中间的文字
    public RechargeView listUI;//页面
    public View couponArrow;//箭头
    public View couponLayout;//代金券区域
    public View usedCouponLayout;//使用代金券部分
    public View notUsedCouponLayout;//未使用代金券
    public TextView couponNotUsedText;//未使用代金券
    public Map<String, List<CouponBean>> mCouponMap;
    public RechargeMoneyBean moneyBean;
    /**
     * Replaced only when pay type 3 brings a non-null coupon; cleared by pay types 1, 2, 4 and 5.
     */
    public CouponBean selectCouponBean;


    public RechargePayInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initExtra();
        initListener();
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_rechargepayinfo, this);
        couponPriceText = view.findViewById(R.id.tv_coupon_price);
        couponTipText = view.findViewById(R.id.tv_coupon_tip);
        couponArrow = view.findViewById(R.id.tv_coupon_arrow);
        couponLayout = view.findViewById(R.id.ll_coupon);
        usedCouponLayout = view.findViewById(R.id.ll_coupon_used);
        notUsedCouponLayout = view.findViewById(R.id.ll_coupon_not_used);
        couponNotUsedText = view.findViewById(R.id.tv_coupon_not_used);
    }

    public void bindCoupon(Map<String, List<CouponBean>> couponMap, CouponBean selectCouponBean, int payType, String noCouponTip) {
        mCouponMap = couponMap;
        // Visible by default; the type 2 and 5 branch and bindMoneyBean may hide it again. Pay
        // types outside 1 to 5 only store the map and show the section.
        couponLayout.setVisibility(VISIBLE);
        // With pay type 3 and no chosen coupon, nothing else changes. Only a type 0 coupon
        // rewrites the used and not-used layouts.
        if (payType == 3) {
            if (selectCouponBean != null) {
                setClickable(true);
                couponLayout.setClickable(true);
                this.selectCouponBean = selectCouponBean;
                couponTipText.setText("");
                if (selectCouponBean.type == 0) {
                    notUsedCouponLayout.setVisibility(GONE);
                    usedCouponLayout.setVisibility(VISIBLE);
                    couponPriceText.setVisibility(VISIBLE);
                    String words;
                    // A coupon without a threshold reads as 立减. A limitPrice L and price P give
                    // [充值满L减P元满减券], followed by a highlighted -￥P.
                    if (selectCouponBean.limitPrice <= 0) {
                        words = "[充值立减" + selectCouponBean.price + "元满减券]";
                    } else {
                        words = "[充值满" + selectCouponBean.limitPrice + "减" + selectCouponBean.price + "元满减券]";
                    }
                    StyledText mStyleText = new StyledText(words);
                    mStyleText.appendHighlight(" -￥" + this.selectCouponBean.price);
                    couponPriceText.setText(mStyleText);
                }
                couponArrow.setVisibility(GONE);
            }
        } else if (payType == 1) {
            // Pay types 1 and 4 make the section unclickable, drop any selection and show only a
            // not-supported message; they differ only in the string used.
            setClickable(false);
            couponLayout.setClickable(false);
            this.selectCouponBean = null;
            couponTipText.setText(getResources().getString(R.string.str_recharge_nosupport_payway));
            couponArrow.setVisibility(GONE);
            couponPriceText.setVisibility(GONE);
            usedCouponLayout.setVisibility(GONE);
            notUsedCouponLayout.setVisibility(GONE);
        } else if ((payType == 5 || payType == 2)) {
            setClickable(true);
            couponLayout.setClickable(true);
            this.selectCouponBean = null;
            couponTipText.setText("");
            couponArrow.setVisibility(VISIBLE);
            couponPriceText.setVisibility(GONE);
            usedCouponLayout.setVisibility(GONE);
            String words;
            //充值代金券
            if (listUI != null && listUI.showCouponTip()) {
                if (moneyBean.allCouponSize > 0) {
                    notUsedCouponLayout.setVisibility(VISIBLE);
                    if (moneyBean.allCouponSize == 1) {
                        words = "你有1张券待使用，下单直减" + moneyBean.allCouponMaxPrice + "元";
                    } else {
                        words = "你有" + moneyBean.allCouponSize + "张券待使用，最高直减" + moneyBean.allCouponMaxPrice + "元";
                    }
                    couponNotUsedText.setText(words);
                } else {
                    couponTipText.setText(noCouponTip);
                    notUsedCouponLayout.setVisibility(GONE);
                }
            } else {
                notUsedCouponLayout.setVisibility(GONE);
            }

            // This check overrides the earlier visibility: with no available coupons the section
            // is hidden, whatever the tip setting. moneyBean must already be set, since its counts
            // are read directly here.
            if (moneyBean.allCouponSize > 0) {
                couponLayout.setVisibility(VISIBLE);
            } else {
                couponLayout.setVisibility(GONE);
            }

        } else if (payType == 4) {
            setClickable(false);
            couponLayout.setClickable(false);
            this.selectCouponBean = null;
            couponTipText.setText(getResources().getString(R.string.str_recharge_open_vip_nosupport_coupon));
            couponArrow.setVisibility(GONE);
            couponPriceText.setVisibility(GONE);
            usedCouponLayout.setVisibility(GONE);
            notUsedCouponLayout.setVisibility(GONE);
        }

    }

    public String getSelectCouponId() {
        // An empty string means no coupon is applied.
        return selectCouponBean != null ? selectCouponBean.id : "";
    }

    public final void initExtra() {
    }

    /**
     * 初始化监听
     */
    public final void initListener() {
        couponLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 500ms of the previous one are ignored. The context is cast to
                // Activity to start the picker with request code 1001, so this view needs an
                // Activity context.
                long curTime = System.currentTimeMillis();
                // 解决快速点击问题
                if ((curTime - lastClickTime) > 500) {
                    //进入选择代金券页
                    RechargeCouponActivity.launch((Activity) context, mCouponMap, selectCouponBean, 1001);
                }
                lastClickTime = curTime;
            }
        });
    }


    /**
     * 绑定数据
     *
     * @param moneyBean 单个充值项
     */
    public void bindMoneyBean(RechargeMoneyBean moneyBean, RechargeBuyVipInfo rechargeBuyVipInfo) {
        this.moneyBean = moneyBean;
        // Hides the section for super VIP items, items with a cellRechargeBean, or when not all
        // coupons have matched; otherwise the visibility set by bindCoupon stays.
        if (moneyBean.isSuperVip()
                || moneyBean.cellRechargeBean != null
                || !moneyBean.isAllCouponsHasMatched) {
            couponLayout.setVisibility(GONE);
        }
    }

    public void setListUI(RechargeView listUI) {
        this.listUI = listUI;
    }

    public void setMoneyBean(RechargeMoneyBean moneyBean) {
        this.moneyBean = moneyBean;
    }

    public void setPresenter(RechargePresenter rechargePresenter) {
    }

}
