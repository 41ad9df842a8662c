/*
 * Wraps Android runtime permission checks and requests behind one stateful object.
 * requestPermissions asks only for the listed permissions that are still denied. requestPermission
 * and requestPermissionFromWeb treat requestCode as an index into the permissions array and ask
 * for that single entry. Results come back through handleRequestResult, which the caller invokes
 * for plain Activities and which a listener installed on the navigator invokes for the web path.
 * callback and requestCode hold only the latest request, so one instance serves one outstanding
 * request at a time. Denials are recorded in AppPrefs, and isPermissionPermanentlyDenied reads
 * them back.
 */
package app.common;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.dz.lib.utils.ALog;

import java.util.ArrayList;
import java.util.List;

import navigation.ActivityNavigator;
import app.base.AppState;

/**
 * Android 6.0权限检测器，也可以降级兼容到旧版本
 * <p>调用流程：</p>
 * <p>1. 初始化该对象</p>
 * <p>2. 调用checkPermissions()检测权限</p>
 * <p>3.1 如果已经有权限，则直接开始使用；</p>
 * <p>3.2 如果没有权限，则调用requestPermissions()方法申请权限； </p>
 * <p>4.当用户执行授权操作后，Callback回调中拿到结果，然后调用handleRequestResult()来进行后续处理</p>
 */
public class PermissionChecker {

    /**
     * Overwritten by every request method; handleRequestResult uses it only when the result's code
     * matches requestCode.
     */
    public PermissionCallback callback;
    public int requestCode;// 用户标识当前请求的编号

    /**
     * 读写日历
     */
    public static String[] getCalendarPermissions() {
        return new String[]{
                Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_CALENDAR,
        };
    }

    public static String[] getPhonePermissions() {
        return new String[]{
                Manifest.permission.READ_PHONE_STATE,
        };
    }

