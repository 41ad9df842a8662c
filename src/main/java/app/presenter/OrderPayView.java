package app.presenter;

import com.dzorder.netbean.ComicPayOrderBeanInfo;

import java.util.HashMap;

/**
 * The order screen contract: load, refresh, pay or cancel, show order and gift info, and supply
 * request params.
 */
public interface OrderPayView {
    void loadOrder();

    void refreshOrder();

    void confirmPay();

    void cancelPay();

    boolean isLoading();

    void showLoading();

    void hideLoading();

    /**
     * type selects the kind of message shown alongside the text.
     */
    void showMessage(int type, String message);

    void showOrderInfo(ComicPayOrderBeanInfo comicPayOrderBeanInfo,
                                      String wxhappyGiftPrices, boolean useWxHappyGift);

    void updateOrderInfo(ComicPayOrderBeanInfo comicPayOrderBeanInfo, boolean useWxHappyGift);

    void onDestroy();

    HashMap<String, String> getParams();
}
