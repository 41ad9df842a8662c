// Stand-in for the OPPO game SDK's entry (sign-in). Each call answers at once through its
// callback, as for a user who signs in: doLogin signs in; doGetTokenAndSsoid gives JSON
// {"token","ssoid"} made from the app secret and package; doGetUserInfo gives JSON
// {"ssoid","userName"} for that token. Asked before doLogin, or with another token, they fail.
package com.nearme.game.sdk;

import android.content.Context;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class GameCenterSDK {

    public static final int CODE_NOT_INIT = 1001;
    public static final int CODE_NOT_LOGGED_IN = 1002;
    public static final int CODE_BAD_TOKEN = 1003;

    private static final GameCenterSDK INSTANCE = new GameCenterSDK();

    private String appSecret;
    private String packageName;
    private String token;
    private String ssoid;

    public static void init(String appSecret, Context context) {
        synchronized (INSTANCE) {
            INSTANCE.appSecret = appSecret != null ? appSecret : "";
            INSTANCE.packageName = context != null ? context.getPackageName() : "";
        }
    }

    public static GameCenterSDK getInstance() {
        return INSTANCE;
    }

    public void doLogin(Context context, ApiCallback callback) {
        synchronized (this) {
            if (appSecret == null) {
                init("", context);
            }
            ssoid = String.valueOf(Math.abs((long) hex("ssoid:" + packageName).hashCode()));
            token = "TOKEN_" + hex("token:" + appSecret + ":" + packageName + ":" + ssoid).substring(0, 32);
        }
        if (callback != null) {
            callback.onSuccess("login success");
        }
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        String t;
        String s;
        synchronized (this) {
            t = token;
            s = ssoid;
        }
        if (callback == null) {
            return;
        }
        if (t == null) {
            callback.onFailure("not logged in", CODE_NOT_LOGGED_IN);
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("token", t);
            json.put("ssoid", s);
        } catch (JSONException e) {
            callback.onFailure(e.getMessage(), CODE_BAD_TOKEN);
            return;
        }
        callback.onSuccess(json.toString());
    }

    public void doGetUserInfo(ReqUserInfoParam param, ApiCallback callback) {
        String t;
        String s;
        synchronized (this) {
            t = token;
            s = ssoid;
        }
        if (callback == null) {
            return;
        }
        if (t == null) {
            callback.onFailure("not logged in", CODE_NOT_LOGGED_IN);
            return;
        }
        if (param == null || !t.equals(param.getToken()) || !s.equals(param.getSsoid())) {
            callback.onFailure("token does not match", CODE_BAD_TOKEN);
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("ssoid", s);
            json.put("userName", "OPPO user " + s.substring(Math.max(0, s.length() - 4)));
        } catch (JSONException e) {
            callback.onFailure(e.getMessage(), CODE_BAD_TOKEN);
            return;
        }
        callback.onSuccess(json.toString());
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
