package app.presenter;

import com.dzorder.netbean.ComicPayOrderBeanInfo;

import java.util.HashMap;

/**
 * The comic order screen's presenter contract: set up from the intent, track the page, create and
 * check the order and pay it, report a failed pay, and supply the request params.
 */
public interface OrderPayView {
    void onPayStart();

    void onPayEnd();

    void onPayRetry();

    void onPayDone();

    boolean isPaying();

    void showLoading();

    void hideLoading();

    /**
     * statusCode is the pay status the failure is reported with, beside the text.
     */
    void onPayError(int statusCode, String message);

    void onOrderCreated(ComicPayOrderBeanInfo comicPayOrderBeanInfo,
                                      String payType, boolean autoPay);

    void onOrderChecked(ComicPayOrderBeanInfo comicPayOrderBeanInfo, boolean autoPay);

    void onDestroy();

    HashMap<String, String> getParams();
}
