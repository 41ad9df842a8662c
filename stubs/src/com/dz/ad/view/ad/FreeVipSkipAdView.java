// Stand-in for the maker's ad SDK's "free VIP, skip the ads" button: a plain text button; the
// host sets its click listener and visibility.
package com.dz.ad.view.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class FreeVipSkipAdView extends TextView {

    public FreeVipSkipAdView(Context context) {
        super(context);
    }

    public FreeVipSkipAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FreeVipSkipAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init() {
        setGravity(Gravity.CENTER);
        setClickable(true);
        if (TextUtils.isEmpty(getText())) {
            setText("Skip ads");
        }
    }
}
