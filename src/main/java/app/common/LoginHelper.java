/*
 * Drives login and account binding. loginWithCallback posts a LoginRequest to a background runner
 * together with a LoginBindListener. On success that listener calls onLoginSuccess, which stores
 * the account, refreshes state and pages and closes or finishes the screen, and the outcome is
 * reported through reportLoginResult. Login state and login-way syncing are both gated by
 * StyleConfig.isLoginWaysEnabled. Login-way codes are strings holding integers and are parsed
 * wherever a name or an event is needed.
 */
package app.common;

import android.content.Context;
import android.text.TextUtils;

import com.dz.lib.bridge.service.ApiFactory;
import com.dz.lib.utils.ALog;
import com.tormedex.AppContext;
import com.tormedex.bean.AccountOperateBeanInfo;
import com.tormedex.bean.LoginWayBean;
import com.tormedex.bean.LoginWaysBeanInfo;
import com.tormedex.event.EventBusUtils;

import java.util.HashMap;

import org.json.JSONArray;

import app.analytics2.StatisticsManager;
import app.base.AppState;
import app.shelf.LoginRequest;
import app.shelf.LogoLoader;
import app.ui.ToastHelper;
import app.util.BackgroundRunner;
import navigation.ActivityNavigator;
import app.event.EventManager;
import app.login.LoginListener;

public class LoginHelper {

    /**
     * Read through isLoggedIn, which ignores it while login ways are disabled.
     */
    public static boolean loginFlag = false;

    public static boolean isLoggedIn() {
        boolean islogin = false;
        if (StyleConfig.isLoginWaysEnabled()) {
            islogin = loginFlag;
        }
        return islogin;
    }

