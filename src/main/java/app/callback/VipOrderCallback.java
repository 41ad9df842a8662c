package app.callback;

/**
 * Progress of a VIP purchase started from an H5 page: started, the order id when the order is
 * made, or an error.
 */
public interface VipOrderCallback {
    void onStart();

    void onSuccess(String orderId);

    void onError();
}
