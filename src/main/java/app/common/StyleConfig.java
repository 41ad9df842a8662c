package app.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import app.base.AppState;

/**
 * The build's style and channel settings: which UI style ("style1" ... "style19") and channel
 * the package is built for, its app code, the channel's built-in book, and the features it has.
 * Each value comes from the application's meta-data in AndroidManifest.xml (keys "dz_style",
 * "dz_channel", "dz_app_code", "dz_sadu", "dz_style_value", "dz_default_sex",
 * "dz_channel_book_id", "dz_channel_book_data", "dz_book_channel_id", "dz_build_time" and the
 * "dz_support_*"/"dz_enable_*" switches), with the default written below when the key is absent.
 * Install and build times come from the package itself.
 */
public class StyleConfig {

    public static final String DEFAULT_STYLE = "style1";

    private static Bundle metaData;

    private static Bundle meta() {
        if (metaData == null) {
            Bundle bundle = null;
            Context context = AppState.getAppContext();
            if (context != null) {
                try {
                    ApplicationInfo info = context.getPackageManager()
                            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    bundle = info.metaData;
                } catch (Exception ignored) {
                }
            }
            if (bundle == null) {
                return new Bundle();
            }
            metaData = bundle;
        }
        return metaData;
    }

    private static String string(String key, String def) {
        Object value = meta().get(key);
        return value == null ? def : String.valueOf(value);
    }

    private static boolean flag(String key, boolean def) {
        Object value = meta().get(key);
        if (value == null) {
            return def;
        }
        String text = String.valueOf(value);
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }

    private static PackageInfo packageInfo() {
        Context context = AppState.getAppContext();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- style

    public static String getStyle() {
        return string("dz_style", DEFAULT_STYLE);
    }

    public static String getStyleName() {
        return getStyle();
    }

    public static String getPersonStyle() {
        return getStyle();
    }

    public static boolean isDefaultStyle() {
        return DEFAULT_STYLE.equals(getStyle());
    }

    public static boolean isStyle15Layout() {
        return "style15".equals(getStyle());
    }

    /** Value reported as the package's current channel variant; "" when none. */
    public static String getStyleValue() {
        return string("dz_style_value", "");
    }

    /** Whether the package has a splash background drawable for its style ("splash_bg_style1"...). */
    public static boolean hasStyleBackground(Context context) {
        return context.getResources().getIdentifier("splash_bg_" + getStyle(), "drawable",
                context.getPackageName()) != 0;
    }

    /** Whether the package has a themed splash background drawable ("splash_bg_theme"). */
    public static boolean hasThemeBackground(Context context) {
        return context.getResources().getIdentifier("splash_bg_theme", "drawable",
                context.getPackageName()) != 0;
    }

    // ---------------------------------------------------------------- channel and codes

    public static String getChannel() {
        return string("dz_channel", "");
    }

    /** The channel that decides the user type; the build's channel. */
    public static String getStyleChannel(Context context) {
        return getChannel();
    }

    public static String getAppCode(Context context) {
        return string("dz_app_code", "");
    }

    public static String getSadu() {
        return string("dz_sadu", "");
    }

    /** "1" or "2" for the reading preference the guide selects by default; "" for none. */
    public static String getDefaultSexConfig() {
        return string("dz_default_sex", "");
    }

    public static String getChannelBookId() {
        return string("dz_channel_book_id", "");
    }

    public static String getChannelBookData() {
        return string("dz_channel_book_data", "");
    }

    public static String getBookChannelId() {
        return string("dz_book_channel_id", getChannel());
    }

    // ---------------------------------------------------------------- times

    /** Build time of the package: the meta-data value, else the time it was last installed. */
    public static long getBuildTime() {
        String value = string("dz_build_time", "");
        if (!TextUtils.isEmpty(value)) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException ignored) {
            }
        }
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.lastUpdateTime;
    }

    /** First install time, in seconds since the epoch; 0 when unknown. */
    public static long getFirstInstallSeconds() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.firstInstallTime / 1000L;
    }

    /** First install time, in seconds since the epoch (callers multiply by 1000). */
    public static long getInstallTimeMillis() {
        return getFirstInstallSeconds();
    }

    // ---------------------------------------------------------------- features

    public static boolean supportsRead() {
        return flag("dz_support_read", true);
    }

    public static boolean supportsGeyan() {
        return flag("dz_support_geyan", false);
    }

    public static boolean supportsWalk() {
        return flag("dz_support_walk", true);
    }

    public static boolean isStepAvailable() {
        return supportsWalk();
    }

    /** Whether the bonus share (calendar reminder) feature is on. */
    public static boolean isEnabled() {
        return flag("dz_enable_bonus_share", true);
    }

    public static boolean isLoginWaysEnabled() {
        return flag("dz_enable_login_ways", true);
    }

    public static boolean isOppoLoginEnabled() {
        return flag("dz_enable_oppo_login", false);
    }

    public static boolean isGeYanLoginEnabled() {
        return flag("dz_enable_geyan_login", false);
    }

    public static boolean isProtocolCheckEnabled() {
        return flag("dz_enable_protocol_check", true);
    }

    /** Whether the channel's built-in book opens directly in the reader. */
    public static boolean isDirectOpen() {
        return flag("dz_enable_direct_open", false);
    }

    public static boolean isChaptersHidden() {
        return flag("dz_enable_hide_chapters", false);
    }
}
