/*
 * Inflates a fixed title layout into itself. Both constructors end in the two-argument one, which
 * stores the context before initView uses it.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.dianzhong.dxks01.R;

/**
 * 优惠券条目标题
 */
public class RechargeCouponItemTitleView extends RelativeLayout {

    public Context context;

    public RechargeCouponItemTitleView(Context context) {
        this(context, null);
    }

    public RechargeCouponItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This must be set before initView, which inflates through this field rather than
        // getContext().
        this.context = context;
        initView();
    }

    public final void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_coupon_itemtitle, this);
    }
}
