/*
 * Draws a fixed-height row with one image whose selected state mirrors the bound coupon item, and
 * forwards taps to the CouponSelectView given at construction. bindCouponBean must run before taps
 * do anything, because the click handler skips a null bean.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dianzhong.dxks01.R;

import app.common.DensityUtils;

import app.adapter.CouponAdapter;

import app.view.CouponSelectView;

/**
 * RechargeNoCouponItemView
 */

public class RechargeNoCouponItemView extends RelativeLayout {

    public Context context;
    public ImageView imageView;
    public CouponSelectView couponSelectListener;
    public CouponAdapter.CouponItem2 couponBean;

    public long lastClickTime = 0;

    public RechargeNoCouponItemView(Context context, CouponSelectView pCouponSelectView) {
        super(context);
        this.context = context;
        this.couponSelectListener = pCouponSelectView;
        initView();
        initExtra();
        initListener();
    }

    public void bindCouponBean(CouponAdapter.CouponItem2 bean) {
        this.couponBean = bean;
        imageView.setSelected(bean.selected);
    }

    /**
     * 初始化视图
     */
    public final void initView() {
        setBackgroundResource(R.drawable.com_recharge_all);
        // Only a 15dp left padding is set; the other sides stay at 0.
        setPadding(DensityUtils.dip2px(context, 15), 0, 0, 0);
        View view = LayoutInflater.from(context).inflate(R.layout.view_nocoupon_item, this);
        imageView = view.findViewById(R.id.imageview);
    }

    /**
     * 初始化监听
     */
    public final void initListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long curTime = System.currentTimeMillis();
                // 解决快速点击问题
                if ((curTime - lastClickTime) > 500 && couponBean != null) {
                    // select coupon
                    couponSelectListener.selectCouponBean(couponBean);
                }
                lastClickTime = curTime;
            }
        });
    }

    public final void initExtra() {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly 48dp whatever the parent asks; the width spec passes
        // through unchanged.
        int heightPixels = DensityUtils.dip2px(context, 48);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightPixels, MeasureSpec.EXACTLY));
    }
}
