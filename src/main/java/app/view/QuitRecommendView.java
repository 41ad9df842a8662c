/*
 * Quit-recommend view: progress, error, bound data, and a callback after a book change succeeds.
 */
package app.view;

import com.tormedex.bean.QuitReCommandBean;

import presenter.BaseView;

public interface QuitRecommendView extends BaseView {

    void showLoadProgress();

    void showError();

    void bindData(QuitReCommandBean bookQuitRecommendInfo);

    void changeBookSuccess(QuitReCommandBean.BookInfo bookInfo);
}
