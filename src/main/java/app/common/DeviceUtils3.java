/*
 * Collects device facts for an Android app, reads and caches device identifiers, and copies
 * account balances and sign-in state from server beans into AppPrefs. Facts include screen and bar
 * sizes, OS level, brand, CPU ABIs and install markers; identifiers include IMEI, IMSI, Android ID
 * and OAID. The identifier getters share the static caches declared below and first check
 * AppPrefs.needsAgreementPrompt(), returning an empty string while it is true. IMSI and Android ID
 * lookups stop after two system attempts per process. OAID arrives through an OaidHelper callback,
 * so a value found now reaches callers only on a later call, through preferences. The apply*
 * methods share one pattern: store remain and vouchers only when the matching unit is non-empty
 * and the amount is zero or more.
 */
package app.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.AccountOperateBeanInfo;
import com.tormedex.bean.UserInfoBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.pay.mapping.UtilDzpay;
import com.dzorder.netbean.ComicPayOrderBeanInfo;
import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.dzorder.netbean.PaySingleOrderBeanInfo;
import app.base.AppState;
import app.share3.ShareHelper;
import app.util.BackgroundRunner;
import ad2.AdManagerImpl;
import process.ProcessUtils;
import reader.core.DensityUtils;
import reader.core.ReaderSettings;
import useragent.UserAgentProvider;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state; every member is static, so the caches below live as long as the process
 * and are shared by all callers.
 */
public class DeviceUtils3 {
    /**
     * Compared entry by entry with the running app's own package name in isInSpecialPackageList.
     */
    public static final String[] specialPackageNames = {"", "", "", "",
            "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", ""};
    /**
     * Returned by getAppChannelPref once non-empty; no method in this class assigns it.
     */
    public static String appChannelCache = "";
    /**
     * Filled by getAndroidId from the system setting or from the copy saved in preferences; empty
     * means no lookup has succeeded yet.
     */
    public static String androidIdCache = "";
    /**
     * Label of the launcher activity, set by getAppName; when that is empty it takes the
     * application label from getAppLabel.
     */
    public static String appLabelCache;
    /**
     * Application label set by getAppLabel, only on a successful lookup, so a failed lookup is
     * retried on the next call.
     */
    public static String appNameCache;

    /**
     * Counts system lookups made by getAndroidId; at 2 it stops asking and returns whatever is
     * cached.
     */
    public static int androidIdFetchCount = 0;

    /**
     * Set after the first launcher-label lookup whether it succeeded or not, so that
     * PackageManager query runs once per process.
     */
    public static boolean appLabelResolved = false;
    /**
     * Cached IMSI from getImsi; written only with a non-empty result.
     */
    public static String imsiCache = "";
    /**
     * Counts IMSI lookups; getImsi makes at most two.
     */
    public static int imsiFetchCount = 0;
    /**
     * 0 means not yet read, 1 means notifications are enabled, 2 means disabled; once set it is
     * never re-read, so a later change in system settings is not seen.
     */
    public static int notificationStatusCache = 0;
    /**
     * Starts null; set from preferences by getOaidCached, or to an empty string when starting the
     * OAID request throws.
     */
    public static String oaidCache =  null;
    /**
     * -1 means not yet measured; getRealScreenHeight stores the first successful reading.
     */
    public static int realScreenHeightCache = -1;
    /**
     * Filled by getUserAgent once the provider returns a non-empty value.
     */
    public static String userAgentCache = "";

    /**
     * TextUtils.isEmpty covers both null and empty, so callers always get a non-null string.
     */
    public static String getNonNullValue() {
        String styleValue = StyleConfig.getStyleValue();
        if (TextUtils.isEmpty(styleValue)) {
            return "";
        }
        return styleValue;
    }

    /**
     * Each pair is written on its own: a non-empty rUnit with remain 0 is saved, while remain -1
     * means the server sent no balance and the stored value is kept.
     */
    public static void applyLotOrderPage(PayLotOrderPageBeanInfo payLotOrderPageBeanInfo) {
        if (payLotOrderPageBeanInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(payLotOrderPageBeanInfo.rUnit) && payLotOrderPageBeanInfo.remain > -1) {
            AppPrefs.initWithContext(AppState.getAppContext()).setRechargeRemain(payLotOrderPageBeanInfo.remain, payLotOrderPageBeanInfo.rUnit);
        }
        if (!TextUtils.isEmpty(payLotOrderPageBeanInfo.vUnit) && payLotOrderPageBeanInfo.vouchers > -1) {
            AppPrefs.initWithContext(AppState.getAppContext()).setVouchers(payLotOrderPageBeanInfo.vouchers, payLotOrderPageBeanInfo.vUnit);
        }
    }

    /**
     * Same rule as applyLotOrderPage, applied to the single-chapter order page.
     */
    public static void applySingleOrderPage(PaySingleOrderBeanInfo.OrderPageBean orderPageBean) {
        if (orderPageBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(orderPageBean.rUnit) && orderPageBean.remain > -1) {
            AppPrefs.initWithContext(AppState.getAppContext()).setRechargeRemain(orderPageBean.remain, orderPageBean.rUnit);
        }
        if (!TextUtils.isEmpty(orderPageBean.vUnit) && orderPageBean.vouchers > -1) {
            AppPrefs.initWithContext(AppState.getAppContext()).setVouchers(orderPageBean.vouchers, orderPageBean.vUnit);
        }
    }

