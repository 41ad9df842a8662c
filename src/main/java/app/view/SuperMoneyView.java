/*
 * Contract for a membership purchase screen: shows a SuperMoneyBean and pay ways, VIP open options
 * with selection by index, progress and loading dialogs, data and pay errors, and can finish;
 * getSuperMoney lets the presenter read a SuperMoneyBean back from the view.
 */
package app.view;

import android.app.Activity;

import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.SuperPayWayBean;
import com.tormedex.bean.VipOpenListBeanInfo;

import presenter.BaseView;

public interface SuperMoneyView extends BaseView {
    void showSuperMoney(SuperMoneyBean superMoneyBean);

    void showPayWay(SuperPayWayBean superPayWayBean);

    void showLoadProgress();

    void dissLoadProgress();

    void showDataError(String msg);

    void setVipOpenData(VipOpenListBeanInfo vipOpenListBeanInfo);

    void setSelection(int index);

    SuperMoneyBean getSuperMoney();

    void showLoaddingDialog();

    void hideLoaddingDialog();

    Activity getHostActivity();

    void showVipOpenItem(VipOpenListBeanInfo.VipOpenListBean chooseOpenBean);

    void showPayError(String message);

    void finishActivity();

}
