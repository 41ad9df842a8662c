/*
 * Shows the recharge coupon row: a title, an optional discount amount and an arrow, all set
 * through updateState with a status code. Status 3 with a coupon shows that coupon. Status 1
 * disables the row and shows a fixed message. Status 2 keeps the row tappable and shows a tip
 * passed in by the caller. Any other code only replaces the stored map. A tap, limited to one per
 * 500 ms, opens the coupon activity with the stored map, the selection and request code 1001, so
 * the view's context must be an Activity.
 */
package com.tormedex.view.recharge;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.recharge.CouponBean;
import com.tormedex.recharge.ui.RechargeCouponActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Map;

import app.common.DensityUtils;

/**
 * 充值-优惠券
 */
public class RechargeCouponView extends LinearLayout {

    public TextView titleView;
    public ImageView arrowView;
    public TextView moneyView;
    public Context context;
    public int normalColor;
    public int disabledColor;
    public CouponBean selectedCoupon;
    public Map<String, List<CouponBean>> couponMap;
    public long lastClickTime = 0L;

    /**
     * create a instance of {@link RechargeCouponView}
     */
    public RechargeCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initColors();
        initClickListener();
    }

    public void updateState(Map<String, List<CouponBean>> couponMap, CouponBean selectedCoupon, int couponViewStatus, String switchTip) {
        this.couponMap = couponMap;

        // With status 3 and a null coupon, only the map is replaced; the previous selection and
        // the visible state stay as they were.
        if (couponViewStatus == 3) {
            if (selectedCoupon != null) {
                setClickable(true);
                this.selectedCoupon = selectedCoupon;
                titleView.setTextColor(normalColor);
                titleView.setText(selectedCoupon.getCouponDes());
                // Only type 0 shows the amount, written as a minus sign, the price and the yuan
                // suffix; for example, price 5 gives "-5元". For other types, moneyView keeps its
                // earlier visibility and text.
                if (selectedCoupon.type == 0) {
                    moneyView.setVisibility(VISIBLE);
                    moneyView.setText("-" + this.selectedCoupon.price + "元");
                }
                arrowView.setVisibility(VISIBLE);
            }
        } else if (couponViewStatus == 1) {
            // Status 1 clears the selection, so getSelectCouponId returns an empty string
            // afterwards.
            setClickable(false);
            this.selectedCoupon = null;
            titleView.setTextColor(disabledColor);
            titleView.setText(getResources().getString(R.string.str_recharge_nosupport_payway));
            arrowView.setVisibility(GONE);
            moneyView.setVisibility(GONE);
        } else if (couponViewStatus == 2) {
            // Status 2 stays clickable but clears the selection, so a tap opens the activity with
            // a null current coupon.
            setClickable(true);
            this.selectedCoupon = null;
            titleView.setTextColor(disabledColor);
            titleView.setText(switchTip);
            arrowView.setVisibility(VISIBLE);
            moneyView.setVisibility(GONE);
        }
    }

    /**
     * Colours are resolved once, at construction. normalColor is used only for a selected coupon's
     * title, and disabledColor for statuses 1 and 2.
     */
    public final void initColors() {
        normalColor = getResources().getColor(R.color.color_D74F51);
        disabledColor = getResources().getColor(R.color.color_100_b3b3b3);
    }

    public final void initView() {
        setOrientation(VERTICAL);//默认垂直
        int padding = DensityUtils.dp2px(context, 15);
        setPadding(padding, 0, padding, 0);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_recharge_coupon, this);
        titleView = rootView.findViewById(R.id.textview_coupon);
        arrowView = rootView.findViewById(R.id.imageview_jt);
        moneyView = rootView.findViewById(R.id.tv_money);
    }

    public CouponBean getSelectCoupon() {
        return selectedCoupon;
    }

    /**
     * Returns "" rather than null when nothing is selected.
     */
    public String getSelectCouponId() {
        String couponId = "";
        if (selectedCoupon != null) {
            couponId = selectedCoupon.id;
        }
        return couponId;
    }

    public final void initClickListener() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    lastClickTime = System.currentTimeMillis();
                    // The map and selection passed here come from the most recent updateState;
                    // before any update, both are null.
                    RechargeCouponActivity.launch((Activity) context, couponMap, selectedCoupon, 1001);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
