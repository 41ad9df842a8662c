package transformer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page look of the shelf recommendation pager, whose neighbours peek in at the sides: the centred
 * page is full size and opaque, the pages beside it shrink to 85% and fade to 60% as they move
 * away.
 */
public class RcbPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    public RcbPageTransformer(Context context) {
    }

    @Override
    public void transformPage(View page, float position) {
        // position is 0 for the centred page and -1 / 1 for its neighbours (the pager's padding
        // shifts it a little; clamp to the neighbours).
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
