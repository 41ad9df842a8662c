/*
 * Sets up and adjusts the status bar through the ImmersionBar library, with a direct Window
 * override for one older OPPO model. setupStatusBar builds and applies the bar; for that model it
 * then rewrites the system UI flags and the status bar color itself. The returned bar is what the
 * setter methods change later, each one reapplying it with init. Every setter ignores a null bar.
 */
package app.common;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dianzhong.dxks01.R;
import com.gyf.barlibrary.ImmersionBar;

/**
 * 状态栏辅助工具类
 */
public class StatusBarHelper {

    /**
     * 为Activity设置状态栏
     * @param activity 目标Activity
     * @param statusBarColor 状态栏颜色资源ID
     * @param statusBarColorRes 未使用
     * @param darkFont 是否使用深色字体
     * @param fitsSystemWindows 系统窗口调整标志
     * @return ImmersionBar实例，可进一步配置
     */
    public static ImmersionBar setupStatusBar(Activity activity, int statusBarColor, 
                                              int statusBarColorRes, boolean darkFont, boolean fitsSystemWindows) {
        ImmersionBar bar = ImmersionBar.with(activity)
                .statusBarColor(statusBarColor)
                .fitsSystemWindows(fitsSystemWindows)
                .statusBarDarkFont(darkFont);
        
        // The OPPO override runs after init, so its window settings are the last ones applied.
        bar.init();
        
        // OPPO设备特殊处理
        if (isOppoLegacyDevice()) {
            applyStatusBarStyle(activity);
        }
        
        return bar;
    }
    
    /**
     * 检查是否为特定的OPPO旧设备
     * @return true 是特定OPPO设备
     */
    public static boolean isOppoLegacyDevice() {
        // Matches only API 21 to 23, product R9tm and manufacturer OPPO in any letter case. On API
        // 21 or 22, the API 23 branch of applyStatusBarStyle is skipped.
        return Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 23 &&
                "R9tm".equals(Build.PRODUCT) && Build.MANUFACTURER.equalsIgnoreCase("OPPO");
    }
    
    /**
     * 应用状态栏样式（用于特殊设备）
     * @param activity 目标Activity
     */
    public static void applyStatusBarStyle(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        
        // Android 6.0及以上设置深色状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 this asks for a layout behind a stable status bar with dark status
            // icons. It also clears translucency so a solid color can be drawn.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        
        // The flags are read back after the step above, so the bits just set are kept when the
        // value is written again at the end.
        int systemUiVisibility = decorView.getSystemUiVisibility();
        
        // Android 5.0及以上设置沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 关键：添加 FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS 标志
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            
            // 根据当前样式设置状态栏颜色
            switch (StyleConfig.getStyleName()) {
                // The color follows the configured style name: style2, style3 and style7 each get
                // their own color, and any other name gets the day background color.
                case "style2":
                    window.setStatusBarColor(activity.getResources().getColor(R.color.color_mjpstyle2));
                    break;
                case "style3":
                    window.setStatusBarColor(activity.getResources().getColor(R.color.color_mjpstyle3));
                    break;
                case "style7":
                    window.setStatusBarColor(activity.getResources().getColor(R.color.color_33cc88));
                    break;
                default:
                    window.setStatusBarColor(activity.getResources().getColor(R.color.common_backgroud_day_color));
                    break;
            }
        }
        
        decorView.setSystemUiVisibility(systemUiVisibility);
    }
    
    /**
     * 动态设置状态栏颜色
     * @param bar ImmersionBar实例
     * @param color 状态栏颜色资源ID
     */
    public static void setStatusBarColor(ImmersionBar bar, int color) {
        if (bar != null) {
            // A new color shows only after init reapplies the bar.
            bar.statusBarColor(color).init();
        }
    }
    
    /**
     * 动态设置状态栏颜色和字体
     * @param bar ImmersionBar实例
     * @param color 状态栏颜色资源ID
     * @param darkFont 是否使用深色字体
     */
    public static void setStatusBarColorAndFont(ImmersionBar bar, int color, boolean darkFont) {
        if (bar != null) {
            try {
                // Exceptions from reapplying the bar are printed and dropped rather than passed to
                // the caller.
                bar.statusBarColor(color)
                        .statusBarDarkFont(darkFont)
                        .init();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 动态设置状态栏颜色（使用颜色值）
     * @param bar ImmersionBar实例
     * @param colorInt 状态栏颜色整型值
     */
    public static void setStatusBarColorInt(ImmersionBar bar, int colorInt) {
        if (bar != null) {
            // Unlike the resource-ID setters, this one takes an already resolved color int.
            bar.statusBarColorInt(colorInt)
                    .init();
        }
    }
    
    /**
     * 动态设置状态栏字体颜色
     * @param bar ImmersionBar实例
     * @param darkFont 是否使用深色字体
     */
    public static void setStatusBarDarkFont(ImmersionBar bar, boolean darkFont) {
        if (bar != null) {
            try {
                bar.statusBarDarkFont(darkFont)
                        .init();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
