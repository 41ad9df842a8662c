/*
 * Reads the active connection from ConnectivityManager through activeNetwork() and answers whether
 * it is up, whether it is Wi-Fi or mobile, and what generation a mobile link is.
 * getNetworkTypeName builds on getNetworkType. isApkDownloaded instead scans the download folder.
 * Each alias method returns exactly what its counterpart does.
 */
package app.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * State of the device's network connection.
 */
public class NetworkUtils {

    /**
     * Returns null for a null context or any exception from the service lookup; every check below
     * treats null as offline.
     */
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Requires a connection that is already up, not one still connecting.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifi(Context context) {
        return isWifiConnected(context);
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isMobile(Context context) {
        return isMobileNetwork(context);
    }

    /** "wifi", "2g", "3g", "4g", "5g", "mobile", or "" when offline. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // A connection that is neither Wi-Fi nor mobile (ethernet, for example) is reported as
        // "mobile".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // Maps the radio subtype to a generation; an unknown subtype falls to "mobile".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "mobile";
        }
    }

    /** The network type in capitals (WIFI, 4G...), "NONE" when offline. */
    public static String getNetworkTypeName(Context context) {
        String type = getNetworkType(context);
        // For example, "4g" becomes "4G" and "" becomes "NONE".
        return type.length() == 0 ? "NONE" : type.toUpperCase();
    }

    /** Whether an update APK already lies downloaded in the download folder. */
    public static boolean isApkDownloaded(Context context) {
        // listFiles returns null when the folder is missing or unreadable.
        File[] files = new File(FileUtils.getDownloadDir()).listFiles();
        if (files == null) {
            return false;
        }
        for (File file : files) {
            // Any non-empty .apk counts; its version is not checked, and the context is not used.
            if (file.isFile() && file.getName().endsWith(".apk") && file.length() > 0) {
                return true;
            }
        }
        return false;
    }
}
