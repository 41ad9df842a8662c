/*
 * Warns once that the device looks rooted, for as long as the stored flag persists. The persisted
 * flag is checked first, and only when it is unset are the su paths probed. On a hit a toast is
 * shown and markRoot is called, so later calls skip both.
 */
package app.common;

import android.content.Context;

import com.dz.lib.utils.ALog;

import java.io.File;

import app.ui.ToastHelper;

/**
 * Root检测工具类
 * 提供Root检测功能和提示标记
 * 职责：判断设备是否被ROOT + 显示提示Toast
 */
public class RootChecker {
    
    /**
     * 执行Root检测并显示提示
     * 如果设备已ROOT且未标记过，则显示提示并标记
     * @param context 上下文
     */
    public static void checkRootAndWarn(Context context) {
        boolean isRoot = AppPrefs.initWithContext(context).isRoot();
        if (!isRoot) {
            isRoot = isDeviceRooted();
            if (isRoot) {
                ToastHelper.showShortToast("检测到您的手机获取了Root权限，在使用中可能会造成不可知的数据丢失等风险，请知悉。");
                AppPrefs.initWithContext(context).markRoot();
            }
        }
    }
    
    /**
     * 检测设备是否已ROOT
     * 通过检查系统文件是否存在来判断
     * @return true表示已ROOT，false表示未ROOT
     */
    public static boolean isDeviceRooted() {
        boolean isRoot = false;
        try {
            // 检查常见的su文件路径
            if ((!new File("/system/bin/su").exists())
                    && (!new File("/system/xbin/su").exists())) {
                isRoot = false;
            } else {
                isRoot = true;
            }
        } catch (Exception e) {
            ALog.d("isRoot：：Exception" + e.getMessage());
        }
        return isRoot;
    }
}
