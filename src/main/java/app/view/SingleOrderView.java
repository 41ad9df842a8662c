/*
 * Single order page: fills order info with a lottery flag, reports data errors, and finishes with
 * a success flag.
 */
package app.view;

import com.dzorder.netbean.PaySingleOrderBeanInfo;

import navigation.ActivityNavigator;
import presenter.BaseView;

public interface SingleOrderView extends BaseView {
    void setViewOrderInfo(PaySingleOrderBeanInfo paySingleOrderPageBeanInfo, boolean isLottery);

    void showDataError();

    void finishWithParam(boolean isSuccessful);

    ActivityNavigator getHostActivity();
}