    /**
     * Index order is the request-code mapping for requestPermission and requestPermissionFromWeb:
     * 0 is RECORD_AUDIO, 1 CAMERA, and so on up to 5 for ACTIVITY_RECOGNITION.
     */
    public final String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACTIVITY_RECOGNITION
    };

    /**
     * Callback回调接口
     */
    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied();
    }


    /**
     * The rationale flag is false both before the first request and after the user chose not to be
     * asked again, so the recorded denial is what separates the two cases.
     */
    public boolean isPermissionPermanentlyDenied(Activity activity, String permission) {

        boolean permissionHasDenied = isPermissionDenied(permission);
        boolean showRequestPermissionRationale = ActivityCompat
                .shouldShowRequestPermissionRationale(activity, permission);

        ALog.debug("permission", permission + " alwaysDenied: permissionHasDenied:"
                + permissionHasDenied + " showRequestPermissionRationale:" + showRequestPermissionRationale);

        return permissionHasDenied && !showRequestPermissionRationale;
    }


    /**
     * Returns true below API 23 and for an empty argument list; otherwise stops at the first
     * denied permission.
     */
    public boolean checkPermissions(String... permissions) {
        if (!needsRuntimePermission()) {
            return true;
        }
        for (String permission : permissions) {
            if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(AppState.getAppContext(), permission)) {
                ALog.d("checkPermissions denied " + permission);
                return false;
            } else {
                ALog.d("checkPermissions grant " + permission);
            }
        }
        return true;

    }

    /**
     * 查找被拒绝的权限
     */
    public final List<String> findDeniedPermissions(Context ctx, String... permissions) {
        // Keeps the argument order, so the request built from this list asks in the caller's
        // order.
        List<String> result = new ArrayList<>();
        for (String permission : permissions) {
            if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(ctx, permission)) {
                result.add(permission);
            }
        }
        return result;
    }

    public boolean isPermissionDenied(String permission) {
        return AppPrefs.getInstance().isPermissionDenied(permission);
    }

    /**
     * 运行环境是否需要运行时权限检测
     */
    public final boolean needsRuntimePermission() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    public interface PermissionResultListener {
        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    }


    /**
     * 供主动调用
     */
    @TargetApi(23)
    public void requestPermissions(final Activity activity, int requestCode, String[] permissions, PermissionCallback callback) {
        // The callback and code are stored even when nothing is requested, and in that case no
        // callback fires.
        this.callback = callback;
        this.requestCode = requestCode;

        List<String> denyPermissions = findDeniedPermissions(activity, permissions);
        ALog.d("perssionSize::" + denyPermissions.size());
        if (denyPermissions.size() > 0) {
            // This Activity method exists only from API 23, so callers must check
            // needsRuntimePermission first.
            activity.requestPermissions(denyPermissions
                    .toArray(new String[denyPermissions.size()]), requestCode);
        }

    }

    public void handleRequestResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes, or with no callback set, are ignored.
        if (requestCode == this.requestCode && callback != null) {
            if (allPermissionsGranted(permissions, grantResults)) {
                callback.onPermissionGranted();
            } else {
                callback.onPermissionDenied();
            }
        }
    }

    /**
     * 供主动调用
     */
    public void requestPermission(Activity activity, int requestCode, PermissionCallback callback) {

        if (activity == null) {
            return;
        }
        this.callback = callback;
        this.requestCode = requestCode;
        if (!needsRuntimePermission()) {
            this.callback.onPermissionGranted();
            return;
        }

        // Out-of-range codes return silently after the callback is stored, so it is never called;
        // example: code 1 asks for CAMERA under request code 1.
        if (requestCode < 0 || requestCode >= permissions.length) {
            return;
        }
        String permission = permissions[requestCode];
        int permissionCheck;
        try {
            permissionCheck = ContextCompat.checkSelfPermission(activity, permission);
        } catch (RuntimeException ex) {
            // If the platform check throws, the request is abandoned without calling the callback.
            return;
        }

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        } else {
            this.callback.onPermissionGranted();
        }

    }


    /**
     * 申请权限，设置监听器请注意在合适的时机定义释放
     *
     * @param navigator    : Activity 载体
     * @param requestCode  : 当前申请权限的Code
     * @param callback     : 申请权限的回调
     */
    public void requestPermissionFromWeb(ActivityNavigator navigator, int requestCode, PermissionCallback callback) {

        if (navigator == null) {
            return;
        }

        // Installed before any early return, so the navigator's result is routed into
        // handleRequestResult and matched against the requestCode stored below.
        navigator.setOnRequestPermissionsResultListener(new PermissionResultListener() {
            @Override
            public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                handleRequestResult(requestCode, permissions, grantResults);
            }
        });

        this.callback = callback;
        this.requestCode = requestCode;
        if (!needsRuntimePermission()) {
            this.callback.onPermissionGranted();
            return;
        }

        if (requestCode < 0 || requestCode >= permissions.length) {
            return;
        }
        String permission = permissions[requestCode];
        int permissionCheck;
        try {
            permissionCheck = ContextCompat.checkSelfPermission(navigator, permission);
        } catch (RuntimeException ex) {
            return;
        }

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(navigator, new String[]{permission}, requestCode);
        } else {
            this.callback.onPermissionGranted();
        }

    }

    public void markPermissionDenied(String permission) {
        AppPrefs.getInstance().setPermissionDenied(permission);
    }

    public final boolean allPermissionsGranted(String[] permissions, int[] grantResults) {
        // An empty result array counts as not granted.
        if (grantResults.length <= 0) {
            return false;
        }
        boolean permissionDenied = false;
        // No early exit, so every denied entry is recorded; example: [CAMERA, RECORD_AUDIO] with
        // [GRANTED, DENIED] marks RECORD_AUDIO and returns false.
        for (int i = 0; i < grantResults.length; i++) {
            if (PackageManager.PERMISSION_GRANTED != grantResults[i]) {
                permissionDenied = true;
                markPermissionDenied(permissions[i]);
            }
        }
        return !permissionDenied;
    }
}
