/*
 * Left half of a coupon row: inflates its layout into this LinearLayout and fills the title,
 * description, limit and expiry line from a CouponBean. Status 1 or 4 uses dark active colours;
 * any other status greys all three texts.
 */
package com.tormedex.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.recharge.CouponBean;

import app.common.StyledText;

public class CommonCouponLeftView extends LinearLayout {

    public TextView titleText;
    public TextView descText;
    public TextView limitText;
    public TextView timeText;

    public Context context;
    public CommonCouponLeftView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    public final void initView() {
        // Inflating with this as root attaches the coupon layout's children directly to this view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_coupon_left, this);

        titleText = (TextView) view.findViewById(R.id.tv_coupon_title);
        descText = (TextView) view.findViewById(R.id.tv_coupon_des);
        limitText = (TextView) view.findViewById(R.id.tv_coupon_limit);
        timeText = (TextView) view.findViewById(R.id.tv_coupon_time);
    }

    public void bindCoupon(CouponBean couponBean, int couponStatus) {
        // A null bean changes nothing, so a reused view keeps its earlier text and colours.
        if (couponBean != null) {
            titleText.setText(couponBean.title);
            descText.setText(couponBean.des);
            limitText.setText(couponBean.limit);

            // 未使用标识一致
            if (couponStatus == 1 || couponStatus == 4) {
                titleText.setTextColor(context.getResources().getColor(R.color.color_100_333333));
                descText.setTextColor(context.getResources().getColor(R.color.color_80_333333));
                limitText.setTextColor(context.getResources().getColor(R.color.color_50_333333));
            } else {
                titleText.setTextColor(context.getResources().getColor(R.color.color_100_999999));
                descText.setTextColor(context.getResources().getColor(R.color.color_100_999999));
                limitText.setTextColor(context.getResources().getColor(R.color.color_100_999999));
            }

            //设置有效期
            StyledText styledText = new StyledText();
            // The expiry time is always grey. A non-empty status string is appended right after it
            // in red, with no separator, and the combined styled text goes into timeText.
            styledText.appendColored(couponBean.expireTime, context.getResources().getColor(R.color.color_100_999999));

            if (!TextUtils.isEmpty(couponBean.status)) {
                styledText.appendColored(couponBean.status, context.getResources().getColor(R.color.color_50_D74F51));
            }

            timeText.setText(styledText);
        }
    }
}
