/*
 * Contract for a paged voucher list: loading, no-network, tips and empty states; record pages
 * carry an isMore flag and has-more is set separately.
 */
package app.view;

import com.tormedex.bean.VouchersListBean;

import presenter.BaseView;

import java.util.List;

public interface VouchersView extends BaseView {

    void showLoadProgress();

    void dismissLoadProgress();

    void showNoNetView();

    void showAllTips();

    void setRecordList(List<VouchersListBean> recordList,boolean isMore);

    void setHasMore(boolean hasMore);

    void stopLoadMore();

    void showEmptyView();
}
