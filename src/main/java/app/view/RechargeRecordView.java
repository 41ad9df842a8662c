package app.view;

import com.tormedex.bean.NewRechargeRecordBean;

import presenter.BaseView;

import java.util.List;

public interface RechargeRecordView extends BaseView {


    /**
     * isRefresh tells a first page, which replaces the rows, from a further one; whether more
     * pages follow comes separately through setHasMore.
     */
    void setRecordList(List<NewRechargeRecordBean> recordList,boolean isRefresh);

    void showEmptyView();

    void showNoNetView();

    void setHasMore(boolean hasMore);

    void stopLoadMore();
}
