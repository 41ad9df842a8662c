/*
 * Sends a sign-in or bind to the server off the main thread and reports each step to a
 * LoginBindCallback on the main thread. run posts onBindStart, calls operateAccount, and then
 * posts one of success, sign-out or failure. A failure carries the server's message when there is
 * one, else the default failure text. saveAccountInfo separately keeps an answered account in
 * AppPrefs.
 */
package app.shelf;

import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.AccountOperateBeanInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiRepository;
import app.common.AppPrefs;
import app.common.EventTracker;
import app.task.TaskExecutor;
import navigation.ActivityNavigator;

/**
 * A sign-in or account bind (219), run in the background: the account the third party (or the
 * phone) gave is sent to the server, and the callback hears on the main thread that it started,
 * the account the server answered, the server's refusal, or that the account is being signed out
 * (server status "3" or "4").
 */
public class LoginRequest implements Runnable {

    private final ActivityNavigator activity;
    private final String action;
    private final String uid;
    private final String code;
    private final String token;
    private final String refreshToken;
    private final String expiresTime;
    private final String openId;
    private final String key;
    private final String tokenSecret;
    private final String nickname;
    /**
     * May be null. post then drops every notification, so the request still runs but nothing is
     * told of it.
     */
    private final LoginBindCallback callback;

    /**
     * @param action "1" sign in, else bind
     * @param code   the way of signing in (1 WeChat, 2 QQ, 10 Huawei...)
     */
    public LoginRequest(ActivityNavigator activity, String action, String uid, String code, String token, String refreshToken,
                        String expiresTime, String openId, String key, String tokenSecret, String nickname, LoginBindCallback callback) {
        this.activity = activity;
        this.action = action;
        this.uid = uid;
        this.code = code;
        this.token = token;
        this.refreshToken = refreshToken;
        this.expiresTime = expiresTime;
        this.openId = openId;
        this.key = key;
        this.tokenSecret = tokenSecret;
        this.nickname = nickname;
        this.callback = callback;
    }

    @Override
    public void run() {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onBindStart();
            }
        });
        // bean stays null when operateAccount throws. The exception is only logged, and the run
        // goes on as a failure with the default message.
        AccountOperateBeanInfo bean = null;
        String message = "登录失败，请稍后重试";
        try {
            bean = ApiRepository.getInstance(activity).operateAccount(action, uid, code, "", token, "",
                    openId, key, tokenSecret, nickname, false);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        final AccountOperateBeanInfo result = bean;
        // Success needs both a reply and isSuccess. The return keeps the failure branch from also
        // posting.
        if (result != null && result.isSuccess()) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onBindSuccess(result, code);
                }
            });
            return;
        }
        // status stays null when there is no reply or no publicBean, and such a run ends in
        // onBindFail.
        final String status = result != null && result.publicBean != null ? result.publicBean.getStatus() : null;
        if (result != null && result.publicBean != null && !TextUtils.isEmpty(result.publicBean.getMsg())) {
            message = result.publicBean.getMsg();
        }
        final String msg = message;
        post(new Runnable() {
            @Override
            public void run() {
                // Status "3" or "4" signs the account out instead of failing, e.g. status "4" with
                // msg "x" calls onBindLogout("4", "x"). Any other status, null included, calls
                // onBindFail.
                if ("3".equals(status) || "4".equals(status)) {
                    callback.onBindLogout(status, msg);
                } else {
                    callback.onBindFail(msg);
                }
            }
        });
    }

    /**
     * Posts only when a callback exists, so the runnables never dereference a null callback.
     */
    private void post(Runnable runnable) {
        if (callback != null) {
            TaskExecutor.runOnMain(runnable);
        }
    }

    /**
     * Keeps the signed-in account: its user id, the signed-in state, its avatar and the accounts bound
     * to it.
     */
    public static void saveAccountInfo(String action, ActivityNavigator activity, AccountOperateBeanInfo bean, String code) {
        if (activity == null || bean == null) {
            return;
        }
        AppPrefs prefs = AppPrefs.initWithContext(activity);
        // The user id is replaced, and a user change reported, only when the answer has a
        // non-empty id that differs from the stored one. A repeated id reports nothing.
        if (!TextUtils.isEmpty(bean.userId) && !TextUtils.equals(bean.userId, prefs.getUserId())) {
            prefs.saveUserId(bean.userId);
            EventTracker.reportUserChange(activity);
        }
        // The signed-in flag is set even when the answer had no userId.
        prefs.setBindAccountLoginStatus(true);
        if (!TextUtils.isEmpty(bean.avater)) {
            prefs.setAccountPictureForUser(bean.avater);
        }
        if (!TextUtils.isEmpty(code)) {
            prefs.putString("sp.login.way.code", code);
        }
        // Only the ids are kept, as a JSON array of {"id": ...} objects. A JSONException stops the
        // loop, but the array built so far is still saved.
        if (bean.acountList != null) {
            JSONArray accounts = new JSONArray();
            try {
                for (AccountOperateBeanInfo.AccountInfoBean account : bean.acountList) {
                    accounts.put(new JSONObject().put("id", account.id));
                }
            } catch (JSONException e) {
                ALog.printStackTrace(e);
            }
            prefs.putString("sp.logined.bind.json.data", accounts.toString());
        }
    }
}
