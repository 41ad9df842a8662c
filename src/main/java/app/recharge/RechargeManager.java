package app.recharge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dz.lib.utils.ALog;
import com.dzrecharge.RechargeSdk;
import com.dzrecharge.constant.RechargeAction;
import com.dzrecharge.constant.RechargeMsgResult;
import com.nearme.game.sdk.GameCenterSDK;
import com.tormedex.recharge.RechargeObserver;

import java.util.HashMap;

import app.common.LoginWayUtils;

/**
 * Entry to the pay SDK: every recharge, VIP purchase and comic order goes through recharge (or
 * startRecharge), which hands the order to the SDK (RechargeSdk); its result reaches the page's
 * RechargeObserver on the main thread, with the request's own fields (user, money id, coupon, pay
 * way) in the result map as the pages read them.
 */
public class RechargeManager {

    /** Login-way code of the OPPO game centre (LoginWayUtils). */
    public static final int LOGIN_WAY_OPPO = 16;

    private static final RechargeManager INSTANCE = new RechargeManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context appContext;

    public static RechargeManager getInstance() {
        return INSTANCE;
    }

    /** Called at start with the launching activity; keeps the application context. */
    public void init(Activity activity) {
        if (activity != null) {
            appContext = activity.getApplicationContext();
        }
    }

    /**
     * Places the order described by params for the given action (a RechargeAction ordinal) and
     * tells observer the outcome.
     */
    public void recharge(Context context, HashMap<String, String> params, int action, final RechargeObserver observer) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
        final RechargeAction rechargeAction = RechargeAction.getByOrdinal(action);
        final RechargeMsgResult result = RechargeSdk.pay(params, rechargeAction);
        ALog.d("RechargeManager: " + rechargeAction + " answered " + result.resultCode + ", err_code " + result.errorInfo.getErrCode());
        if (observer == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                observer.update(result);
            }
        });
    }

    /** Same as recharge: the order pages start their payment with this name. */
    public void startRecharge(Context context, HashMap<String, String> params, int action, RechargeObserver observer) {
        recharge(context, params, action, observer);
    }

    /** The OPPO game-centre SDK (sign-in for the OPPO channel). */
    public GameCenterSDK getGameCenterSdk(Context context) {
        return GameCenterSDK.getInstance();
    }

    /** Initialises the OPPO game-centre SDK with the app's secret for that login way. */
    public void initGameCenter(Context context) {
        String secret = LoginWayUtils.getAppId(context, LOGIN_WAY_OPPO);
        GameCenterSDK.init(secret != null ? secret : "", context);
    }
}
