/*
 * Supplies a device id cached in a static field. It first reads a saved id from app preferences;
 * if none exists, it generates one from a random UUID and saves it. The method is synchronized, so
 * concurrent first calls cannot produce different ids.
 */
package app.model;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;

import java.util.UUID;

import app.common.AppPrefs;

/**
 * 设备ID提供者
 */
public class DeviceIdProvider {
    public static String deviceId = "";

    static {
        String factorySettingsFile = Environment.getExternalStorageDirectory().toString() + "/.system/device/factory.dzt";
    }

    /**
     * return device id
     */
    public synchronized static String getDeviceId(Context mContext) {
        try {
            if (TextUtils.isEmpty(deviceId)) {
                String idValue = AppPrefs.initWithContext(mContext).getString("dz.device.id");
                if (TextUtils.isEmpty(idValue)) {
                    if (Build.VERSION.SDK_INT > 28) {
                        if (TextUtils.isEmpty(deviceId) || "ffffffffffffffffffffffff".equals(deviceId)) {
                            // A new id is "dz" plus the 32 hex digits of a UUID with hyphens
                            // removed, 34 characters in all. Both SDK branches give this result
                            // here.
                            deviceId = "dz" + UUID.randomUUID().toString().replace("-", "");
                        }
                    } else {
                        deviceId = "dz" + UUID.randomUUID().toString().replace("-", "");
                    }
                } else {
                    deviceId = idValue;
                }
                // Only a newly generated id is written back, and an id read from preferences is
                // not rewritten.
                if (TextUtils.isEmpty(idValue)) {
                    AppPrefs.initWithContext(mContext).putString("dz.device.id", deviceId);
                }
            }
        } catch (Exception e) {
            // On an exception the current value, possibly still empty, is returned, and the next
            // call tries again.
            ALog.printStackTrace(e);
        }
        return deviceId;
    }
}