    public static void syncLoginWays() {
        boolean show = StyleConfig.isLoginWaysEnabled();
        // 如果样式开关是关的，就不需要查询普通登录方式
        if (!show) {
            return;
        }
        try {
            // The login ways come from a JSON array string cached in preferences. A missing or
            // empty string, or one that parses to no entries, ends the sync quietly, and a parse
            // error is caught and logged.
            String jsonArray = AppPrefs.initWithContext(AppState.getAppContext()).getString("sp.login.ways.json.array");
            if (TextUtils.isEmpty(jsonArray)) {//没数据 不处理
                return;
            }
            LoginWaysBeanInfo loginWaysBeanInfo = new LoginWaysBeanInfo();
            loginWaysBeanInfo = loginWaysBeanInfo.parseJSONArray(new JSONArray(jsonArray));
            if (ListUtils.isEmpty(loginWaysBeanInfo.loginWayBeanList)) {
                return;
            }
            for (LoginWayBean bean : loginWaysBeanInfo.loginWayBeanList) {
                // A listener is registered for each cached entry whose key maps to way code 20, so
                // two such entries or repeated calls register more than one.
                if (LoginWayUtils.getLoginWayCode(bean.key) == 20) {
                    EventManager.getInstance().register(new LoginListener() {
                    });
                }
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    public static void reportLoginResult(String code, String result, String des, boolean flag1, boolean flag2) {
        try {
            // A code that is not an integer makes parseInt throw, and the catch below then skips
            // the event entirely.
            String dlfs = LoginWayUtils.getLoginWayName(Integer.parseInt(code));
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("dlfs", dlfs);
            // ext is "3" when flag1 is set, else "1" when flag2 is set, else "2"; with both flags
            // true, flag1 wins and ext is "3".
            String ext = "2";
            if (flag1) {
                ext = "3";
            } else if (flag2) {
                ext = "1";
            }
            hashMap.put("ext", ext);
            hashMap.put("result", result);
            hashMap.put("des", des);
            StatisticsManager.getInstance().logEvent("dljg", hashMap, null);

        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    /**
       * 登录成功后的公共处理方法
       */
      public static void onLoginSuccess(ActivityNavigator activityNavigator,
                            AccountOperateBeanInfo accountOperateBeanInfo,
                            String code,
                            String action,
                            String avater,
                            String nickname,
                            boolean finish,
                            boolean flag1) {
          // Nothing happens without a navigator, since every later step uses it as context or
          // screen.
          if (activityNavigator == null) {
              return;
          }
          //保存账户信息
          LoginRequest.saveAccountInfo(action, activityNavigator, accountOperateBeanInfo, code);

          //重置用户状态
          resetUserState(activityNavigator);
        // 接入第三方SDK登录
        if (ApiFactory.getXmlyApi().isSupport() && !TextUtils.isEmpty(accountOperateBeanInfo.userId)) {
            // The third-party SDK login runs only when that SDK reports support and the server
            // returned a user id.
            ApiFactory.getXmlyApi().login(activityNavigator, accountOperateBeanInfo.userId);
        }

        // Only for way codes "10" and "16" used as a login (action "1") are profile fields taken
        // from the sign-in. The avatar is stored only when the server returned none, and the
        // nickname whenever one was passed.
        if ((TextUtils.equals(code, "10") || TextUtils.equals(code, "16"))
                && TextUtils.equals(action, "1")) {
            // 如果返回了avater，且当前账号头像为空，则更新
            if (TextUtils.isEmpty(accountOperateBeanInfo.avater) && !TextUtils.isEmpty(avater)) {
                AppPrefs.initWithContext(activityNavigator).setAccountPictureForUser(avater);
            }
            if (!TextUtils.isEmpty(nickname)) {
                AppPrefs.initWithContext(activityNavigator).setNicknameForUser(nickname);
            }
        }
        AppPrefs.initWithContext(activityNavigator).setBindAccountLoginStatus(true);
        EventTracker.trackLogin(activityNavigator);
        activityNavigator.dissMissDialog();
        // The result code 102 is set before finish below, so the screen that started this one
        // receives it when it closes.
        activityNavigator.setResult(102);
        AppContext.onAccountLogin(activityNavigator);
        LoginWayUtils.getInstance().handlePendingAction(activityNavigator);
        if (finish) {
            activityNavigator.finish();
        }
        reportThirdPartyLogin(code);
        if (flag1) {
            EventTracker.onEvent(activityNavigator, "p_center_accountsafe_changeaccount_success", null, 1L);
        }
        // A toast appears only for way code "5": a login message for action "1" and a bind message
        // for any other action.
        if (TextUtils.equals(code, "5")) {
            if (TextUtils.equals(action, "1")) {
                ToastHelper.showShortToast("登录成功");
            } else {
                ToastHelper.showShortToast("绑定成功");
            }
        }
        // 刷新页面
        EventBusUtils.sendMessage(30026, "RechargeListActivity", null);
        EventBusUtils.sendMessage(30038);
    }



    public static void login(ActivityNavigator activityNavigator,
                              String action,
                              String uid,
                              String code,
                              String token,
                              String refreshToken,
                              String expiresTime,
                              String avater,
                              String nickname,
                              boolean finish,
                              boolean flag1, boolean flag2, String openId, String key) {
        // Delegates with a null callback, so nothing beyond LoginBindListener's own handling runs
        // on success.
        loginWithCallback(activityNavigator, action, uid, code, token, refreshToken,
                expiresTime, avater, nickname,finish, flag1, flag2, "", openId, key, null);
    }

    /**
     * 上报第三方登录统计
     *
     * @param code 登录方式
     */
    public static void reportThirdPartyLogin(String code) {
        // index stays 0 when code is null or not numeric, so only codes "1" and "2" produce an
        // event.
        int index = 0;
        try {
            index = Integer.parseInt(code);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        if (index == 1) {
            // 微信登录成功
              EventTracker.onEvent(AppState.getAppContext(), "p_center_login_wx_success", null ,1L);
        } else if (index == 2) {
            //qq登录成功

                EventTracker.onEvent(AppState.getAppContext(), "p_center_login_qq_success", null ,1L);

        }
    }

    /**
     * 在后台发起登录或绑定请求
     */
    public static void loginWithCallback(ActivityNavigator activityNavigator,
                                         String action,
                                         String uid,
                                         String code,
                                         String token,
                                         String refreshToken,
                                         String expiresTime,
                                         String avater,
                                         String nickname,
                                         boolean finish,
                                         boolean flag1, boolean flag2, String openId, String key, String tokenSecret, final LoginCallback loginCallback) {
        // A null navigator drops the request without any result report.
        if (activityNavigator == null) {
            return;
        }

        // code + "" turns a null code into the text "null"; the unchanged code goes to the
        // LoginBindListener for reporting.
        BackgroundRunner.post(new LoginRequest(activityNavigator, action, uid, code + "", token, refreshToken,
                expiresTime, openId, key, tokenSecret, nickname, new LoginBindListener(action, activityNavigator, avater,  nickname, finish, flag1, flag2, loginCallback, code)));

    }

    /**
     * 登陆成功后的回调
     */
    public interface LoginCallback {
        void onSuccess();
    }

    /**
     * 重置用户数据
     *
     * @param context context
     */
    public static void resetUserState(Context context) {
        try {
            // Any failure while posting the reload task is swallowed, so login success handling
            // continues regardless.
            LogoLoader.getInstance().postLoadTask(4);
        } catch (Exception e) {
            // 忽略异常
        }
    }


}