    /**
     * Asks the framework's config_showNavigationBar flag first; an identifier of 0 means the
     * resource is absent, and then the method reports no bar.
     */
    public static int getNavigationBarHeight(Context context) {
        try {
            int showIdentifier = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
            if (showIdentifier != 0 && context.getResources().getBoolean(showIdentifier)) {
                // Framework dimension in pixels for the current density; any failure in the lookup
                // is logged and yields 0.
                int identifier = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                return context.getResources().getDimensionPixelSize(identifier);
            }
            return 0;
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return 0;
        }
    }

    /**
     * Uses a directory on shared external storage as an install marker, so the check survives a
     * clean reinstall of the app's private data. The work is posted to BackgroundRunner, so
     * callers do not block on file access.
     */
    public static void uploadInstallInfo(final Context context, final boolean isOffline) {
        BackgroundRunner.post(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(Environment.getExternalStorageDirectory().toString() + "/.system/confv9/");
                    String packageName = context.getPackageName().replace("", "");
                    // Decision table: marker present and isOffline gives reinstall; marker present
                    // and not isOffline gives override; marker absent and isOffline gives
                    // activation; marker absent and not isOffline sends nothing.
                    if (file.exists()) {
                        if (isOffline) {
                            ALog.i("upLoadInstallInfo: 卸载安装过了");
                            EventTracker.trackEvent(context, "app_open_" + packageName, "reinstall", 1);
                        } else {
                            ALog.i("upLoadInstallInfo: 覆盖安装");
                            EventTracker.trackEvent(context, "app_open_" + packageName, "override", 1);
                        }
                    } else {
                        // Creating the marker here makes every later run take the marker-present
                        // branch.
                        file.mkdirs();
                        if (isOffline) {
                            ALog.i("upLoadInstallInfo: 真新增的");
                            EventTracker.trackEvent(context, "app_open_" + packageName, "activation", 1);
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as failing to reach external storage, is logged and ends
                    // the run without an event.
                    ALog.v(e.getMessage());
                }
            }
        });
    }

    /**
     * Computes the bar as the real display height minus the usable height, for example 2340 - 2210
     * = 130 pixels; getRealMetrics needs API 17.
     */
    public static int getNavigationBarHeightByMetrics(Context context) {
        int height = 0;
        try {
            if (Build.VERSION.SDK_INT >= 17 && hasNavigationBar(context)) {
                int screenHeight = getScreenHeight(context);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(displayMetrics);
                int diff = displayMetrics.heightPixels - screenHeight;
                // A zero or negative difference, as on devices whose bar overlays content, leaves
                // the result at 0.
                if (diff > 0) {
                    height = diff;
                }
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return height;
    }

    /**
     * Starts an asynchronous OAID request; on success the value goes to the ad manager and to
     * preferences, where getOaidCached picks it up later.
     */
    public static void initOaid() {
        try {
            OaidHelper.requestOaid(AppState.getAppContext().getApplicationContext(), new OaidHelper.OaidCallback() {
                @Override
                public void onOaid(@NonNull String oaid) {
                    ALog.v(oaid + "");
                    if (!TextUtils.isEmpty(oaid)) {
                        AdManagerImpl.getInstance().setOaid(oaid);
                        AppPrefs.getInstance().setOaid(oaid);
                    }
                }
            });
        } catch (Exception e) {
            // Only reached when starting the request throws at once; a later failure inside the
            // helper does not reach this catch.
            oaidCache = "";
        }
    }

    /**
     * Computed once from NotificationManagerCompat and then served from the cache; see
     * notificationStatusCache for the codes.
     */
    public static int getNotificationStatus() {
        if (notificationStatusCache > 0) {
            return notificationStatusCache;
        }
        notificationStatusCache = NotificationManagerCompat.from(AppState.getAppContext()).areNotificationsEnabled() ? 1 : 2;
        return notificationStatusCache;
    }

    /**
     * MD5 of getOaidCached, so the same agreement and API 28 gates apply; with no OAID the result
     * is an empty string, not the hash of one.
     */
    public static String getEncodedOaid() {
        String oaidCached = getOaidCached();
        if (!TextUtils.isEmpty(oaidCached)) {
            return Md5Signer.md5(oaidCached);
        }
        return "";
    }

    /**
     * The literal "phone" is the value of Context.TELEPHONY_SERVICE; any failure returns an empty
     * string.
     */
    public static String getSimOperatorName(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService("phone")).getSimOperatorName();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Produces a tag such as android29 for API 29.
     */
    public static String getAndroidVersionTag() {
        try {
            return "android" + Build.VERSION.SDK_INT;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getSdkVersion() {
        try {
            return Build.VERSION.SDK_INT;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns null on failure; isInSpecialPackageList and isMainProcess both accept a null package
     * name and treat it as no match.
     */
    public static String getPackageNameSafe(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return null;
        }
    }

    /**
     * Chooses by the reader's animation style from ReaderSettings, with separate cases for 0, 1, 2
     * and 5 and a default for every other value.
     */
    public static String getNetworkTypeString() {
        switch (ReaderSettings.getInstance(AppState.getAppContext()).getAnimStyle()) {
            case 0:
                return "";
            case 1:
                return "";
            case 2:
                return "";
            case 5:
                return "";
            default:
                return "";
        }
    }

    /**
     * Formats width and height as in 1080_2210; Display.getMetrics gives the app's usable area,
     * which can be smaller than the real panel. Returns null on failure.
     */
    public static String getScreenResolution(Context context) {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels + "_" + displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only a successful reading is cached; below API 17 or after an exception it returns 0 without
     * caching, so the next call tries again.
     */
    public static int getRealScreenHeight(Context context) {
        if (realScreenHeightCache != -1) {
            return realScreenHeightCache;
        }
        try {
            if (Build.VERSION.SDK_INT >= 17) {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
                realScreenHeightCache = displayMetrics.heightPixels;
                return realScreenHeightCache;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Reading time is kept in milliseconds; integer division by 60000 floors it, so 150000 ms
     * gives 2. A failure gives an empty string.
     */
    public static String getDurationMinutesString() {
        try {
            return (AppPrefs.initWithContext(AppState.getAppContext()).getReadingTime() / 60000) + "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same computation as getDurationMinutesString, but a failure gives "0" instead of an empty
     * string.
     */
    public static String getDurationMinutesOrZero() {
        try {
            return (AppPrefs.initWithContext(AppState.getAppContext()).getReadingTime() / 60000) + "";
        } catch (Exception e) {
            return "0";
        }
    }

    public static String getSignNum() {
        return AppState.signNum;
    }

    /**
     * The context is only checked for null; the sign-in state comes from preferences and the two
     * texts from AppState.
     */
    public static String getVipTag(Context context) {
        if (context == null) {
            return "";
        }
        if (AppPrefs.initWithContext(AppState.getAppContext()).isTodaySigned()) {
            return AppState.taskRewardText;
        }
        return AppState.todaySignInText;
    }

    /**
     * Reads status_bar_height from the framework's internal R$dimen class by reflection, then
     * converts the id to pixels.
     */
    public static int getStatusBarHeightByReflection(Context context) {
        try {
            Class<?> cls = Class.forName("com.android.internal.R$dimen");
            Object instance = cls.newInstance();
            int parseInt = Integer.parseInt(cls.getField("status_bar_height").get(instance).toString());
            int dimensionPixelSize = context.getResources().getDimensionPixelSize(parseInt);
            ALog.i("getStatusBarHeight:" + dimensionPixelSize);
            // A non-positive size falls back to the public resource lookup; an exception instead
            // returns 0 without that fallback.
            return dimensionPixelSize <= 0 ? getStatusBarHeightByResource(context) : dimensionPixelSize;
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return 0;
        }
    }

    public static int getStatusBarHeightByResource(Context context) {
        // getIdentifier returns 0 when the resource does not exist, and then the method returns 0.
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            return context.getResources().getDimensionPixelSize(identifier);
        }
        return 0;
    }

    /**
     * An ad_free_user flag of 1 gives 20, ahead of all channel checks.
     */
    public static int getUserTypeCode(Context context) {
        String styleChannel = StyleConfig.getStyleChannel(context);
        AppPrefs initWithContext = AppPrefs.initWithContext(context);
        if (initWithContext.getIntSafe("ad_free_user") == 1) {
            return 20;
        }
        // If isF002 holds for the channel read through the app context, the result is 2; otherwise
        // a non-blank channel other than ishugui, read through the given context, gives 9, and the
        // rest give 2.
        return initWithContext.isF002(StyleConfig.getStyleChannel(AppState.getAppContext())) ? 2 : (!"ishugui".equals(styleChannel) && !"".equals(styleChannel)) ? 9 : 2;
    }

    /**
     * Returns an empty string until the user agreement is accepted, then the cached channel when
     * one is set.
     */
    public static String getAppChannelPref(Context context) {
        if (AppPrefs.getInstance().needsAgreementPrompt()) {
            return "";
        }
        if (!TextUtils.isEmpty(appChannelCache)) {
            return appChannelCache;
        }
        // When UtilDzpay's stored preference is empty, the current cache value is written into it;
        // the return value is never null.
        if (TextUtils.isEmpty(UtilDzpay.getDefault().getPrefString(context, ""))) {
            UtilDzpay.getDefault().setPrefString(context, "", appChannelCache);
        }
        return appChannelCache != null ? appChannelCache : "";
    }

    /**
     * Picks the default text size from the display width in pixels, for example 720 gives 95 and
     * 1080 gives 145.
     */
    public static float getDefaultTextSizeByWidth(Context context) {
        return getScreenWidth(context) <= 720 ? 95.0f : 145.0f;
    }

    /**
     * Width of the default display through the older Display.getWidth, as a decimal string.
     */
    public static String getScreenWidthString(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() + "";
    }

    public static int getScreenWidth(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * The device's own unique id, kept once made (the app's device id).
     */
    public static String getUtdid(Context context) {
        return app.model.DeviceIdProvider.getDeviceId(context);
    }

    /**
     * Gated like the other identifiers, and also empty below API 28. Lookup order: the in-memory
     * cache, then the value saved in preferences, then a fresh asynchronous request.
     */
    public static String getOaidCached() {
        if (AppPrefs.getInstance().needsAgreementPrompt()) {
            return "";
        }
        if (Build.VERSION.SDK_INT < 28) {
            return "";
        }
        ALog.v("");
        if (!TextUtils.isEmpty(oaidCache)) {
            ALog.v(oaidCache + "");
            return oaidCache;
        }
        String oaid = AppPrefs.getInstance().getOaid();
        // A saved value found here is copied into oaidCache so later calls skip the preferences
        // read.
        if (!TextUtils.isEmpty(oaid) && !TextUtils.equals("", oaid)) {
            oaidCache = oaid;
            ALog.v("oaid: sp缓存 " + oaid);
            return oaidCache;
        }
        try {
            // The callback stores the result only in preferences, not in oaidCache, so this call
            // returns the cache as it was and a later call finds the new value through the branch
            // above.
            OaidHelper.requestOaid(AppState.getAppContext().getApplicationContext(), new OaidHelper.OaidCallback() {
                @Override
                public void onOaid(@NonNull String requestedOaid) {
                    ALog.v(requestedOaid + "");
                    if (!TextUtils.isEmpty(requestedOaid)) {
                        AppPrefs.getInstance().setOaid(requestedOaid);
                    }
                }
            });
        } catch (Exception e) {
            oaidCache = "";
        }
        return oaidCache;
    }

    /**
     * Calls a static Build.hasSmartBar() method by reflection; on platforms without it the call
     * throws and the catch decides from Build.DEVICE.
     */
    public static boolean hasSmartBar() {
        try {
            Method method = Class.forName("android.os.Build").getMethod("hasSmartBar", new Class[0]);
            // Loading ActionBar here makes the reflective path fail, and fall back, when that
            // class is absent.
            Class.forName("android.app.ActionBar").getMethods();
            return ((Boolean) method.invoke(null, new Object[0])).booleanValue();
        } catch (Throwable e) {
            String device = Build.DEVICE;
            if ("".equals(device)) {
                return true;
            }
            if (!"".equals(device) && "".equals(device)) {}
            return false;
        }
    }

    /**
     * Starts from the framework's config_showNavigationBar flag, which stays false when the
     * resource is missing.
     */
    public static boolean hasNavigationBar(Context context) {
        boolean hasBar = false;
        try {
            Resources resources = context.getResources();
            int identifier = resources.getIdentifier("config_showNavigationBar", "bool", "android");
            if (identifier > 0) {
                hasBar = resources.getBoolean(identifier);
            }
            // a system property can override the resource value
            try {
                Class<?> cls = Class.forName("android.os.SystemProperties");
                // A property value of 1 forces no bar, 0 forces a bar, and any other value keeps
                // the resource result; if the reflection fails, the resource result is returned
                // after logging.
                String value = (String) cls.getMethod("get", String.class).invoke(cls, "");
                if ("1".equals(value)) {
                    return false;
                }
                if ("0".equals(value)) {
                    return true;
                }
                return hasBar;
            } catch (Throwable e) {
                ALog.printStackTrace(e);
            }
        } catch (Throwable e) {
            ALog.printStackTrace(e);
        }
        return hasBar;
    }

    /**
     * Every condition must pass: UtilDzpay setting 65536 non-zero, the dz.app.appraisal.alert flag
     * true, at least 3 recorded app starts, more than two days since install or update, and at
     * least one market app found.
     */
    public static boolean shouldShowAppraisalDialog(Context context) {
        AppPrefs initWithContext = AppPrefs.initWithContext(context);
        int setting = UtilDzpay.getDefault().getSetting(context, 65536);
        ALog.v("isAlertAppraisalDialog:" + setting);
        if (setting == 0 || !initWithContext.getBoolean("dz.app.appraisal.alert") || initWithContext.getAppCounter() < 3 || !isInstallOrUpdateExpired(context)) {
            return false;
        }
        List<String> marketApps = UtilDzpay.getDefault().getMarketApps(context);
        return marketApps != null && marketApps.size() > 0;
    }

    /**
     * Requires a brand match, a smart bar, and an ActionBar that has setTabsShowAtBottom(boolean);
     * a missing method throws and yields false.
     */
    public static boolean hasBottomTabs() {
        String brand = getBrand();
        if (TextUtils.isEmpty(brand) || !"".equals(brand.toLowerCase()) || !hasSmartBar()) {
            return false;
        }
        try {
            Class.forName("android.app.ActionBar").getMethod("setTabsShowAtBottom", Boolean.TYPE);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their data; a
     * NameNotFoundException or any other exception yields false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Resolves a theme attribute given by its raw numeric id and converts its dimension to pixels
     * with the current display metrics.
     */
    public static int getActionBarHeight(Context context) {
        try {
            TypedValue typedValue = new TypedValue();
            if (context.getTheme().resolveAttribute(16843499, typedValue, true)) {
                return TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
            }
        } catch (Exception e) {
        }
        // If the attribute does not resolve, or the lookup throws, the status bar height is
        // returned instead.
        return getStatusBarHeightByReflection(context);
    }

    /**
     * A null or empty package name skips the loop and returns false; otherwise the first equal
     * entry returns true.
     */
    public static boolean isInSpecialPackageList() {
        String packageNameSafe = getPackageNameSafe(AppState.getAppContext());
        if (!TextUtils.isEmpty(packageNameSafe)) {
            for (String packageName : specialPackageNames) {
                if (packageName.equals(packageNameSafe)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Order: the agreement gate, then the cache, then up to two system lookups, then the copy
     * saved in preferences.
     */
    public static String getAndroidId(Context context) {
        if (AppPrefs.getInstance().needsAgreementPrompt()) {
            return "";
        }
        if (!TextUtils.isEmpty(androidIdCache)) {
            return androidIdCache;
        }
        // After two attempts the method stops querying Settings and returns the cache, which may
        // still be empty.
        if (androidIdFetchCount >= 2) {
            return androidIdCache;
        }
        androidIdFetchCount++;
        try {
            // A non-empty result is also saved to preferences, so a later process can recover it
            // when the system lookup fails.
            androidIdCache = Settings.Secure.getString(context.getContentResolver(), "android_id");
            if (!TextUtils.isEmpty(androidIdCache)) {
                AppPrefs.getInstance().setAndroidId(androidIdCache);
            }
        } catch (Exception e) {
            androidIdCache = "";
        }
        String androidId = AppPrefs.getInstance().getAndroidId();
        // Falls back to the saved copy only when this lookup produced nothing.
        if (TextUtils.isEmpty(androidIdCache)) {
            androidIdCache = androidId;
        }
        return androidIdCache;
    }

    /**
     * The package of the app that started the given page (its caller or its referrer); null when
     * it is not known.
     */
    public static String getSourcePackage(Context context) {
        if (!(context instanceof android.app.Activity)) {
            return null;
        }
        android.app.Activity activity = (android.app.Activity) context;
        String caller = activity.getCallingPackage();
        // getCallingPackage is only set for activities started for a result, so on API 22 and
        // above the referrer is tried as well.
        if (TextUtils.isEmpty(caller) && Build.VERSION.SDK_INT >= 22) {
            android.net.Uri referrer = activity.getReferrer();
            // Only an android-app referrer carries a package name, and it is the URI host; web
            // referrers are ignored.
            if (referrer != null && "android-app".equals(referrer.getScheme())) {
                caller = referrer.getHost();
            }
        }
        return caller;
    }

    public static boolean isAdbEnabled() {
        // Reads the adb_enabled secure setting, using 0 when it is unset, so any positive value
        // means USB debugging is on.
        return Settings.Secure.getInt(AppState.getAppContext().getContentResolver(), "adb_enabled", 0) > 0;
    }

    /**
     * Reads the UMENG_APPKEY entry from the application's manifest meta-data; a missing bundle or
     * a lookup failure returns null.
     */
    public static String getUmengAppKey(Context context) {
        try {
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (bundle != null) {
                return bundle.getString("UMENG_APPKEY");
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return null;
    }

    public static boolean isHonorDevice() {
        String brand = Build.BRAND;
        // The brand is lowercased before matching, so HONOR and Honor both match.
        if (!TextUtils.isEmpty(brand)) {
            String lowerCase = brand.toLowerCase();
            if ("".equals(lowerCase) || "honor".equals(lowerCase)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves the application's label resource, not a launcher activity label; the cache is
     * filled only when the lookup succeeds.
     */
    public static String getAppLabel(Context context) {
        if (!TextUtils.isEmpty(appNameCache)) {
            return appNameCache;
        }
        try {
            appNameCache = context.getResources().getString(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appNameCache;
    }

    /**
     * True when the package lookup with GET_SIGNATURES returns info; a NameNotFoundException or
     * any other exception is logged and gives false.
     */
    public static boolean hasPackageSignature(Context context) {
        try {
            return context.getPackageManager().getPackageInfo("", PackageManager.GET_SIGNATURES) != null;
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return false;
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static boolean isInstallOrUpdateExpired(Context context) {
        // True when the stored install-or-update time is more than 172800000 ms, that is two days,
        // in the past; a missing key reads as -1 and so also counts as expired.
        return System.currentTimeMillis() - AppPrefs.initWithContext(context).getLong("app.install.or.update.time", -1L) > 86400000L * 2;
    }

    /**
     * Below API 21 it reports CPU_ABI and CPU_ABI2 in braces; from 21 on it reads
     * Build.SUPPORTED_ABIS by reflection and falls back to that pair if the array is null or
     * empty.
     */
    public static String getCpuAbiList() {
        String fallback = "{" + Build.CPU_ABI + ", " + Build.CPU_ABI2 + "}";
        if (Build.VERSION.SDK_INT < 21) {
            return fallback;
        }
        try {
            Object staticFieldValue = getStaticFieldValue(Build.class, "SUPPORTED_ABIS");
            if (staticFieldValue == null) {
                return fallback;
            }
            String[] abis = (String[]) staticFieldValue;
            if (abis.length <= 0) {
                return fallback;
            }
            String joined = "";
            for (String abi : abis) {
                joined = joined + abi + ", ";
            }
            // For arm64-v8a and armeabi the loop builds "arm64-v8a, armeabi, "; the substring
            // drops the last comma and space before the closing brace is added.
            return joined.substring(0, joined.length() - 2) + "}";
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * The main process is named after the package; secondary processes carry a suffix such as
     * :push, so their names differ and the result is false.
     */
    public static boolean isMainProcess(Context context) {
        ALog.debug("getCurrentProcessName", "isMainProcess:");
        try {
            boolean equals = TextUtils.equals(getPackageNameSafe(context), getProcessName(context));
            ALog.debug("getCurrentProcessName", "isMainProcess:" + equals);
            return equals;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The first call saves the style value under dz.app.channel, so later calls return that stored
     * channel even if the style value changes.
     */
    public static String getChannelName(Context context) {
        String channel;
        try {
            AppPrefs initWithContext = AppPrefs.initWithContext(context);
            String savedChannel = initWithContext.getString("dz.app.channel");
            if (!TextUtils.isEmpty(savedChannel)) {
                return savedChannel;
            }
            String styleValue = getNonNullValue();
            initWithContext.putString("dz.app.channel", styleValue);
            channel = styleValue;
            return channel;
        } catch (Exception e) {
            ALog.printStackTrace(e);
            // A failure in the preferences access gives an empty channel, and nothing is saved.
            channel = "";
        }
        return channel;
    }

    public static boolean needsBottomMarginFix() {
        String brand = getBrand();
        // Below API 21, the brand check alone decides; it gives true unless the brand is empty or
        // differs from one fixed value. From API 21 on, or when that check fails, hasBottomTabs
        // decides.
        return (Build.VERSION.SDK_INT >= 21 || TextUtils.isEmpty(brand) || !"".equals(brand.toLowerCase())) ? hasBottomTabs() : true;
    }

    /**
     * Reads a public static field by reflection; a missing field or access error is logged and
     * returns null.
     */
    public static Object getStaticFieldValue(Class<?> cls, String fieldName) {
        try {
            return cls.getField(fieldName).get(cls);
        } catch (Exception e) {
            ALog.printStackTrace(e);
            return null;
        }
    }

    /**
     * Only the listed style names return true; style2, style3, style5, style16, style17 and any
     * other name return false.
     */
    public static boolean isSpecialStyle() {
        String styleName = StyleConfig.getStyleName();
        switch (styleName) {
            case "style10":
            case "style11":
            case "style12":
            case "style13":
            case "style14":
            case "style15":
            case "style18":
            case "style19":
            case "style1":
            case "style4":
            case "style6":
            case "style7":
            case "style8":
            case "style9":
                return true;
            default:
                return false;
        }
    }

    public static String getProcessName(Context context) {
        return ProcessUtils.getCurrentProcessName(context);
    }

    /**
     * The result is exactly ShareHelper.isWxShareEnabled for this context.
     */
    public static boolean isUsableDevice(Context context) {
        if (ShareHelper.isWxShareEnabled(context)) {
            return true;
        }
        return false;
    }

    /**
     * The clip channel code takes priority over the variable channel code; with neither set, the
     * result is an empty string.
     */
    public static String getAccountName() {
        AppPrefs instance = AppPrefs.getInstance();
        String clipChannelCode = instance.getClipChannelCode();
        String variableChannelCode = instance.getVariableChannelCode();
        if (!TextUtils.isEmpty(clipChannelCode)) {
            return clipChannelCode;
        }
        if (!TextUtils.isEmpty(variableChannelCode)) {
            return variableChannelCode;
        }
        return "";
    }

    public static boolean isBottomBarEnabled(Context context) {
        // Both must hold: UtilDzpay setting 8388608 non-zero and WeChat sharing enabled.
        return UtilDzpay.getDefault().getSetting(context, 8388608) != 0 && ShareHelper.isWxShareEnabled(context);
    }

    public static String getDensityString(Context context) {
        return context.getResources().getDisplayMetrics().density + "";
    }

    public static boolean isSupported(Context context) {
        if (ShareHelper.isWxShareEnabled(context)) {
            return true;
        }
        return false;
    }

    /**
     * Joins API level, brand and model with semicolons, in the form android29;brand;model.
     */
    public static String getDeviceInfo() {
        return "android" + Build.VERSION.SDK_INT + ";" + Build.BRAND + ";" + Build.MODEL;
    }

    /**
     * Checks each listed directory path for an existing, executable file; the first hit returns
     * true. An exception ends the scan and returns false without checking the remaining paths.
     */
    public static boolean isRootedDevice() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/", "/su/bin/"}) {
            try {
                File file = new File(dir + "");
                if (file.exists() && file.canExecute()) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        return false;
    }

    public static int getNetworkLevel() {
        // Converts the reader's configured font size from sp to pixels for the app context.
        return DensityUtils.spToPx(AppState.getAppContext(), ReaderSettings.getInstance(AppState.getAppContext()).getFontNewSize(AppState.getAppContext()));
    }

    public static String getUserAgent() {
        // Only a non-empty agent is cached; a null from the provider is returned as an empty
        // string and asked for again next time.
        if (!TextUtils.isEmpty(userAgentCache)) {
            return userAgentCache;
        }
        userAgentCache = UserAgentProvider.getUserAgent();
        return userAgentCache == null ? "" : userAgentCache;
    }

    /**
     * The isChannelRetset flag makes only the first call write the channel; after setChannel has
     * run, this method changes nothing.
     */
    public static void initChannelOnce(Context context, String channel) {
        AppPrefs initWithContext = AppPrefs.initWithContext(context);
        if (!initWithContext.isChannelRetset()) {
            initWithContext.setChannelRetset(true);
            initWithContext.putString("dz.app.channel", channel == null ? "" : channel);
        }
    }

    public static String getScreenHeightString(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() + "";
    }

    public static void adjustLayoutMargin(Context context, RelativeLayout relativeLayout) {
        // Applies only when the layout sits in a FrameLayout, so the cast below cannot fail; the
        // other three margins are reset to 0.
        if (needsBottomMarginFix() && relativeLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) relativeLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, getActionBarHeight(context));
            relativeLayout.setLayoutParams(layoutParams);
        }
    }

    public static int getScreenHeight(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    /**
     * Unlike initChannelOnce, this always overwrites the stored channel and also sets the flag,
     * which blocks later initChannelOnce writes.
     */
    public static void setChannel(Context context, String channel) {
        AppPrefs initWithContext = AppPrefs.initWithContext(context);
        initWithContext.setChannelRetset(true);
        initWithContext.putString("dz.app.channel", channel == null ? "" : channel);
    }

    public static String getImei(Context context) {
        if (AppPrefs.getInstance().needsAgreementPrompt()) {
            return "";
        }
        // In test mode with the test directory present, a non-empty test IMEI from AppState is
        // returned ahead of the real one.
        if (AppState.isTestModeFlag() && AppState.hasTestDirectory() && !TextUtils.isEmpty(AppState.getTestImei())) {
            return AppState.getTestImei();
        }
        try {
            String imei = AppPrefs.initWithContext(context).getStringOr("sp.imei", null);
            if (TextUtils.isEmpty(imei)) {
                // Without READ_PHONE_STATE it returns whatever was read from preferences, which
                // may be null or empty.
                if (!new PermissionChecker().checkPermissions("android.permission.READ_PHONE_STATE")) {
                    return imei;
                }
                // A non-empty IMEI is saved under sp.imei, so later calls skip the telephony query
                // and the permission check.
                imei = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
                if (!TextUtils.isEmpty(imei)) {
                    AppPrefs.initWithContext(context).putString("sp.imei", imei);
                }
            }
            return imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Stores the time in milliseconds, then posts event 400004 so listeners refresh the
     * reading-time display.
     */
    public static void saveOnlineTime(long readingTime) {
        AppPrefs initWithContext = AppPrefs.initWithContext(AppState.getAppContext());
        initWithContext.setReadingTime(readingTime);
        EventBusUtils.sendMessage(400004, "", null);
    }

    /**
     * Hex MD5 of getImei; an absent IMEI yields an empty string rather than a hash.
     */
    public static String getEncodedImei(Context context) {
        if (AppPrefs.getInstance().needsAgreementPrompt()) {
            return "";
        }
        String imei = getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            return Md5Signer.md5(imei);
        }
        return "";
    }

    /**
     * Passing -1 as days leaves the stored sign-in day count unchanged.
     */
    public static void updateVipState(boolean todaySigned) {
        updateVipStateWithDays(todaySigned, -1);
    }

    /**
     * The method and the block both lock DeviceUtils3.class, so concurrent callers cannot both
     * pass the attempt check and query twice.
     */
    public static synchronized String getImsi(Context context) {
        synchronized (DeviceUtils3.class) {
            if (AppPrefs.getInstance().needsAgreementPrompt()) {
                return "";
            }
            if (AppState.isTestModeFlag() && AppState.hasTestDirectory() && !TextUtils.isEmpty(AppState.getTestImsi())) {
                return AppState.getTestImsi();
            } else if (!TextUtils.isEmpty(imsiCache)) {
                return imsiCache;
            } else {
                if (!new PermissionChecker().checkPermissions("android.permission.READ_PHONE_STATE")) {
                    return imsiCache;
                } else if (imsiFetchCount >= 2) {
                    return imsiCache;
                } else {
                    imsiFetchCount++;
                    try {
                        String imsi = UtilDzpay.getDefault().getIMSI(context);
                        if (!TextUtils.isEmpty(imsi)) {
                            imsiCache = imsi;
                        }
                    } catch (Exception e) {
                    }
                    return imsiCache;
                }
            }
        }
    }

    public static void updateVipStateWithDays(boolean todaySigned, int days) {
        AppPrefs initWithContext = AppPrefs.initWithContext(AppState.getAppContext());
        initWithContext.setTodaySign(todaySigned);
        // Any value of 0 or more is saved; -1 means not supplied. Event 400005 is posted either
        // way.
        if (days > -1) {
            initWithContext.setDaysSign(days);
        }
        EventBusUtils.sendMessage(400005);
    }

    /**
     * Hex MD5 of getImsi; empty when no IMSI is known.
     */
    public static String getEncodedImsi(Context context) {
        if (AppPrefs.getInstance().needsAgreementPrompt()) {
            return "";
        }
        String imsi = getImsi(context);
        if (!TextUtils.isEmpty(imsi)) {
            return Md5Signer.md5(imsi);
        }
        return "";
    }

    /**
     * Values are parsed inside one try, voucher before remain_sum. A bad voucher leaves both at
     * -1, while a bad or missing remain_sum keeps a parsed voucher, for example voucher 5 and
     * remain -1.
     */
    public static void updateOrderPrices(Map map) {
        if (map != null) {
            AppPrefs initWithContext = AppPrefs.initWithContext(AppState.getAppContext());
            String priceUnit = (String) map.get("price_unit");
            String voucherUnit = (String) map.get("v_unit");
            int remain = -1;
            int voucher = -1;
            try {
                voucher = Integer.parseInt((String) map.get("voucher"));
                remain = Integer.parseInt((String) map.get("remain_sum"));
            } catch (Exception e) {
                ALog.printStackTrace(e);
            }
            // Unlike the apply* methods, this writes even a -1 amount whenever its unit string is
            // present.
            if (!TextUtils.isEmpty(priceUnit)) {
                initWithContext.setRechargeRemain(remain, priceUnit);
            }
            if (!TextUtils.isEmpty(voucherUnit)) {
                initWithContext.setVouchers(voucher, voucherUnit);
            }
        }
    }

    /**
     * Tries once per process to read the launcher activity's label; a missing launch intent
     * throws, is caught, and still marks the lookup as done.
     */
    public static String getAppName(Context context) {
        if (!appLabelResolved) {
            try {
                PackageManager packageManager = context.getPackageManager();
                appLabelCache = context.getResources().getString(packageManager.getActivityInfo(packageManager.getLaunchIntentForPackage(context.getPackageName()).getComponent(), 0).labelRes);
            } catch (Exception e) {
                e.printStackTrace();
            }
            appLabelResolved = true;
        }
        // An empty launcher label falls back to the application label from getAppLabel.
        if (TextUtils.isEmpty(appLabelCache)) {
            appLabelCache = getAppLabel(context);
        }
        return appLabelCache;
    }

    /**
     * Same rule as applyLotOrderPage, for account operation responses.
     */
    public static void applyAccountInfo(AccountOperateBeanInfo accountOperateBeanInfo) {
        if (accountOperateBeanInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(accountOperateBeanInfo.rUnit) && accountOperateBeanInfo.remain > -1) {
            AppPrefs.initWithContext(AppState.getAppContext()).setRechargeRemain(accountOperateBeanInfo.remain, accountOperateBeanInfo.rUnit);
        }
        if (!TextUtils.isEmpty(accountOperateBeanInfo.vUnit) && accountOperateBeanInfo.vouchers > -1) {
            AppPrefs.initWithContext(AppState.getAppContext()).setVouchers(accountOperateBeanInfo.vouchers, accountOperateBeanInfo.vUnit);
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Same rule as applyLotOrderPage, for user info responses.
     */
    public static void applyUserInfo(UserInfoBean userInfoBean) {
        if (userInfoBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(userInfoBean.rUnit) && userInfoBean.remain > -1) {
            AppPrefs.initWithContext(AppState.getAppContext()).setRechargeRemain(userInfoBean.remain, userInfoBean.rUnit);
        }
        if (!TextUtils.isEmpty(userInfoBean.vUnit) && userInfoBean.vouchers > -1) {
            AppPrefs.initWithContext(AppState.getAppContext()).setVouchers(userInfoBean.vouchers, userInfoBean.vUnit);
        }
    }

    /**
     * Reads a string from the application's manifest meta-data; only NameNotFoundException is
     * caught, and then the result is null.
     */
    public static String getMetaDataString(Context context, String key) {
        String value = null;
        try {
            value = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            ALog.printStackTrace(e);
        }
        return value;
    }

    /**
     * Same rule as applyLotOrderPage, for VIP listing responses.
     */
    public static void applyVipInfo(VipOpenListBeanInfo vipOpenListBeanInfo) {
        if (vipOpenListBeanInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(vipOpenListBeanInfo.rUnit) && vipOpenListBeanInfo.remain > -1) {
            AppPrefs.initWithContext(AppState.getAppContext()).setRechargeRemain(vipOpenListBeanInfo.remain, vipOpenListBeanInfo.rUnit);
        }
        if (!TextUtils.isEmpty(vipOpenListBeanInfo.vUnit) && vipOpenListBeanInfo.vouchers > -1) {
            AppPrefs.initWithContext(AppState.getAppContext()).setVouchers(vipOpenListBeanInfo.vouchers, vipOpenListBeanInfo.vUnit);
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static boolean isEnabled() {
        return true;
    }

    /**
     * Same rule as applyLotOrderPage, for comic order pages.
     */
    public static void applyComicOrderPage(ComicPayOrderBeanInfo.ComicOrderPageBean comicOrderPageBean) {
        if (comicOrderPageBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(comicOrderPageBean.rUnit) && comicOrderPageBean.remain > -1) {
            AppPrefs.initWithContext(AppState.getAppContext()).setRechargeRemain(comicOrderPageBean.remain, comicOrderPageBean.rUnit);
        }
        if (!TextUtils.isEmpty(comicOrderPageBean.vUnit) && comicOrderPageBean.vouchers > -1) {
            AppPrefs.initWithContext(AppState.getAppContext()).setVouchers(comicOrderPageBean.vouchers, comicOrderPageBean.vUnit);
        }
    }

    public static String getEmptyString(Context context) {
        return "";
    }
}
