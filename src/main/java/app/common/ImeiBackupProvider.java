package app.common;

import android.text.TextUtils;

import java.io.File;

import app.base.AppState;

/**
 * The device's IMEI kept in a file on the storage (".ishugui/.imeibak"), so that it is still
 * known after the app is reinstalled or loses the phone permission.
 */
public class ImeiBackupProvider {

    private static String cache;

    private static String backupPath() {
        return FileUtils.getBaseDir() + ".imeibak";
    }

    /** The kept IMEI; kept now from the device when there is none yet; "" when unknown. */
    public static synchronized String getBackupImei() {
        if (!TextUtils.isEmpty(cache)) {
            return cache;
        }
        String imei = "";
        try {
            if (AppFlags.isStorageAvailable() && new File(backupPath()).exists()) {
                imei = FileUtils.readFileToString(backupPath()).trim();
            }
            if (TextUtils.isEmpty(imei) && AppState.getAppContext() != null) {
                String device = DeviceUtils3.getImei(AppState.getAppContext());
                if (!TextUtils.isEmpty(device)) {
                    imei = device;
                    if (AppFlags.isStorageAvailable()) {
                        FileUtils.writeToFile(device, backupPath());
                    }
                }
            }
        } catch (Exception e) {
            imei = "";
        }
        cache = imei == null ? "" : imei;
        return cache;
    }
}
