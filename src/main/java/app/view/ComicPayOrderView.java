/*
 * Contract for a comic pay-order screen: shows order info with a success flag or an error, and can
 * finish itself.
 */
package app.view;

import com.dzorder.netbean.ComicPayOrderBeanInfo;

import navigation.ActivityNavigator;
import presenter.BaseView;

public interface ComicPayOrderView extends BaseView {

    void setViewOrderInfo(ComicPayOrderBeanInfo orderBeanInfo, boolean getDataSuccess);

    void showDataError();

    void finish();

    ActivityNavigator getHostActivity();
}
