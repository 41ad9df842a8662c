package app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import app.common.Md5Signer;

/**
 * Facts about this app and WeChat that the requests send, and finishing a page.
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

    /** Finishes the page unless it is already finishing. */
    public static void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
