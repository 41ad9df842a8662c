/*
 * Inflates one fixed layout into this RelativeLayout; the view takes no data and has no behaviour
 * of its own.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.dianzhong.dxks01.R;

public class RechargeCouponEmptyView extends RelativeLayout {

    public RechargeCouponEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_recharge_couponempty, this);
    }
}
