/*
 * Category list callbacks: content, empty and error states, hiding loading, and rendering
 * MainTypeBean data.
 */
package app.view;

import com.tormedex.bean.MainTypeBean;

import presenter.BaseView;

public interface MainTypeListView extends BaseView {

    void showView();

    void showEmpty();

    void onError();

    void hideLoading();

    void showMainType(MainTypeBean data);
}
