/*
 * Contract for a discover screen: binds a DiscoverInfo and toggles loading dialog, no-data and
 * empty views.
 */
package app.view;

import com.tormedex.activity.discover.DiscoverInfo;

import presenter.BaseView;

public interface DiscoverView extends BaseView {

    void setDiscoverInfo(DiscoverInfo discoverInfo);

    void showLoadDataDialog();

    void dismissLoadDataDialog();

    void showNoDataView();

    void hideEmptyView();
}
