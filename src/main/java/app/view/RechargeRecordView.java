package app.view;

import com.tormedex.bean.NewRechargeRecordBean;

import presenter.BaseView;

import java.util.List;

public interface RechargeRecordView extends BaseView {


    /**
     * The has-more flag arrives both with the list and separately through setHasMore.
     */
    void setRecordList(List<NewRechargeRecordBean> recordList,boolean isHasMore);

    void showEmptyView();

    void showNoNetView();

    void setHasMore(boolean hasMore);

    void stopLoadMore();
}
