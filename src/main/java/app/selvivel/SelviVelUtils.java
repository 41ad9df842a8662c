/*
 * Static helpers around HMS for update checks and HUAWEI ID sign-in. checkUpdate registers a
 * connection callback that runs the update check, then connects the shared API client. startSignIn
 * opens the sign-in page with request code 8888, asking for an ID token and an access token. The
 * activity must pass its results to an AuthResultHandler from createAuthHandler, which parses the
 * account and reports it through LoginCallback. Tokens are masked in log lines but handed to the
 * callback unmasked.
 */
package app.selvivel;

import hms.HuaweiApiManager;
import hms.UpdateChecker;
import com.huawei.hmf.tasks.Task;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dz.lib.utils.ALog;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * 华为登录入口工具类，负责检查更新、发起登录及登录结果回调
 */
public class SelviVelUtils {

    /**
     * 日志标签
     */
    public static String logTag = "hwlogin";

    /**
     * 华为应用市场检查更新
     */
    public static void checkUpdate(final Activity activity) {
        // The callback is registered before connect is called below.
        HuaweiApiManager.getInstance().setConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {

            @Override
            public void onConnected() {
                UpdateChecker.checkUpdate(activity);
                Log.d("CheckUpdateUtils", "check------------------");
                // The callback unregisters itself after running the check once.
                HuaweiApiManager.getInstance().setConnectionCallbacks(null);
            }

            @Override
            public void onConnectionSuspended(int i) {

            }
        });
        HuaweiApiManager.getInstance().connect(activity);
    }

    public static void disconnect() {
        HuaweiApiManager.getInstance().disconnect();
    }

    /**
     * 返回 logtag
     */
    public static String getLogTag() {
        return logTag;
    }

    /**
     * 创建授权结果处理器
     */
    public static AuthResultHandler createAuthHandler(LoginCallback callback) {
        // Each call returns a new handler bound to the given callback; with a null callback
        // results are still parsed and logged, but not reported.
        return new AuthResultHandler(callback);
    }

    /**
     * 日志中隐藏敏感信息
     */
    private static String maskSecret(String secret) {
        // Tells only null from non-null; the value itself is never printed.
        return secret == null ? "null" : "***";
    }

    /**
     * 授权结果处理
     */
    public static class AuthResultHandler {

        public LoginCallback loginCallback;

        /**
         * 构造方法
         */
        public AuthResultHandler(LoginCallback callback) {
            this.loginCallback = callback;
        }

        /**
         *  授权结果处理
         */
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            // 8888 为登录请求码
            if (requestCode == 8888) {
                // Request codes other than 8888, the code startSignIn uses, are ignored entirely.
                Task<AuthHuaweiId> result = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
                if (result.isSuccessful()) {
                    AuthHuaweiId huaweiAccount = result.getResult();
                    Log.i(getLogTag(), "Authorization code:" + maskSecret(huaweiAccount.getAuthorizationCode()));
                    String logoUri = huaweiAccount.getAvatarUriString();
                    String displayName = huaweiAccount.getDisplayName();
                    String openId = huaweiAccount.getOpenId();
                    String accessToken = huaweiAccount.getAccessToken();
                    String txt = "华为账号登录成功，昵称：" + displayName + "，openid:" + openId + "，accessToken:" + maskSecret(accessToken) + "，头像url:" + logoUri;
                    ALog.v(txt);
                    if (null != loginCallback) {
                        // The return code is 0 on both success and failure, so callers tell them
                        // apart by which method is called.
                        loginCallback.onLoginSuccess(0, new
                                LoginUserInfo(logoUri, displayName,
                                openId, accessToken));
                    }
                } else {
                    // Only the status code is logged; the callback gets no detail about the
                    // failure.
                    Log.e(getLogTag(), "sign in failed : " + ((ApiException) result.getException()).getStatusCode());
                    if (null != loginCallback) {
                        loginCallback.onLoginFailed(0);
                    }
                }
            }
        }
    }

    /**
     * 开始登录
     * @param activity Activity页
     */
    public static void startSignIn(Activity activity) {
        // 获取授权登录服务并显示登录授权页面
        activity.startActivityForResult(HuaweiIdAuthManager.getService(activity,
                new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                        .setIdToken().setAccessToken()
                        .createParams()).getSignInIntent(), 8888);
    }

    public static void init(Application application) {
    }

}
