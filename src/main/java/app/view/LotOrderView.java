/*
 * Lot order page callbacks with data error, finish and a navigator host.
 */
package app.view;

import com.dzorder.netbean.PayLotOrderPageBeanInfo;

import navigation.ActivityNavigator;
import presenter.BaseView;

public interface LotOrderView extends BaseView{
    /**
     * isPay is a String here but an int in setSerialLotOrderInfo, so the two callers encode it
     * differently.
     */
    void setSingleLotOrderInfo(PayLotOrderPageBeanInfo payLotOrderPageBeanInfo, boolean isFree, String isPay);

    void setSerialLotOrderInfo(PayLotOrderPageBeanInfo payLotOrderPageBeanInfo, boolean isFree, int isPay);

    void showDataError();

    ActivityNavigator getHostActivity();

    void finish();
}
