package com.tormedex.recharge;

import android.content.Context;

import com.dzrecharge.constant.RechargeAction;
import com.dzrecharge.constant.RechargeMsgResult;
import com.tormedex.pay.Listener;

import java.util.Map;

/**
 * Watches one pay request of a page and hands its result messages to the page's listener: code
 * 200 is success, 311 a status change, anything else a failure.
 */
public class RechargeObserver {

    public final Context context;
    public final Listener listener;
    public final RechargeAction action;

    public RechargeObserver(Context context, Listener listener) {
        this(context, listener, RechargeAction.RECHARGE);
    }

    public RechargeObserver(Context context, Listener listener, RechargeAction action) {
        this.context = context;
        this.listener = listener;
        this.action = action != null ? action : RechargeAction.NONE;
    }

    public Context getContext() {
        return context;
    }

    /** A result message of the request. */
    public void update(RechargeMsgResult result) {
        if (result == null) {
            return;
        }
        if (result.resultCode == 200) {
            onSuccess(result);
        } else if (result.resultCode == 311) {
            if (listener != null) {
                listener.onStatusChange(result.resultCode, result.extraMap);
            }
        } else {
            onErr(result, listener);
        }
    }

    /** The request was paid. */
    public void onSuccess(RechargeMsgResult result) {
        if (listener != null && result != null) {
            listener.onSuccess(action.ordinal(), result.extraMap);
        }
    }

    /** The request was not paid; the given listener is told. */
    public void onErr(RechargeMsgResult result, Listener target) {
        if (target != null && result != null) {
            target.onFail(result.extraMap);
        }
    }

    /** A failure given as a plain result map. */
    public void onFail(Map<String, String> result) {
        if (listener != null) {
            listener.onFail(result);
        }
    }
}
