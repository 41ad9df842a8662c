package com.tormedex.pay;

import java.util.Map;

/**
 * Result of a pay request: success with its code and the cashier's result map, or failure with
 * the result map (error code and message); on the way it may report status changes (the order is
 * being checked) and the recharge status.
 */
public interface Listener {
    void onSuccess(int code, Map<String, String> map);

    void onFail(Map<String, String> map);

    /** A status message while the order is checked; nothing by default. */
    default void onStatusChange(int code, Map<String, String> map) {
    }

    /** A step of the recharge (started, paying...); nothing by default. */
    default void onRechargeStatus(int code, Map<String, String> map) {
    }
}
