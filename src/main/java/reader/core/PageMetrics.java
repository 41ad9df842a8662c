/*
 * Computes page paddings, margins, spacing and colors in pixels for a given screen size. Defaults
 * come from fixed dp values. On a notched screen the status bar height widens the side margins in
 * landscape or shifts the top and bottom in portrait. isPortrait is set only in that portrait
 * branch.
 */
package reader.core;

import android.content.Context;

import reader.util.DimenUtils;
import reader.util.ScreenUtils;

public class PageMetrics {

    public final int smallPadding;
    public final int mediumPadding;
    public int lineSpacing;

    /**
     * The insets and margins are not final because the notch branch overwrites them after their
     * defaults are set.
     */
    public int topInset;
    public int bottomInset;
    public int marginTop;

    public int marginBottom; // the text area's bottom margin
    public int marginLeft;   // the text area's left margin
    public int marginRight;  // the text area's right margin

    public final int dividerHeight;

    public final int largeSpacing;
    public final int tinySpacing;
    public final int smallSpacing;
    public final int hairline;
    public final int strokeWidth;

    public final int maskColor;
    public final int accentColor;
    public final int secondaryColor;

    /**
     * Stays false unless a notched screen is measured in portrait, so on other screens it does not
     * reflect orientation.
     */
    public boolean isPortrait;

    public PageMetrics(Context context, int screenWidth, int screenHeight) {
        this.smallPadding = DimenUtils.dipToPx(context, 12.0F);
        this.mediumPadding = DimenUtils.dipToPx(context, 13.0F);
        this.lineSpacing = DimenUtils.dipToPx(context, 1.5F);

        this.topInset = DimenUtils.dipToPx(context, 20.0F);
        this.bottomInset = DimenUtils.dipToPx(context, 10.0F);
        this.marginTop = DimenUtils.dipToPx(context, 50.0F) ;
        this.marginBottom = DimenUtils.dipToPx(context, 50.0F);
        this.marginLeft = DimenUtils.dipToPx(context, 18.0F);
        this.marginRight = DimenUtils.dipToPx(context, 18.0F);

        // 处理刘海屏
        if (ScreenUtils.hasNotch(context)) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
            // Width greater than height is treated as landscape, where each side margin grows to
            // at least the status bar height.
            if (screenWidth > screenHeight) {
                // 横屏
                this.marginLeft = Math.max(this.marginLeft, statusBarHeight);
                this.marginRight = Math.max(this.marginRight, statusBarHeight);
            } else {
                // Portrait: the top margin adds the full status bar height and the bottom margin
                // becomes at least that height. Example: a status bar of 80 px with 50 dp margins
                // at density 2 gives marginTop 180, marginBottom max(100, 80) = 100, topInset 80
                // and bottomInset (int)(100 / 3) = 33.
                isPortrait = true;
                marginTop = marginTop + statusBarHeight;
                marginBottom = Math.max(marginBottom, statusBarHeight);
                topInset = statusBarHeight;
                bottomInset = (int) (marginBottom / 3f);
            }
        }

        this.dividerHeight = DimenUtils.dipToPx(context, 1.0F);
        this.largeSpacing = DimenUtils.dipToPx(context, 20.0F);
        this.tinySpacing = DimenUtils.dipToPx(context, 9.0F);
        this.smallSpacing = DimenUtils.dipToPx(context, 5.0F);
        this.hairline = DimenUtils.dipToPx(context, 0.5F);
        this.strokeWidth = DimenUtils.dipToPx(context, 1.0F);

        this.maskColor = 0x500058BF;
        this.accentColor = 0xFF1379D6;
        this.secondaryColor = 0xFF3EB0FF;
    }

}
