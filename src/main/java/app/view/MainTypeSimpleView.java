/*
 * Declares the same five methods as MainTypeListView under a separate type.
 */
package app.view;

import com.tormedex.bean.MainTypeBean;

import presenter.BaseView;

public interface MainTypeSimpleView   extends BaseView{

    void showView();

    void showEmpty();

    void onError();

    void hideLoading();

    void showMainType(MainTypeBean data);
}
