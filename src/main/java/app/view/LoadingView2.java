/*
 * Loading view that shows, dismisses or fails loading and receives LastUnPayInfo.
 */
package app.view;

import com.tormedex.bean.LastUnPayInfo;

import presenter.BaseView;

public interface LoadingView2 extends BaseView {

    void showLoading();

    void dismissLoading();

    void loadFail();

    void returnLastUnPayInfo(LastUnPayInfo lastUnPayInfo);
}
