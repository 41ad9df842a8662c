package com.tormedex.pay;

/**
 * Outcome of taking a book through the order flow (a limited-free claim in the store): success,
 * or failure with a message for the user (may be empty).
 */
public interface LoadBookListener {
    void onSuccess();

    void onFail(String message);
}
