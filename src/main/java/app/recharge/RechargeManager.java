package app.recharge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dz.lib.utils.ALog;
import com.dzrecharge.constant.RechargeAction;
import com.dzrecharge.constant.RechargeMsgResult;
import com.nearme.game.sdk.GameCenterSDK;
import com.tormedex.recharge.RechargeObserver;

import java.util.HashMap;

import app.common.LoginWayUtils;

/**
 * Entry to the pay SDK: every recharge, VIP purchase and comic order goes through recharge (or
 * startRecharge), whose result reaches the page's RechargeObserver on the main thread. Billing
 * answers unpaid: the result is code 400 with err_code = the action's code and status 17 ("order
 * not completed"), and the request's own fields (user, money id, coupon, pay way) come back in
 * the result map as the pages read them.
 */
public class RechargeManager {

    /** Status of an order the pay SDK did not complete; the err_code's last two digits. */
    public static final int STATUS_UNPAID = 17;

    /** Result code of a failed request (200 paid, 311 status change). */
    public static final int RESULT_FAIL = 400;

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
        final RechargeMsgResult result = new RechargeMsgResult(params);
        result.resultCode = RESULT_FAIL;
        result.errorInfo.setErrCode(rechargeAction, STATUS_UNPAID);
        result.extraMap.put("errdes", "未完成充值，订单已取消");
        ALog.d("RechargeManager: " + rechargeAction + " answered unpaid, err_code " + result.errorInfo.getErrCode());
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
