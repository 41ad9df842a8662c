/*
 * Right half of a coupon row, showing the price and its unit; both are red for status 1 or 4 and
 * grey otherwise.
 */
package com.tormedex.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;

public class CommonCouponRightView extends RelativeLayout {

    public TextView priceText;
    public TextView unitText;

    public Context context;
    public CommonCouponRightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initView();
    }

    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_coupon_money, this);

        priceText = (TextView) view.findViewById(R.id.tv_coupon_price);
        unitText = (TextView) view.findViewById(R.id.tv_coupon_unit);
    }

    public void bindPrice(String price, int couponStatus) {
        // A null or empty price leaves the text and colours unchanged. The unit's text comes from
        // the layout; only its colour is set here.
        if (!TextUtils.isEmpty(price)) {
            priceText.setText(price);
            if (couponStatus == 1 || couponStatus == 4) {
                priceText.setTextColor(context.getResources().getColor(R.color.color_D74F51));
                unitText.setTextColor(context.getResources().getColor(R.color.color_D74F51));
            } else {
                priceText.setTextColor(context.getResources().getColor(R.color.color_100_999999));
                unitText.setTextColor(context.getResources().getColor(R.color.color_100_999999));
            }
        }
    }
}
