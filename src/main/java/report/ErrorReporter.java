package report;

import android.content.Context;

import com.ipaynow.wechatpay.plugin.core.network.response.PayResponse;

import listener.PayListener;
import session.PaySession;

/**
 * Reports a payment that stopped before reaching WeChat: the session's listener gets a failed
 * result ("01") with the error code and message.
 */
public final class ErrorReporter {

    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    /**
     * @param context unused when null: the session's context is the payment's
     */
    public static void report(Context context, String errorCode, String message) {
        PayResponse response = new PayResponse();
        response.resultCode = "01";
        response.errorCode = errorCode;
        response.respMsg = message;
        debug.Log.log("pay error " + errorCode + ": " + message);
        PayListener listener = PaySession.getSession().getPayListener();
        if (listener != null) {
            listener.onPayResult(response);
        }
    }
}
