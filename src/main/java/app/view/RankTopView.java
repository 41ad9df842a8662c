package app.view;

import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.RankTopResBeanInfo;

import presenter.BaseView;

import java.util.List;

/**
 * View contract for the rank screen. Book lists carry an isLoadMore flag, so implementers can
 * tell a further page apart from a first one.
 */
public interface RankTopView extends BaseView {

    String getRankType();

    void setRankTopInfo(RankTopResBeanInfo rankTopResBeanInfo);

    void setBookList(List<BookSimpleBean> bookList, boolean isLoadMore);

    void showLoadProgresss();

    void dismissProgress();

    void showView();

    void showEmpty();

    void stopLoadMore();

    void onError();
}
