package app.callback;

/**
 * Result of the check that a VIP order has been opened.
 */
public interface VipOpenCallback {
    void onSuccess();

    void onError();
}
