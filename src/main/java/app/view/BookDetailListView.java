package app.view;

import com.tormedex.bean.BookDetailInfoResBean;

import java.util.List;

import presenter.BaseView;

public interface BookDetailListView extends BaseView {

    String getBooksId();

    /**
     * The isLoadMore flag appears both here and in setBooksData, so callers supply it in both
     * places.
     */
    void setLoadMore(boolean isLoadMore);

    void setBooksData(List<BookDetailInfoResBean> list, boolean isLoadMore);

    void referenceAdapter();

    void stopReference();

    void showEmptyView();

    void showNoNetView();
}
