package app.common;

import android.os.Environment;

import java.io.File;

/**
 * Whether the storage the app keeps its books, covers and downloads on can be used: external
 * storage is mounted, or its folder is there and writable.
 */
public class AppFlags {

    public static boolean isStorageAvailable() {
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return true;
            }
            File root = new File(FileUtils.getStorageRoot());
            return root.isDirectory() && root.canWrite();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isEnabled() {
        return isStorageAvailable();
    }

    /** Built-in books are written to storage, so they need it. */
    public static boolean isSdkEnabled() {
        return isStorageAvailable();
    }

    /** The splash ad image is cached on storage, so it needs it. */
    public static boolean isAdAllowed() {
        return isStorageAvailable();
    }
}
