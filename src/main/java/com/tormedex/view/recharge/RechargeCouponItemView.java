/*
 * Draws one coupon row and forwards taps to a selection callback. bind stores the item and uses
 * its itemType to decide whether the row can be selected: type 1 shows the selection image and
 * makes the row clickable, while any other type hides the image and makes the row not clickable.
 * The click listener reads the stored item, so a tap before the first bind only triggers tracking.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dianzhong.dxks01.R;
import com.tormedex.view.CommonCouponView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.adapter.CouponAdapter;
import app.view.CouponSelectView;

/**
 * 优惠券购买子条目
 */
public class RechargeCouponItemView extends RelativeLayout {

    public ImageView imageView;
    public CommonCouponView couponView;
    public CouponSelectView couponSelectListener;
    public long lastClickTime = 0L;
    public CouponAdapter.CouponItem2 couponBean;
    public Context context;

    public RechargeCouponItemView(Context context, CouponSelectView couponSelectListener) {
        super(context);
        this.couponSelectListener = couponSelectListener;
        this.context = context;
        initView();
        initExtras();
        initClickListener();
    }

    /**
     * Type 1 binds the coupon with the value 4 and copies the item's selected flag to the image.
     * Other types pass 5 and leave the image's selected state as it was.
     */
    public void bind(CouponAdapter.CouponItem2 item2, int style) {
        this.couponBean = item2;

        if (item2.itemType == 1) {
            imageView.setVisibility(VISIBLE);
            setClickable(true);
            couponView.bindCoupon(item2.coupon, 4, style);
            imageView.setSelected(item2.selected);
        } else {
            imageView.setVisibility(GONE);
            // Setting a click listener in the constructor made the row clickable; clearing that
            // flag here stops touches from reaching the listener for rows that cannot be selected.
            setClickable(false);
            couponView.bindCoupon(item2.coupon, 5, style);
        }
    }

    public final void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_coupon_item, this);
        couponView = rootView.findViewById(R.id.commonview);
        imageView = rootView.findViewById(R.id.imageview);
    }

    public final void initExtras() {
    }

    public final void initClickListener() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A tap within 500 ms of the last accepted tap is ignored. For example, taps at
                // 1000 ms and 1300 ms give one selection. The tracking call below still runs for
                // every tap, and because lastClickTime starts at 0, the first tap is always
                // accepted.
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    lastClickTime = System.currentTimeMillis();
                    if (couponBean != null) {
                        couponSelectListener.selectCouponBean(couponBean);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
