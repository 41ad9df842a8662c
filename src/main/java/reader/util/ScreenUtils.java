/*
 * Answers screen layout questions for the reader: navigation and status bar heights from android
 * dimen resources, whether a navigation bar exists or is hidden by full-screen gestures, and
 * whether the display has a notch. Notch checks use DisplayCutout on Android 9 and later and
 * otherwise call a vendor class by reflection; that class is looked up once in the static
 * initializer and kept in notchClass. Apart from getStatusBarHeight, each method catches
 * exceptions, logs them and falls back to a fixed value.
 */
package reader.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import java.lang.reflect.Method;

/**
 * 获取屏幕信息
 */
public class ScreenUtils
{

    /**
     * Null when the class is absent; hasNotch and getNotchSize check it before any reflective
     * call.
     */
    public static Class<?> notchClass;

    static
    {
        try
        {
            notchClass = Class.forName("com.huawei.android.util.HwNotchSizeUtil");
        }
        catch (ClassNotFoundException e)
        {
            // Not a HUAWEI device: HwNotchSizeUtil is missing
        }
    }

    /**
     * 获取导航栏高度//navigation_bar_height(dimen)
     *
     * @param context context
     * @return 导航栏高度
     */
    public static int getNavigationBarHeight(Context context)
    {
        try
        {
            Resources resources = context.getResources();
            // getIdentifier returns 0 when the resource is missing, and getDimensionPixelSize then
            // throws, so the catch returns 0.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            return resources.getDimensionPixelSize(resourceId);
        }
        catch (Exception e)
        {
            LogUtils.logError(e);
            return 0;
        }
    }

    /**
     * Builds the Uri of the same setting isNavigationBarHidden reads, from Settings.Global on API
     * 17 and later and from Settings.System before; null if the lookup throws.
     */
    public static Uri getNavigationBarHideUri()
    {
        Uri uri = null;
        try
        {
            // >= android 4.2
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                uri = Settings.Global.getUriFor("navigationbar_is_min");
            }
            else
            {
                uri = Settings.System.getUriFor("navigationbar_is_min");
            }

        }
        catch (Exception e)
        {
            LogUtils.logError(e);
        }
        return uri;
    }

    /**
     * 是否存在全面屏手势
     */
    public static boolean isNavigationBarHidden(Context context)
    {
        // A missing setting reads as the default 0, giving false; an exception sets 1, giving
        // true.
        int is;
        try

        {
            // >= android 4.2
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                is = Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0);// (0:因导航栏显示,1:因全面屏隐藏)
            }
            else
            {
                is = Settings.System.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
            }
        }
        catch (Exception e)
        {
            is = 1;
            LogUtils.logError(e);
        }
        return is == 1;
    }

    /**
     * 是否有导航栏
     *
     * @param context context
     * @return 导航栏是否显示
     */
    public static boolean hasNavigationBar(Context context)
    {
        // Defaults to true, and stays true if a lookup throws. config_showNavigationBar decides
        // when present. Otherwise the qemu.hw.mainkeys property decides, and only "1" gives false.
        boolean hasNavigationBar = true;
        try
        {
            Resources resources = context.getResources();
            int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0)
            {
                hasNavigationBar = resources.getBoolean(id);
            }
            else
            {
                // check navigation bar
                try
                {
                    // SystemProperties is a hidden platform class reached by reflection; get is
                    // static, so the receiver passed to invoke is ignored.
                    Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                    @SuppressWarnings("unchecked")
                    Method method = systemPropertiesClass.getMethod("get", String.class);
                    String navBarOverride = (String) method.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
                    hasNavigationBar = !TextUtils.equals("1", navBarOverride);
                }
                catch (Exception e)
                {
                    LogUtils.logError(e);
                }
            }
        }
        catch (Exception e)
        {
            LogUtils.logError(e);
        }

        return hasNavigationBar;
    }

    /**
     * 获取状态栏高度
     *
     * @param context context
     * @return 状态栏高度
     */

    public static int getStatusBarHeight(Context context)
    {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int sbHeight = 0;
        // Without the dimen resource the height falls back to 24 dp in pixels from the system
        // display metrics, e.g. 72 px at density 3.
        if (resourceId > 0)
        {
            sbHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        else
        {
            sbHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                    Resources.getSystem().getDisplayMetrics());
        }
        return sbHeight;

    }

    // 刘海屏
    public static boolean hasNotch(Context context)
    {

        boolean ret = false;
        try
        {
            // On Android 9 and later the context must be an Activity; any other context throws
            // ClassCastException, which the catch turns into false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                // android 9.0 以上  notch
                Activity activity = (Activity) context;
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                // Insets are null before the decor view is attached, and a null cutout means no
                // notch; any cutout with a non-null rect list returns true.
                if (windowInsets == null)
                {
                    return false;
                }
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout == null)
                {
                    return false;
                }

                if (displayCutout.getBoundingRects() == null)
                {
                    return false;
                }

                return true;

            }
            else if (notchClass != null)
            {


                // hasNotchInScreen is called as a static method with the class as receiver, and
                // its Boolean result is unboxed into ret.
                Method get = notchClass.getDeclaredMethod("hasNotchInScreen");
                get.setAccessible(true);
                ret = (boolean) get.invoke(notchClass);
            }
        }
        catch (Exception e)
        {
            LogUtils.logError(e);
        }
        return ret;
    }

    /**
     * Returns whatever int array the vendor's getNotchSize produces, or null when the class is
     * missing or the call throws; no Android version check applies here.
     */
    public static int[] getNotchSize()
    {
        int[] ret = null;
        if (notchClass != null)
        {
            try
            {
                Method get = notchClass.getDeclaredMethod("getNotchSize");
                get.setAccessible(true);
                ret = (int[]) get.invoke(notchClass);
            }
            catch (Exception e)
            {
                LogUtils.logError(e);
                return null;
            }
        }

        return ret;
    }
}
