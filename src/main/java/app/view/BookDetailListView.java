package app.view;

import com.tormedex.bean.BookDetailInfoResBean;

import java.util.List;

import presenter.BaseView;

public interface BookDetailListView extends BaseView {

    String getBooksId();

    /**
     * canLoadMore tells whether more pages remain; setBooksData's isRefresh tells a first page
     * from a further one, so callers supply the two apart.
     */
    void setLoadMore(boolean canLoadMore);

    void setBooksData(List<BookDetailInfoResBean> list, boolean isRefresh);

    void referenceAdapter();

    void stopReference();

    void showEmptyView();

    void showNoNetView();
}
