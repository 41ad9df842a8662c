package app.common;

import android.content.Context;

import java.io.File;

/**
 * Clears what the web pages of the app keep on the device (the web view's cache and databases),
 * as after an update of the app, and deletes folders with what they hold.
 */
public class WebViewCacheUtils {

    private static final String[] DIRS = {"app_webview", "app_WebView", "cache/webviewCache", "cache/org.chromium.android_webview"};

    public static void clearCache(Context context) {
        if (context == null) {
            return;
        }
        File dataDir = new File(context.getApplicationInfo().dataDir);
        for (String dir : DIRS) {
            deleteRecursively(new File(dataDir, dir));
        }
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
