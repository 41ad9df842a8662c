// Stand-in for the QQ open SDK's entry (sign-in, share). login() answers at once, through the
// listener, as for a user who signs in: a JSON object with access_token, expires_in and openid, the
// open id made from the app id and the asking package, the token from them and the requested scope.
// shareToQQ() and shareToQzone() answer at once as a completed share: {"ret":0}; with no params
// they answer onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Tencent {

    /** Lifetime of a token, in seconds, as reported in expires_in. */
    public static final long TOKEN_LIFETIME_SECONDS = 90L * 24 * 3600;

    private final String appId;
    private final Context context;
    private String openId;
    private String accessToken;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        String pkg = activity != null ? activity.getPackageName()
                : (context != null ? context.getPackageName() : "");
        openId = hex("openid:" + appId + ":" + pkg).substring(0, 32).toUpperCase();
        accessToken = hex("token:" + appId + ":" + openId + ":" + scope).substring(0, 32).toUpperCase();
        if (listener == null) {
            return 0;
        }
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", openId);
            response.put("access_token", accessToken);
            response.put("expires_in", String.valueOf(TOKEN_LIFETIME_SECONDS));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), e.toString()));
            return 0;
        }
        listener.onComplete(response);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    private static void share(Bundle params, IUiListener listener) {
        if (listener == null) {
            return;
        }
        if (params == null) {
            listener.onError(new UiError(-6, "params is null", "nothing to share"));
            return;
        }
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), e.toString()));
            return;
        }
        listener.onComplete(response);
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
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
