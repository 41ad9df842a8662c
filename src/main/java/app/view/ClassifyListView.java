/*
 * Classification list callbacks: show content, empty or error, hide loading, and render classify
 * data.
 */
package app.view;

import com.tormedex.bean.classify.ClassifyBean;

import presenter.BaseView;

public interface ClassifyListView extends BaseView{

    void showView();

    void showEmpty();

    void onError();

    void hideLoading();

    void showClassify(ClassifyBean data);
}
