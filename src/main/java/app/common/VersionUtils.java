/*
 * Compares dotted version strings and reads this app's version code and name from the package
 * manager. Both are cached in static fields so that later calls skip the lookup.
 */
package app.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;

/**
 * 获取版本相关工具
 */
public class VersionUtils {

    public static int versionCode = 0;
    public static String versionName = "";

    /**
     * 比较两个版本的大小。
     * 返回值小于0，则 version1 小于 version2
     * 返回值大于0，则 version1 大于 version2。
     * 返回值等于0，则 version1 等于 version2
     *
     * @param version1      以"."分隔的版本号
     * @param version2      以"."分隔的版本号
     * @param lengthCompare 按照分割符分割后用于比较的版本的分段数  比如 5.9.9，如果需要5.9进行比较，lengthCompare值传2
     * @return 第一个不同分段的差值，全部相同时为0
     */
    public static int compareVersion(String version1, String version2, int lengthCompare) {
        // Equal strings return early; otherwise every compared segment must parse as an int, or a
        // NumberFormatException is thrown.
        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int index = 0;
        // 取两个版本中较多的分段数与 lengthCompare 中的最小值，缺少的分段按0处理
        int minLen = Math.min(Math.max(version1Array.length, version2Array.length), lengthCompare);
        int diff = 0;
        // 逐段比较，遇到不同即停止
        for (; index < minLen; index++) {
            // Example: "5.9.9" against "5.10" with lengthCompare 3 gives 5-5, then 9-10, and
            // returns -1. Against "5.9" with lengthCompare 2 it returns 0.
            diff = (index < version1Array.length ? Integer.parseInt(version1Array[index]) : 0)
                    - (index < version2Array.length ? Integer.parseInt(version2Array[index]) : 0);
            if (diff != 0) {
                break;
            }
        }
        return diff;
    }


    /**
     * 获取当前apk的versionCode
     *
     * @param context context
     * @return versionCode
     */
    public static int getVersionCode(final Context context) {
        int code = 0;
        // Only a positive code is cached, so a failed lookup returns 0 and is retried on the next
        // call; the name is filled in along the way.
        if (versionCode > 0) {
            code = versionCode;
        } else {
            try {
                PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (packInfo != null) {
                    if (!TextUtils.isEmpty(packInfo.versionName)) {
                        versionName = packInfo.versionName;
                    }
                    if (packInfo.versionCode > 0) {
                        code = versionCode = packInfo.versionCode;
                    }
                }
            } catch (Exception e) {
                ALog.error("VersionInfo: Exception", e);
            }
        }
        return code;
    }

    /**
     * 获取当前apk versionName
     *
     * @param context context
     * @return versionName
     */
    public static String getVersionName(Context context) {
        // An empty cached name triggers a fresh lookup; if that fails, the empty string is
        // returned.
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packInfo != null) {
                if (!TextUtils.isEmpty(packInfo.versionName)) {
                    versionName = packInfo.versionName;
                }
                if (packInfo.versionCode > 0) {
                    versionCode = packInfo.versionCode;
                }
            }
        } catch (Exception e) {
            ALog.error("VersionInfo: Exception", e);
        }

        return versionName;
    }
}
