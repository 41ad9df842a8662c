/*
 * Contract for a paged cloud shelf of reading records: set pages, remove single entries, refresh
 * the adapter, toggle load-more, and show empty or no-network states.
 */
package app.view;

import com.tormedex.bean.CloudShelfReadingRecordBookInfoBean;

import presenter.BaseView;

import java.util.List;

public interface CloudShelfView extends BaseView {

    void setShelfData(List<CloudShelfReadingRecordBookInfoBean> cloudShelfList, boolean isLoadMore);

    void deleteAdapterData(CloudShelfReadingRecordBookInfoBean infoBean);

    void referenceAdapter();

    void setLoadMore(boolean hasMore);

    void stopReference();

    void showEmptyView();

    void showNoNetView();

}
