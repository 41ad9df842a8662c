/*
 * Maps login-way names to numeric codes, starts third-party sign-in for WeChat, QQ and several
 * SDK-backed ways, and runs a deferred action once login is done. A single instance from
 * getInstance holds the per-login state. That state is the caller's LoginCallback, which each
 * result path calls at most once and then clears, plus recharge parameters and a pendingAction
 * that handlePendingAction consumes and resets. loginWithType picks the path by code: WeChat
 * answers through a one-shot broadcast receiver, QQ through qqListener, and the other ways through
 * SDK callbacks, with the code-16 way chaining three asynchronous calls. Static helpers read
 * cached prefs for bound accounts, offered login ways and per-way award values, and check the
 * install channel to decide which SDKs to start.
 */
package app.common;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dz.lib.bridge.declare.SdkApi;
import com.dz.lib.bridge.declare.XmLySdkApi;
import com.dz.lib.bridge.declare.xmly.MiLoginListener;
import com.dz.lib.bridge.service.ApiFactory;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.AcountSafeActivity;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.comment.BookCommentSendActivity;
import com.tormedex.activity.person.CloudBookShelfActivity;
import com.tormedex.activity.person.PersonAccountActivity;
import com.tormedex.activity.person.PersonOpenVIpActivity;
import com.tormedex.bean.AccountOperateBeanInfo;
import com.tormedex.bean.LoginWayBean;
import com.tormedex.bean.LoginWaysBeanInfo;
import com.tormedex.bean.comment.BookCommentInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.view.comment.CommentItemView;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.base.AppState;
import app.selvivel.SelviVelUtils;
import app.selvivel.LoginUserInfo;
import navigation.ActivityNavigator;
import app.presenter.CommentSendPresenter;
import app.presenter.RechargeListPresenterImpl;
import app.presenter.SpHelper;
import app.event.EventManager;
import app.login.LoginListener;
import app.recharge.RechargeManager;
import app.task.TaskExecutor;
import app.ui.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginWayUtils {
    /**
     * Static so that unregisterWechatReceiver can reach it without the instance. At most one
     * receiver is kept, because registering a new one first unregisters the previous one.
     */
    public static BroadcastReceiver wechatReceiver;
    /**
     * Action code run by handlePendingAction after login. 0 or any unlisted value does nothing,
     * and the field is reset to 0 after every run.
     */
    public int pendingAction;
    /**
     * This field and the following ones up to selectedCouponId are stored by setLoginParams.
     * handlePendingAction case 6 forwards them to RechargeListActivity.
     */
    public Listener listener;
    public int rechargeType;
    public int action;
    public String sourceWhere;
    public HashMap<String, String> params;
    public String trackId;
    public String operateFrom;
    public String selectedCouponId;
    /**
     * Receives the current login's outcome. Each result path calls it and then sets it to null, so
     * a later or repeated SDK answer finds null and is dropped. Starting a new login overwrites
     * it.
     */
    public LoginCallback callback;
    /**
     * Two-way maps filled together by initCodeMaps, e.g. "QQ" to 2 and 2 to "QQ".
     */
    public static final HashMap<String, Integer> codesByName = new HashMap<String, Integer>();
    public static final HashMap<Integer, String> namesByCode = new HashMap<Integer, String>();
    /**
     * Built while the class loads, which also fills the code maps through getLoginWayName. A way
     * whose runtime check failed in initCodeMaps gets a null entry here, e.g. 16 when
     * StyleConfig.isOppoLoginEnabled() is false, and getDefaultWays drops that entry. The maps are
     * only built while empty, so later changes to those checks are not seen.
     */
    public static final String[] defaultWays = {getLoginWayName(2), getLoginWayName(1),
            getLoginWayName(5), getLoginWayName(10), getLoginWayName(16), getLoginWayName(20), getLoginWayName(22)};
    /**
     * Filled on the first getAppId call, based on the package name. It stays empty for packages
     * not listed there.
     */
    public static final HashMap<Integer, String> appIds = new HashMap<Integer, String>();

    /**
     * Channel codes matched by isOppoChannel and isHmsChannel against the install's channel
     * values.
     */
    public String[] oppoChannels = new String[]{"K101048", "wb1010012"};
    public String[] hmsChannels = new String[]{"Google", "K620034", "K620042", "wb1000280", "wb1000365", "wb1001169", "wb1009704", "wb1010011", "wb1010035"};


    /**
     * volatile so that the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    public static volatile LoginWayUtils instance = null;

    /**
     * Creates the instance lazily, once per process. The lock is only taken while the instance is
     * still null.
     */
    public static LoginWayUtils getInstance() {
        if (instance == null) {
            synchronized (LoginWayUtils.class) {
                if (instance == null) {
                    instance = new LoginWayUtils();
                }
            }
        }
        return instance;
    }


    public static int getLoginWayCode(String loginWayName) {
        try {
            // A null or blank name gives 0, which means no login way.
            if (loginWayName == null) {
                return 0;
            }

            loginWayName = loginWayName.trim();
            if (TextUtils.isEmpty(loginWayName)) {
                return 0;
            }

            // The maps are normally filled already during class loading; this call covers the case
            // where they are still empty.
            if (codesByName.isEmpty()) {
                initCodeMaps();
            }
            // A name with no entry yields null, and unboxing that null throws. The catch then
            // returns 0, so unknown names also give 0.
            return codesByName.get(loginWayName);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }

        return 0;
    }

    // first non-empty account id from the cached bind list
    public static String getBindAccountId(Context mContext, boolean readCache) {
        String accountId = "";
        // With readCache false nothing is read and the result is "". The result is also "" when
        // the cache is empty or unparsable, or when no account in it has a non-empty id.
        if (readCache) {
            try {
                String bindJson = AppPrefs.initWithContext(mContext).getString("sp.logined.bind.json.data");
                if (!TextUtils.isEmpty(bindJson)) {
                    AccountOperateBeanInfo beanInfo = new AccountOperateBeanInfo();
                    beanInfo.parseJSONArray(new JSONArray(bindJson));
                    List<AccountOperateBeanInfo.AccountInfoBean> accountList = beanInfo.acountList;
                    if (accountList != null && accountList.size() > 0) {
                        for (AccountOperateBeanInfo.AccountInfoBean bean : accountList) {
                            if (bean != null && !TextUtils.isEmpty(bean.id)) {
                                accountId = bean.id;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ALog.printStackTrace(e);
            }
        }
        return accountId;
    }

    /**
     * The login ways this install supports, as their codes joined by commas (e.g. "2,1,4").
     */
    public static String getSupportLoginWay() {
        StringBuilder ways = new StringBuilder();
        // Walks the defaultWays order. With codes 16, 20 and 22 disabled the result is "2,1,5,10",
        // and a comma is only put between codes, never at the end.
        for (String name : getDefaultWays()) {
            int code = getLoginWayCode(name);
            if (code > 0) {
                if (ways.length() > 0) {
                    ways.append(",");
                }
                ways.append(code);
            }
        }
        return ways.toString();
    }

    /**
     * The accounts bound to the signed-in user, as the cached bind JSON; empty when no user is
     * signed in.
     */
    public static String getLoginWayInfo(Context mContext, Boolean isLoggedIn) {
        // A null Boolean counts as signed out, so the result is "".
        if (mContext == null || isLoggedIn == null || !isLoggedIn) {
            return "";
        }
        String bindJson = AppPrefs.initWithContext(mContext).getString("sp.logined.bind.json.data");
        // A missing pref comes back as "" rather than null.
        return bindJson == null ? "" : bindJson;
    }

    public static String getAppId(Context mContext, int loginWayCode) {
        try {
            String packageName = DeviceUtils3.getPackageNameSafe(mContext);
            // The first call that finds the map empty fills it for the current package. An
            // unlisted package leaves the map empty, so every later call retries.
            if (appIds.isEmpty()) {
                // Each literal is lowercased before the comparison, so only an exact lowercase
                // package name matches.
                if (TextUtils.equals(packageName, "COM.ISHUGUI".toLowerCase())) {
                    appIds.put(1, "YOUR_WECHAT_APP_ID");
                    appIds.put(2, "YOUR_QQ_APP_ID");
                } else if (TextUtils.equals(packageName, "COM.AIKAN".toLowerCase())) {
                    appIds.put(1, "YOUR_WECHAT_APP_ID");
                    appIds.put(2, "YOUR_QQ_APP_ID");
                } else if (TextUtils.equals(packageName, "COM.KKYD".toLowerCase())) {
                    appIds.put(1, "YOUR_WECHAT_APP_ID");
                    appIds.put(2, "YOUR_QQ_APP_ID");
                } else if (TextUtils.equals(packageName, "COM.DZMF.ZMFXSDQ".toLowerCase())) {
                    appIds.put(1, "YOUR_WECHAT_APP_ID");
                } else if (TextUtils.equals(packageName, "com.xiaoshuo.yueluread".toLowerCase())) {
                    appIds.put(1, "YOUR_WECHAT_APP_ID");
                } else if (TextUtils.equals(packageName, "com.jrtd.mfydb".toLowerCase())) {
                    appIds.put(1, "YOUR_WECHAT_APP_ID");
                } else if (TextUtils.equals(packageName, "com.mfxskd".toLowerCase())) {
                    appIds.put(1, "YOUR_WECHAT_APP_ID");
                } else if (TextUtils.equals(packageName, "com.month.aikan".toLowerCase())) {
                    appIds.put(1, "YOUR_WECHAT_APP_ID");
                }
            }
            // Gives null, not "", for a code the package has no entry for, e.g. 2 for the packages
            // that only list code 1. "" only comes from the catch.
            return appIds.get(loginWayCode);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return "";
    }

    /**
     * Gives null for a code with no entry. Callers such as getDefaultWays treat null as absent.
     */
    public static String getLoginWayName(int loginWayCode) {
        try {
            if (namesByCode.isEmpty()) {
                initCodeMaps();
            }
            return namesByCode.get(loginWayCode);
        } catch (Exception e) {
            ALog.printStackTrace(e);

        }

        return "";
    }


    /**
     * Copies defaultWays but leaves out null or empty entries, that is, the ways that were
     * disabled when the maps were built.
     */
    public static ArrayList<String> getDefaultWays() {
        ArrayList<String> arrayList = new ArrayList<String>();
        for (String string : defaultWays) {
            if (!TextUtils.isEmpty(string)) {
                arrayList.add(string);
            }
        }
        return arrayList;
    }


    /**
     * Name-to-code table held as strings. Each initCodeMaps call rebuilds it, and the numeric maps
     * are derived from it.
     */
    public static HashMap<String, String> loginWayNames;

    /**
     * synchronized so that two threads finding the maps empty do not fill them at the same time.
     * Entries are only added, never removed, so a way mapped by an earlier call stays mapped.
     */
    public static synchronized void initCodeMaps() {

        loginWayNames = new HashMap<String, String>();

        loginWayNames.put("QQ", String.valueOf(2));
        loginWayNames.put("WECHAT", String.valueOf(1));
        loginWayNames.put("PHONE_NUM", String.valueOf(4));
        loginWayNames.put("PHONE_NUM_VERIFY", String.valueOf(5));
        loginWayNames.put("HUAWEI", String.valueOf(10));

        // These three ways depend on runtime checks, so their codes exist only if the check passed
        // when this ran.
        if (StyleConfig.isOppoLoginEnabled()) {
            loginWayNames.put("OPPO", String.valueOf(16));
        }
        if (StyleConfig.isGeYanLoginEnabled()) {
            loginWayNames.put("GEYAN", String.valueOf(20));
        }
        SdkApi sdkApi = ApiFactory.getXmlyApi();
        if (sdkApi != null && sdkApi.isSupport()) {
            loginWayNames.put("XIAOMI", String.valueOf(22));
        }

        // An entry whose value does not parse is skipped silently. Every value here comes from
        // String.valueOf of an int, so each entry parses.
        for (String key : loginWayNames.keySet()) {
            String string = loginWayNames.get(key);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(string)) {
                try {
                    int value = Integer.parseInt(string);
                    namesByCode.put(value, key);
                    codesByName.put(key, value);
                } catch (Exception e) {

                }
            }
        }
    }


    /**
     * onComplete(code, way) carries a code or token for a server exchange, used by WeChat (1) and
     * QQ (2). The five-argument onComplete carries user identity directly, used by codes 10, 16
     * and 22. onCancel and onError pass the way's code so the caller can tell which way ended.
     */
    public interface LoginCallback {
        void onCancel(int loginWayCode);

        void onComplete(String openId, String openByType, String uid, String uname, int loginWayCode);

        void onComplete(String code, int loginWayCode);

        void onError(int loginWayCode, String errorMsg);

    }

    /**
     * Passed to Tencent.login for code 2. It reads the shared callback field, so it always serves
     * whichever login is current.
     */
    public IUiListener qqListener = new IUiListener() {

        @Override
        public void onCancel() {
            if (callback != null) {
                callback.onCancel(2);
                callback = null;
            }

        }

        @Override
        public void onComplete(Object response) {
            // A null or empty response only shows a toast; the callback is not called here.
            if (null == response) {
                ToastHelper.showShortToast("登录失败");
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                ToastHelper.showShortToast("登录失败");
                return;
            }
           handleAuthResult(jsonResponse);
        }

        private void handleAuthResult(JSONObject jsonObject) {
            ALog.debug("SDKQQAgentPref AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
            try {
                // getString throws when a key is missing, which lands in the catch. All three
                // values must be present and non-empty. access_token is then reported as the code
                // for way 2, while expires and openId are only logged.
                String token = jsonObject.getString("access_token");
                String expires = jsonObject.getString("expires_in");
                String openId = jsonObject.getString("openid");

                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                    ALog.debug("qqLogin  expires:" + expires + ",openId:" + openId);
                    if (callback != null) {
                        callback.onComplete(token, 2);
                        callback = null;
                    }
                }
            } catch (Exception e) {
                ALog.printStackTrace(e);
            }
        }


        @Override
        public void onError(UiError uiError) {
            if (callback != null) {
                callback.onError(2, uiError.errorDetail);
                callback = null;
            }
        }
    };

    /**
     * Largest configured award among the ways in the cached login-way list. Each entry's key is
     * mapped through getLoginWayCode to pick its pref; e.g. keys "QQ" and "WECHAT" with awards 10
     * and 20 give 20. It returns 0 when the cache is empty or unparsable, or when no key maps to a
     * listed code.
     */
    public Integer getAwardMax() {
        try {
            ArrayList<Integer> list = new ArrayList<Integer>();
            Context mContext = AppState.getAppContext();
            AppPrefs prefs = AppPrefs.initWithContext(mContext);
            String loginWaysJson = prefs.getString("sp.login.ways.json.array");
            if (!TextUtils.isEmpty(loginWaysJson)) {
                LoginWaysBeanInfo loginWaysBeanInfo = new LoginWaysBeanInfo();
                loginWaysBeanInfo.parseJSONArray(new JSONArray(loginWaysJson));
                if (loginWaysBeanInfo.loginWayBeanList != null && loginWaysBeanInfo.loginWayBeanList.size() > 0) {
                    for (LoginWayBean loginWayBean : loginWaysBeanInfo.loginWayBeanList) {
                        // getLoginWayCode gives 0 for a key it does not know, so such entries
                        // match no branch and add nothing.
                        if (getLoginWayCode(loginWayBean.key) == 5) {
                            list.add(prefs.getIntSafe("dz.login.phone.award"));
                        } else if (getLoginWayCode(loginWayBean.key) == 20) {
                            list.add(prefs.getIntSafe("dz.login.gy.award"));
                        } else if (getLoginWayCode(loginWayBean.key) == 2) {
                            list.add(prefs.getIntSafe("dz.login.qq.award"));
                        } else if (getLoginWayCode(loginWayBean.key) == 16) {
                            list.add(prefs.getIntSafe("dz.login.oppo.award"));
                        } else if (getLoginWayCode(loginWayBean.key) == 1) {
                            list.add(prefs.getIntSafe("dz.login.wx.award"));
                        } else if (getLoginWayCode(loginWayBean.key) == 3) {
                            list.add(prefs.getIntSafe("dz.login.sina.award"));
                        } else if (getLoginWayCode(loginWayBean.key) == 22) {
                            list.add(prefs.getIntSafe("dz.login.xiaomi.award"));
                        }
                    }
                }
                // Checked before Collections.max, which throws on an empty list.
                if (list.size() > 0) {
                    return Collections.max(list);
                }
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return 0;
    }


    /**
     * True when a login-way list is cached. Without a cache it is still true for the first four
     * packages listed in getAppId.
     */
    public static boolean hasLoginWays(Context mContext) {
        AppPrefs accountPref = AppPrefs.initWithContext(mContext);
        String loginWays = accountPref.getString("sp.login.ways.json.array");
        String packageName = DeviceUtils3.getPackageNameSafe(mContext);
        boolean isFindPkg = TextUtils.equals(packageName, "COM.ISHUGUI".toLowerCase()) || TextUtils.equals(packageName, "COM.AIKAN".toLowerCase()) || TextUtils.equals(packageName, "COM.KKYD".toLowerCase()) || TextUtils.equals(packageName, "COM.DZMF.ZMFXSDQ".toLowerCase());
        return !TextUtils.isEmpty(loginWays) || isFindPkg;
    }

    /**
     * Runs the action recorded by setPendingAction, with mContext as the launching activity. Cases
     * 9, 10, 11 and 13 read their data from mContext's own intent, so that activity must have been
     * started with those extras; when they are missing, nothing is launched.
     */
    public void handlePendingAction(Activity mContext) {
        switch (pendingAction) {
            case 1:
                mContext.startActivity(new Intent(mContext, CloudBookShelfActivity.class));
                break;
            case 2:
                mContext.startActivity(new Intent(mContext, AcountSafeActivity.class));
                break;
            case 4:
                EventBusUtils.sendMessage(30024, "MainShelfFragment", null);
                break;
            case 5:
                PersonAccountActivity.launch(mContext);
                break;
            case 6:// 到支付逻辑
                // The listener cannot travel inside an intent, so it is handed over through a
                // static field on RechargeListPresenterImpl before the activity starts.
                Intent it = new Intent(mContext, RechargeListActivity.class);
                RechargeListPresenterImpl.listener = listener;
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.putExtra("action", action);
                it.putExtra("sourceWhere", sourceWhere);
                it.putExtra("recharge_type", rechargeType);
                it.putExtra("selectedCouponId", selectedCouponId);
                if (params != null) {
                    // is_login is written into the params map given to setLoginParams: "1" when a
                    // bound account is signed in, otherwise "2".
                    params.put("is_login", AppPrefs.initWithContext(mContext).isBindAccountLoggedIn() ? "1" : "2");
                    it.putExtra("params", params);
                }
                if (!TextUtils.isEmpty(trackId)) {
                    it.putExtra("trackId", trackId);
                }
                it.putExtra("operatefrom", operateFrom);
                mContext.startActivity(it);
                ActivityNavigator.showActivity(mContext);
                break;
            case 7:
                EventBusUtils.sendMessage(30028, "CenterDetailActivity", null);
                break;
            case 8:
                mContext.startActivity(new Intent(mContext, PersonOpenVIpActivity.class));
                ActivityNavigator.showActivity(mContext);
                break;
            case 10:

                if (mContext != null && mContext.getIntent() != null) {
                    Intent intent = mContext.getIntent();
                    String book_id = intent.getStringExtra("tag_book_id");

                    if (!TextUtils.isEmpty(book_id)) {
                        String content = intent.getStringExtra("tag_content");
                        float score = intent.getFloatExtra("tag_score", 0);
                        String book_name = intent.getStringExtra("tag_book_name");
                        String comment_id = intent.getStringExtra("tag_comment_id");
                        // -1 stands for a missing comment type.
                        int type = intent.getIntExtra("tag_comment_type", -1);
                        BookCommentSendActivity.launch(mContext, book_id, content, score, book_name, comment_id, type);
                    }
                }

                break;

            case 9:

                if (mContext != null && mContext.getIntent() != null) {
                    Intent intent = mContext.getIntent();
                    String book_id = intent.getStringExtra("tag_book_id");
                    String book_name = intent.getStringExtra("tag_book_name");
                    int type = intent.getIntExtra("tag_comment_type", -1);

                    if (!TextUtils.isEmpty(book_id)) {
                        CommentSendPresenter.checkAndSendComment(mContext, book_id, book_name, type);
                    }
                }

                break;
            case 11:

                if (mContext != null && mContext.getIntent() != null) {
                    BookCommentInfo bookCommentInfo = (BookCommentInfo) mContext.getIntent().getSerializableExtra("commentInfo");

                    if (bookCommentInfo != null) {
                        CommentItemView.showCommentDetail(mContext, bookCommentInfo, 3);

                    }
                }
                break;

            case 12:
                SpHelper.launch(mContext, true);
                break;
            case 13:
                Intent webIntent = mContext.getIntent();
                if (webIntent != null) {
                    String url = webIntent.getStringExtra("url");
                    HashMap<String, String> priMap = null;
                    try {
                        // A value of another type makes the cast throw. priMap then stays null and
                        // is still passed to showWithPriMap.
                        priMap = (HashMap<String, String>) webIntent.getSerializableExtra("priMap");
                    } catch (Throwable ignored) {
                    }
                    if (!TextUtils.isEmpty(url)) {
                        CenterDetailActivity.showWithPriMap(mContext, url, priMap);
                    }
                }

                break;
            case 15:
                Intent intent = new Intent(mContext, PersonOpenVIpActivity.class);
                intent.putExtra("tab", 1);
                mContext.startActivity(intent);
                ActivityNavigator.showActivity(mContext);
                break;
            default:
                break;

        }

        // Reset after every case, including unlisted codes, so each setPendingAction triggers at
        // most one run.
        pendingAction = 0;
    }

    /**
     * Listens for the WeChat auth result, which arrives as an app-local broadcast. Any earlier
     * receiver is removed first, so at most one is ever registered.
     */
    public final void registerWechatReceiver() {

        unregisterWechatReceiver(AppState.getAppContext());
        wechatReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }

                String action = intent.getAction();
                // The action filter already limits delivery, and these checks guard against any
                // other action reaching onReceive.
                if (!TextUtils.isEmpty(action)
                        && TextUtils.equals(action, "wechate.call.back.state.broadcast")) {

                    if (TextUtils.equals(action, "wechate.call.back.state.broadcast")) {

                        // Unregisters on the first matching broadcast, so the receiver is
                        // one-shot. An err_code the switch does not list still removes it but
                        // leaves the callback untouched.
                        unregisterWechatReceiver(context);
                        // A missing err_code extra reads as -1, which falls to the default case.
                        int errCode = intent.getIntExtra("err_code", -1);
                        switch (errCode) {
                            case 0:
                                /***用户同意*/
                                String code = intent.getStringExtra("code");
                                // Consent that arrives without a code is reported as an error for
                                // way 1.
                                if (!TextUtils.isEmpty(code)) {
                                    if (callback != null) {
                                        callback.onComplete(code, 1);
                                        callback = null;
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onError(1, "获取微信code失败");
                                        callback = null;
                                    }
                                }
                                break;
                            case 1:
                                /***用户取消*/
                                if (callback != null) {
                                    callback.onCancel(1);
                                    callback = null;
                                }
                                break;
                            case 2:
                                /***授权失败*/


                                if (callback != null) {
                                    callback.onError(1, "授权失败");
                                    callback = null;
                                }
                                break;
                            default:
                                break;
                        }

                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("wechate.call.back.state.broadcast");
        filter.addCategory(Intent.CATEGORY_DEFAULT);

        // From API 33 the flagged overload is used. RECEIVER_NOT_EXPORTED stops other apps from
        // delivering this broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppState.getAppContext().registerReceiver(wechatReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            AppState.getAppContext().registerReceiver(wechatReceiver, filter);
        }

    }

    /**
     * Null-safe. An exception from unregistering a receiver that was never registered on this
     * context is swallowed, and the field is cleared either way.
     */
    public static void unregisterWechatReceiver(Context context) {
        if (wechatReceiver != null) {
            try {
                context.unregisterReceiver(wechatReceiver);
            } catch (Exception ignored) {
            }
            wechatReceiver = null;
        }

    }


    /**
     * Call this before the login whose pendingAction is 6, so the recharge context is in place
     * when handlePendingAction runs.
     */
    public void setLoginParams(Listener listener, int action, String sourceWhere, HashMap<String, String> params, String trackId, String operatefrom, int rechargeType, String selectedCouponId) {
        this.rechargeType = rechargeType;
        this.listener = listener;
        this.action = action;
        this.sourceWhere = sourceWhere;
        this.params = params;
        this.trackId = trackId;
        this.operateFrom = operatefrom;
        this.selectedCouponId = selectedCouponId;
    }

    public void setPendingAction(int pendingAction) {
        this.pendingAction = pendingAction;
    }

    /**
     * Leaves rechargeType, action and selectedCouponId as they are; the next setLoginParams
     * overwrites them.
     */
    public void clearLoginParams() {
        listener = null;
        sourceWhere = null;
        params = null;
        trackId = null;
        operateFrom = null;
    }

    /**
     * Same as loginWithType with an empty type.
     */
    public void login(final Activity mContext, final int loginWayCode, final String appId, LoginCallback callback) {
        loginWithType(mContext, loginWayCode, appId, "", callback);
    }

    /**
     * Starts the login for loginWayCode and returns at once. The outcome reaches loginCallback
     * later through the shared callback field. A callback still waiting from an earlier login is
     * replaced and hears nothing more. Any code not handled below does nothing.
     */
    public void loginWithType(final Activity mContext, final int loginWayCode, final String appId, String type, LoginCallback loginCallback) {
        try {
            if (this.callback != null) {
                this.callback = null;
            }
            this.callback = loginCallback;
            if (loginWayCode == 1) {
                try {
                    IWXAPI wxApi = WXAPIFactory.createWXAPI(mContext, appId);
                    // WeChat must be installed and report an API level at or above this threshold.
                    // Otherwise an error is reported and no request is sent.
                    boolean isWxInstalled = wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= 620823552;
                    if (isWxInstalled) {
                        wxApi.registerApp(appId);
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_demo_test";
                        wxApi.sendReq(req);
                        // Registered right after sendReq. The reply comes later as the broadcast
                        // that this receiver handles.
                        registerWechatReceiver();
                    } else {
                        if (this.callback != null) {
                            this.callback.onError(1, "您还没有安装微信或者微信版本过低");
                            this.callback = null;
                        }
                    }
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    if (this.callback != null) {
                        this.callback.onError(1, "登录失败，请稍后重试");
                        this.callback = null;
                    }
                }
            } else if (loginWayCode == 2) {
                try {
                    // The result comes back through qqListener.
                    Tencent tencent = Tencent.createInstance(appId, mContext);
                    tencent.login(mContext, "get_simple_userinfo", qqListener);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    if (this.callback != null) {
                        this.callback.onError(2, "登录失败，请稍后重试");
                        this.callback = null;
                    }
                }


            } else if (loginWayCode == 16) {
                // Code 16 chains three asynchronous calls: doLogin, then getGameCenterToken, then
                // gameCenterLoginWithToken, which reports the ssoid and user name. A failure at
                // any step reports an error for way 16.
                RechargeManager.getInstance().getGameCenterSdk(mContext).doLogin(mContext, new ApiCallback() {
                    @Override
                    public void onFailure(String s, int i) {
                        if (callback != null) {
                            callback.onError(16, "登录失败，请稍后重试");
                            callback = null;
                        }
                        ALog.info("GameCenterSDK:doGetTokenAndSsoid:doLogin:s:" + s + " i" + i);
                    }

                    @Override
                    public void onSuccess(String s) {
                        ALog.info("GameCenterSDK:doLogin:s:" + s);
                        getGameCenterToken(mContext);
                    }
                });
            } else if (loginWayCode == 20) {
                EventManager.getInstance().login(mContext, new LoginListener() {
                });

            } else if (loginWayCode == 22) {

                XmLySdkApi sdkApi = ApiFactory.getXmlyApi();
                if (sdkApi == null || !sdkApi.isSupport()) {
                    return;
                }

                sdkApi.miLogin(mContext, new MiLoginListener() {
                    @Override
                    public void loginSuccess(String uid, String uname, String token) {
                        if (callback != null) {
                            callback.onComplete(uid, "", "", uname, 22);
                            callback = null;
                        }
                    }

                    @Override
                    public void loginFail(int errorCode) {
                        if (callback != null) {
                            String message = "登录失败，请稍后重试";
                            // Error code -3006 selects the other message, and it is still reported
                            // through onError rather than onCancel.
                            if (errorCode == -3006) {
                                message = "登录取消";
                            }
                            callback.onError(22,
                                    message);
                            callback = null;
                        }
                    }
                });
            } else if (loginWayCode == 10) {
                try {
                    // The handler is handed to the host activity, which passes it the sign-in
                    // result.
                    SelviVelUtils.AuthResultHandler resultHandler = SelviVelUtils.createAuthHandler(new app.selvivel.LoginCallback() {
                        @Override
                        public void onLoginSuccess(int retCode, LoginUserInfo userInfo) {
                            // Only retCode 0 together with a non-null user counts as success here.
                            if (userInfo == null || retCode != 0) {
                                return;
                            }
                            String url = userInfo.getAvatarUri();
                            String userName = userInfo.getDisplayName();
                            ALog.debug("华为帐号登录成功，昵称：" + userName + "，openid:"
                                    + userInfo.getOpenId() + "，头像url:" + url);
                            if (callback != null) {
                                // The avatar URL goes in the uid position, and openByType is left
                                // empty.
                                callback.onComplete(userInfo.getOpenId(), "", url, userName, 10);
                                callback = null;
                            }
                        }

                        @Override
                        public void onLoginFailed(int errorCode) {
                            ALog.debug("signIn---error: " + errorCode);
                            if (callback != null) {
                                callback.onError(10, "登录失败，请重试");
                                callback = null;
                            }
                        }
                    });
                    // Only these two activity types can hold the handler. From any other activity
                    // the sign-in still starts, but no handler is attached.
                    if (mContext instanceof LoginActivity) {
                        ((LoginActivity) mContext).setHwLoginResultCallBack(resultHandler);
                    } else if (mContext instanceof AcountSafeActivity) {
                        ((AcountSafeActivity) mContext).setHwLoginResultCallBack(resultHandler);
                    }
                    SelviVelUtils.startSignIn(mContext);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    if (this.callback != null) {
                        this.callback.onError(10, "登录失败，请稍后重试");
                        this.callback = null;
                    }
                }
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);

        }
    }

    /**
     * Checks the channel name first, then the value from DeviceUtils3.getNonNullValue(), against
     * oppoChannels. A match on either gives true.
     */
    public final boolean isOppoChannel(Context context) {
        boolean result = false;
        String channelCode = DeviceUtils3.getChannelName(context);
        for (String str : oppoChannels) {
            if (TextUtils.equals(str, channelCode)) {
                result = true;
                ALog.verbose("LoginWayUtils.isOppoLy is oppo channel");
                break;
            }
        }
        if (!result) {
            String userChannelNum = DeviceUtils3.getNonNullValue();
            for (String str : oppoChannels) {
                if (TextUtils.equals(str, userChannelNum)) {
                    ALog.verbose("LoginWayUtils.isOppoLy is oppo channel. for native channel");
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Same two-step match as isOppoChannel, but against hmsChannels.
     */
    public final boolean isHmsChannel(Context context) {
        boolean result = false;
        String channelCode = DeviceUtils3.getChannelName(context);
        for (String str : hmsChannels) {
            if (TextUtils.equals(str, channelCode)) {
                result = true;
                ALog.verbose("LoginWayUtils.isHMSAgentServer is hw channel");
                break;
            }
        }
        if (!result) {
            String userChannelNum = DeviceUtils3.getNonNullValue();
            for (String str : hmsChannels) {
                if (TextUtils.equals(str, userChannelNum)) {
                    ALog.verbose("LoginWayUtils.isHMSAgentServer is hw channel. for native channel");
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Starts SelviVelUtils only on matched channels. Any Throwable is printed and ignored, so
     * application startup continues.
     */
    public void initHms(Application application) {
        try {
            if (isHmsChannel(application)) {
                SelviVelUtils.init(application);
                ALog.debug("HMS HMSAgent init");
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Disconnects SelviVelUtils only on matched channels, ignoring any Throwable in the same way
     * as initHms.
     */
    public void destroyHms(Application application) {
        try {
            if (isHmsChannel(application)) {
                SelviVelUtils.disconnect();
                ALog.debug("HMS HMSAgent destroy");
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the update check only on matched channels and only when DeviceUtils3.isHonorDevice() is
     * true.
     */
    public void onActivityResume(Activity activity) {
        try {
            if (isHmsChannel(activity) && DeviceUtils3.isHonorDevice()) {
                SelviVelUtils.checkUpdate(activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The channel check and the game-center init run through TaskExecutor rather than inline on
     * the caller's thread. The context is captured for that later run.
     */
    public void checkOppoLogin(Context context) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isOppoChannel(context)) {
                    RechargeManager.getInstance().initGameCenter(context);
                }

            }
        });
    }

    /**
     * Second step of the code-16 login: fetches token and ssoid, then passes them to
     * gameCenterLoginWithToken. Unparsable JSON reports an error, while missing fields become ""
     * through optString and are passed on.
     */
    public final void getGameCenterToken(final Activity mContext) {
        RechargeManager.getInstance().getGameCenterSdk(mContext).doGetTokenAndSsoid(new ApiCallback() {
            @Override
            public void onFailure(String s, int i) {
                ALog.info("GameCenterSDK:doGetTokenAndSsoid:onFailure:s:" + s + " i" + i);
                if (callback != null) {
                    callback.onError(16, "登录失败，请稍后重试");
                    callback = null;
                }
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String token = jsonObject.optString("token");
                    String ssoid = jsonObject.optString("ssoid");
                    ALog.info("GameCenterSDK:doGetTokenAndSsoid: ssoid" + ssoid);
                    gameCenterLoginWithToken(mContext, token, ssoid);
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(16, "登录失败，请稍后重试");
                        callback = null;
                    }
                }
            }
        });
    }

    /**
     * Final step of the code-16 login. The ssoid becomes the first argument of onComplete,
     * alongside userName, and optString gives "" for missing keys.
     */
    public final void gameCenterLoginWithToken(final Activity mContext, String token, String ssoid) {
        ReqUserInfoParam param = new ReqUserInfoParam(token, ssoid);
        RechargeManager.getInstance().getGameCenterSdk(mContext).doGetUserInfo(param, new ApiCallback() {
            @Override
            public void onFailure(String s, int i) {
                ALog.info("GameCenterSDK:doGetUserInfo:onFailure:s:" + s + " i" + i);
                if (callback != null) {
                    callback.onError(16, "登录失败，请稍后重试");
                    callback = null;
                }
            }

            @Override
            public void onSuccess(String s) {
                ALog.info("GameCenterSDK:doGetUserInfo:info:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String userName = jsonObject.optString("userName");
                    String userId = jsonObject.optString("ssoid");
                    if (callback != null) {
                        callback.onComplete(userId, "", "", userName, 16);
                        callback = null;
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(16, "登录失败，请稍后重试");
                        callback = null;
                    }
                }

            }
        });
    }

    /**
     * Unlike getAwardMax, this checks every award key, whether or not that login way is offered.
     * The list always has eight items, so Collections.max cannot throw on an empty list.
     */
    public boolean hasAwardConfigured() {
        ArrayList<Integer> list = new ArrayList<Integer>();
        Context mContext = AppState.getAppContext();
        AppPrefs prefs = AppPrefs.initWithContext(mContext);
        list.add(prefs.getIntSafe("dz.login.wx.award"));
        list.add(prefs.getIntSafe("dz.login.sina.award"));
        list.add(prefs.getIntSafe("dz.login.qq.award"));
        list.add(prefs.getIntSafe("dz.login.phone.award"));
        list.add(prefs.getIntSafe("dz.login.cmcc.award"));
        list.add(prefs.getIntSafe("dz.login.oppo.award"));
        list.add(prefs.getIntSafe("dz.login.xiaomi.award"));
        list.add(prefs.getIntSafe("dz.login.gy.award"));
        // True when any of the eight prefs is positive, e.g. all zero except dz.login.cmcc.award
        // at 5 still gives true.
        return Collections.max(list) > 0;
    }

}
