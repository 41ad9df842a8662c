/*
 * Obtains the OAID through MdidSdkHelper and caches it in a static field. requestOaid starts at
 * most one request at a time, guarded by isRequesting, and runs it on a new thread.
 * initOaidWithRetry calls InitSdk at most twice, and the identifier listener stores the id and
 * forwards it to the callback, which clears the flag.
 */
package app.common;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.dz.lib.utils.ALog;

/**
 * OAID获取工具类
 */
public class OaidHelper {

    public static String oaid      = "";
    /**
     * Set by requestOaid and cleared when a result arrives, when the SDK reports no support, when
     * reading the id fails, or when the attempts run out.
     */
    public static boolean isRequesting = false;

    public static void init(Context context, OaidCallback callback) {
        initOaid(context, callback);
    }

    public static String getOaid() {
        return oaid;
    }

    public static String setOaid(String oaid) {
        OaidHelper.oaid = oaid;
        return oaid;
    }

    public interface OaidCallback {
        void onOaid(@NonNull String oaid);
    }

    public static void initOaid(Context context, OaidCallback callback) {
        try {
            // At most two InitSdk calls in total.
            initOaidWithRetry(context, callback, 2);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    public static void initOaidWithRetry(final Context context, final OaidCallback callback, int times) {
        if (times == 0) {
            isRequesting = false;
            return;
        }
        try {
            // The listener stores the id before calling back, so getOaid already returns it inside
            // the callback.
            int code = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean b, IdSupplier idSupplier) {
                    if (b && idSupplier != null) {
                        try {
                            setOaid(idSupplier.getOAID());
                            if (callback != null) {
                                callback.onOaid(getOaid());
                            }
                        } catch (Throwable e) {
                            isRequesting = false;
                        }
                    } else {
                        isRequesting = false;
                    }
                }
            });
            ALog.debug("SA.DeviceUtils", "MdidSdkHelper ErrorCode : " + code);
            // Any return code other than 1008614 leads to another attempt, as does a thrown error;
            // once times reaches 0 the flag is cleared.
            if (code != 1008614) {
                initOaidWithRetry(context, callback, times - 1);
            }
        } catch (Throwable e1) {
            ALog.printStackTrace(e1);
            initOaidWithRetry(context, callback, times - 1);
        }
    }

    /**
     * synchronized makes the check-and-set of isRequesting atomic among callers; the SDK work
     * itself runs on the new thread.
     */
    public static synchronized void requestOaid(final Context context, final OaidCallback callback) {
        if (isRequesting) {
            ALog.info("oaid:调用sdk 正在获取 返回");
            return;
        }
        isRequesting = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ALog.info("oaid:调用sdk 获取");
                init(context, new OaidCallback() {
                    @Override
                    public void onOaid(@NonNull String s) {
                        isRequesting = false;
                        if (callback != null) {
                            callback.onOaid(s);
                        }
                    }
                });
            }
        });
        thread.start();
    }
}
