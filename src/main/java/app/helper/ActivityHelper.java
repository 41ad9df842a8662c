package app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import app.common.Md5Signer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Facts about this app and WeChat that the requests send, and the app's live pages.
 */
public class ActivityHelper {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    /** MD5 of the app's first signing certificate ("" when unknown). */
    @SuppressWarnings("deprecation")
    public static String getAppSign(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            return Md5Signer.md5(signatures[0].toCharsString());
        } catch (Exception e) {
            return "";
        }
    }

    /** Version name of the installed WeChat; "" when it is not installed. */
    public static String getWechatVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** "1" when WeChat is installed (a version is known), "2" when not. */
    public static String getWechatInstallState(Context context, String wechatVersion) {
        return wechatVersion != null && wechatVersion.length() > 0 ? "1" : "2";
    }

    /** The app's pages that are alive, oldest first (AppLifecycleTracker keeps it). */
    private static final List<WeakReference<Activity>> ACTIVITIES = new ArrayList<>();

    public static synchronized void onActivityCreated(Activity activity) {
        ACTIVITIES.add(new WeakReference<>(activity));
    }

    public static synchronized void onActivityDestroyed(Activity activity) {
        for (Iterator<WeakReference<Activity>> it = ACTIVITIES.iterator(); it.hasNext(); ) {
            Activity a = it.next().get();
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    /** Finishes the app's other pages and keeps this one, as the exit flow needs before it asks to confirm. */
    public static synchronized void finishActivity(Activity activity) {
        for (WeakReference<Activity> ref : new ArrayList<>(ACTIVITIES)) {
            Activity a = ref.get();
            if (a != null && a != activity && !a.isFinishing()) {
                a.finish();
            }
        }
    }
}
