package app.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import app.base.AppState;
import reader.core.ReaderSettings;

/**
 * The UI variants of the build's style (StyleConfig.getStyle()): each check says whether the
 * style is one that has the variant. Screens without a variant use their plain layout.
 */
public class DeviceUtils2 {

    private static boolean is(String... styles) {
        String style = StyleConfig.getStyle();
        for (String s : styles) {
            if (s.equals(style)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- one style each

    public static boolean isStyle1() { return is("style1"); }

    public static boolean isStyleOne() { return is("style1"); }

    public static boolean isStyle6() { return is("style6"); }

    public static boolean isStyleEleven() { return is("style11"); }

    public static boolean isStyle12() { return is("style12"); }

    public static boolean isStyle13() { return is("style13"); }

    public static boolean isStyle15() { return is("style15"); }

    public static boolean isStyle16() { return is("style16"); }

    public static boolean isStyle18() { return is("style18"); }

    public static boolean isStyle19() { return is("style19"); }

    public static boolean isStyle20() { return is("style20"); }

    // ---------------------------------------------------------------- variants

    /** Title bars drawn dark / in the theme colour (style2 / style3 status bar colours). */
    public static boolean isDarkTitleStyle() { return is("style2"); }

    public static boolean isDarkTitleBar() { return isDarkTitleStyle(); }

    public static boolean isImmersiveTitleStyle() { return is("style3"); }

    public static boolean isColoredTitleBar() { return isImmersiveTitleStyle(); }

    /** The green theme colour (style7). */
    public static boolean isThemeColorEnabled() { return is("style7"); }

    public static boolean isBlueTheme() { return is("style10"); }

    public static boolean isVipRedTheme() { return is("style15"); }

    public static boolean useWhiteSelectedText() { return is("style7"); }

    public static boolean isPayWayGridStyle() { return is("style18"); }

    /** Search may be hidden on the category pages (style11). */
    public static boolean isRestricted() { return is("style11"); }

    public static boolean isSearchLimited() { return isRestricted(); }

    public static boolean canHideSearch() { return isRestricted(); }

    public static boolean isCompactTabStyle() { return is("style11"); }

    public static boolean isWrapTabWidth() { return is("style12"); }

    public static boolean hasBottomTabs() { return is("style3"); }

    public static boolean useSystemFont() { return is("style4"); }

    // category pages
    public static boolean isTypeItemStyle() { return is("style4"); }

    public static boolean isSecondTypeItemStyle() { return is("style13"); }

    public static boolean isNativeStyle() { return is("style5"); }

    public static boolean isSecondNativeStyle() { return is("style16"); }

    public static boolean isNativeStyle19() { return is("style19"); }

    public static boolean isPhoneLayout() { return is("style4"); }

    public static boolean isCompactLayout() { return is("style13"); }

    public static boolean isSingleColumnLayout() { return is("style14"); }

    public static boolean isWideLayout() { return is("style9"); }

    public static boolean needsListBackground() { return is("style6"); }

    // person center
    public static boolean isCouponTipStyle() { return is("style5"); }

    public static boolean isCouponTipStyle2() { return is("style20"); }

    // book detail
    public static boolean isSmallCoverStyle() { return is("style8"); }

    public static boolean isCoverOnlyStyle() { return is("style9"); }

    // shelf
    public static boolean isFeaturedStyle() { return is("style13"); }

    public static boolean isWideMarginStyle() { return is("style12"); }

    public static boolean isFreeButtonStyle() { return is("style14"); }

    public static boolean isGridBottomStyle2() { return is("style15"); }

    // ---------------------------------------------------------------- device

    /** A screen narrower than 720 px. */
    public static boolean isSmallScreen() {
        if (AppState.getAppContext() == null) {
            return false;
        }
        DisplayMetrics metrics = AppState.getAppContext().getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels) < 720;
    }

    /** Night mode of the reader settings. */
    public static boolean isNightMode() {
        return AppState.getAppContext() != null
                && ReaderSettings.getInstance(AppState.getAppContext()).isNightMode();
    }

    /**
     * Moves a title bar below the status bar (pages draw under it): the status bar height is
     * added to its top padding and to a fixed height.
     */
    public static void adjustTitleBar(Context context, View titleBar) {
        if (context == null || titleBar == null) {
            return;
        }
        int statusBar = DeviceUtils3.getStatusBarHeightByResource(context);
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBar,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        if (titleBar.getLayoutParams() != null && titleBar.getLayoutParams().height > 0) {
            titleBar.getLayoutParams().height += statusBar;
        }
    }

    public static void initTitleBar(Context context, View titleBar) {
        adjustTitleBar(context, titleBar);
    }
}
