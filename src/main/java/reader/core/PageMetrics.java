package reader.core;

import android.content.Context;

import reader.util.DimenUtils;
import reader.util.ScreenUtils;

public class PageMetrics {

    public final int smallPadding;
    public final int mediumPadding;
    public int lineSpacing;

    public int topInset;
    public int bottomInset;
    public int bottomHeight;

    public int headerHeight; // 头部区域高度
    public int iconSize;      // 图标大小
    public int iconPadding;   // 图标内边距

    public final int dividerHeight;

    public final int largeSpacing;
    public final int tinySpacing;
    public final int smallSpacing;
    public final int hairline;
    public final int strokeWidth;

    public final int maskColor;
    public final int accentColor;
    public final int secondaryColor;

    public boolean isPortrait;

    public PageMetrics(Context context, int screenWidth, int screenHeight) {
        this.smallPadding = DimenUtils.dipToPx(context, 12.0F);
        this.mediumPadding = DimenUtils.dipToPx(context, 13.0F);
        this.lineSpacing = DimenUtils.dipToPx(context, 1.5F);

        this.topInset = DimenUtils.dipToPx(context, 20.0F);
        this.bottomInset = DimenUtils.dipToPx(context, 10.0F);
        this.bottomHeight = DimenUtils.dipToPx(context, 50.0F) ;
        this.headerHeight = DimenUtils.dipToPx(context, 50.0F);
        this.iconSize = DimenUtils.dipToPx(context, 18.0F);
        this.iconPadding = DimenUtils.dipToPx(context, 18.0F);

        // 处理刘海屏
        if (ScreenUtils.hasNotch(context)) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
            if (screenWidth > screenHeight) {
                // 横屏
                this.iconSize = Math.max(this.iconSize, statusBarHeight);
                this.iconPadding = Math.max(this.iconPadding, statusBarHeight);
            } else {
                isPortrait = true;
                bottomHeight = bottomHeight + statusBarHeight;
                headerHeight = Math.max(headerHeight, statusBarHeight);
                topInset = statusBarHeight;
                bottomInset = (int) (headerHeight / 3f);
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
