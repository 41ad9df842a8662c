/*
 * Contract for a VIP opening list: sets data, progress, error message and empty states, and routes
 * to login.
 */
package app.view;

import com.tormedex.bean.VipOpenListBeanInfo;

import presenter.BaseView;

public interface VipOpenView extends BaseView {
    void setVipOpenData(VipOpenListBeanInfo vipOpenListBeanInfo);

    void showLoadProgress();

    void dissLoadProgress();

    void showDataError(String msg);

    void showEmpty();

    void vipOpenIntoLogin();
}
