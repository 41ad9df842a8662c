/*
 * Declares what a recharge screen exposes to its presenter. This covers showing the recharge list,
 * the selected amount and the payment dialog and result, and switching between the empty,
 * no-network and content states. It also covers load-more and loading controls, and queries for a
 * payment in progress, the page index and the book id.
 */
package app.presenter;

import com.tormedex.bean.recharge.RechargeMoneyBean;

import java.util.List;
import java.util.Map;

public interface RechargeView {
    void buttonRecharge(RechargeMoneyBean rechargeMoneyBean);

    void showRechargeList();

    void selectRechargeMoney(RechargeMoneyBean rechargeMoneyBean);

    void cancelAndFinish(String title);

    void showMessage(String message);

    void showEmpty();

    void showNoNetwork();

    void showContent();

    boolean isPaying();

    void showPayResult(String errorMsg, String resultStatus, int type);

    void showPayDialog();

    void showPayInfo(Map rechargeHfmmInfo);

    void showBookList(List<String> bookList);

    void stopLoadMore();

    int getPageIndex();

    void setLoadMoreEnabled(boolean enable);

    void showLoading();

    void hideLoading();

    void initTrackId();

    void showRechargeSuccess();

    String getBookId();

    void referencePay();

    void destroy();
}
