/*
 * Holds background and text colors for a numbered reader theme, plus a half-transparent form of
 * the text color. create builds an instance and resolves its colors from resources at once.
 * applyPaintColor later copies the text color into a Paint, with an alpha chosen by element type.
 */
package reader.core;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;

import com.dz.reader.R;

public class ReaderTheme {

    public int bgColor;
    public int textColor;
    public int highlightColor;
    public int translucentColor;
    public int themeIndex;

    public ReaderTheme(int themeId) {
        this.themeIndex = themeId;
    }

    public static final int getThemeColor(Context context, int colorId) {
        // Context.getColor exists from API 23; older versions use the Resources lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(colorId);
        } else {
            return context.getResources().getColor(colorId);
        }
    }

    /**
     * 获取主题名称（如 "0", "1", ...）
     */
    public String getThemeName() {
        return themeIndex + "";
    }

    /**
     * 创建并初始化 ReaderTheme 实例
     */
    public static ReaderTheme create(Context context, int themeId) {
        ReaderTheme theme = new ReaderTheme(themeId);
        // Colors are resolved here; an instance made by the constructor alone has all colors zero
        // until applyTheme runs.
        theme.applyTheme(context);
        return theme;
    }

    public void applyTheme(Context context) {
        try {
            // Any index outside 1..8 takes the default label, which falls through to case 0's
            // colors.
            switch (themeIndex) {
                default:
                case 0: {
                    bgColor = getThemeColor(context, R.color.reader_color_bg0);
                    textColor = getThemeColor(context, R.color.reader_color_text0);
                    break;
                }
                case 1: {
                    bgColor = getThemeColor(context, R.color.reader_color_bg1);
                    textColor = getThemeColor(context, R.color.reader_color_text1);
                    break;
                }
                case 2: {
                    bgColor = getThemeColor(context, R.color.reader_color_bg2);
                    textColor = getThemeColor(context, R.color.reader_color_text2);
                    break;
                }
                case 3: {
                    bgColor = getThemeColor(context, R.color.reader_color_bg3);
                    textColor = getThemeColor(context, R.color.reader_color_text3);
                    break;
                }
                case 4: {
                    bgColor = getThemeColor(context, R.color.reader_color_bg4);
                    textColor = getThemeColor(context, R.color.reader_color_text4);
                    break;
                }
                case 5: {
                    bgColor = getThemeColor(context, R.color.reader_color_bg5);
                    textColor = getThemeColor(context, R.color.reader_color_text5);
                    break;
                }
                case 6: {
                    bgColor = getThemeColor(context, R.color.reader_color_bg6);
                    textColor = getThemeColor(context, R.color.reader_color_text6);
                    break;
                }
                case 7: {
                    bgColor = getThemeColor(context, R.color.reader_color_bg7);
                    textColor = getThemeColor(context, R.color.reader_color_text7);
                    break;
                }
                case 8: {
                    bgColor = getThemeColor(context, R.color.reader_color_bg8);
                    textColor = getThemeColor(context, R.color.reader_color_text8);
                    break;
                }
            }
        } catch (Exception e) {
            // If a lookup throws, both colors are set to fixed fallbacks, overwriting any color
            // already resolved in that case.
            bgColor = 0xFFCCE8CF;
            textColor = 0xFF2E2E2E;
        }
        // Keeps the text color's RGB and sets alpha to 0x80, so 0xFF2E2E2E becomes 0x802E2E2E. It
        // runs after the catch, so it also covers the fallback colors.
        translucentColor = textColor & 0xFFFFFF | 0x80000000;
        highlightColor = translucentColor;
    }

    public void applyPaintColor(Paint paint, byte stampType) {
        paint.setColor(this.textColor);
        // Types 12, 13 and 15 are drawn with alpha 180, all others fully opaque. setAlpha comes
        // after setColor because setColor also replaces the alpha.
        if (stampType == 12 || stampType == 15 || stampType == 13) {
            paint.setAlpha(180);
        } else {
            paint.setAlpha(255);
        }
    }
}
