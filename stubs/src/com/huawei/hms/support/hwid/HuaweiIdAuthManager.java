// Stand-in for the HMS ID sign-in entry. The sign-in page answers as for a user who signs in: the
// result intent is the request itself, and parseAuthResultFromIntent turns it into an account
// whose open id and codes are made from the request (the asking package and the tokens asked for).
// No result intent (the page was left) gives a failed task.
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class HuaweiIdAuthManager {

    public static final String ACTION_SIGN_IN = "com.huawei.hms.stub.action.SIGN_IN";
    public static final String EXTRA_PACKAGE = "hwid.request.package";
    public static final String EXTRA_ID_TOKEN = "hwid.request.id_token";
    public static final String EXTRA_ACCESS_TOKEN = "hwid.request.access_token";

    /** Status of a sign-in that came back without an answer. */
    public static final int STATUS_SIGN_IN_CANCELLED = 1;

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService(activity, params);
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_PACKAGE) == null) {
            return Task.forException(new ApiException(STATUS_SIGN_IN_CANCELLED, "sign in cancelled"));
        }
        String pkg = data.getStringExtra(EXTRA_PACKAGE);
        boolean idToken = data.getBooleanExtra(EXTRA_ID_TOKEN, false);
        boolean accessToken = data.getBooleanExtra(EXTRA_ACCESS_TOKEN, false);
        String openId = "hw" + hex("openid:" + pkg).substring(0, 24);
        String code = "hwcode-" + hex("code:" + pkg + ":" + idToken + ":" + accessToken);
        AuthHuaweiId account = new AuthHuaweiId(openId, "Huawei user " + openId.substring(2, 8), "",
                code,
                idToken ? "hwidtoken-" + hex("idtoken:" + openId) : null,
                accessToken ? "hwaccess-" + hex("access:" + openId + ":" + code) : null);
        return Task.forResult(account);
    }

    private static String hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
