/*
 * Contract for a paged video flow: sets data with a refresh flag, toggles load-more, empty and
 * no-network states.
 */
package app.view;

import com.tormedex.bean.VideoFlowBean;

import presenter.BaseView;

public interface VideoFlowView extends BaseView {

    void setVideoFlowData(VideoFlowBean videoFlowBean, boolean isRefresh);

    void setLoadMore(boolean hasMore);

    void stopReference();

    void showEmptyView();

    void showNoNetView();

}
