/*
 * Equity award list callbacks: no-network and empty states, the item list, and stopReference.
 */
package app.view;

import com.tormedex.bean.EquityAwardItemInfo;

import java.util.List;

import presenter.BaseView;

public interface EquityListView extends BaseView {
    void showNoNetView();

    void showEmptyView();

    void setData(List<EquityAwardItemInfo> equityAwardItemInfoList);

    void stopReference();
}
