package common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import app.common.DensityUtils;

/**
 * Builds the small label backgrounds of book covers and shelf items: a solid colour with its own
 * radius (in dp) for each corner.
 */
public class OrderPresenter {

    private static final OrderPresenter INSTANCE = new OrderPresenter();

    public static OrderPresenter getInstance() {
        return INSTANCE;
    }

    /**
     * Corners run top-left, top-right, bottom-right, bottom-left. The colour is a "#rrggbb" (or
     * "#aarrggbb") string; an empty or unparsable one gives red.
     */
    public Drawable createCornerDrawable(Context context, int topLeft, int topRight, int bottomRight,
                                         int bottomLeft, String color) {
        GradientDrawable drawable = new GradientDrawable();
        float tl = DensityUtils.dip2px(context, topLeft);
        float tr = DensityUtils.dip2px(context, topRight);
        float br = DensityUtils.dip2px(context, bottomRight);
        float bl = DensityUtils.dip2px(context, bottomLeft);
        drawable.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        int solid = Color.RED;
        if (!TextUtils.isEmpty(color)) {
            try {
                solid = Color.parseColor(color.trim());
            } catch (IllegalArgumentException e) {
                solid = Color.RED;
            }
        }
        drawable.setColor(solid);
        return drawable;
    }
}
