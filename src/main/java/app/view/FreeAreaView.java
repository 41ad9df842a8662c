/*
 * Contract for a paged free-area list of templates with a first-page flag and empty, no-network
 * and loading states; it hands its presenter log module and channel details.
 */
package app.view;

import android.app.Activity;

import com.tormedex.bean.Store.TempletInfo;

import presenter.BaseView;

import java.util.List;

public interface FreeAreaView extends BaseView {
    void setFreeAreaData(List<TempletInfo> templetInfos, boolean firstPage);

    void showNoNetView();

    void stopLoadMore();

    void showEmptyView();

    void finishThisActivity();

    String getLogModule();

    String getChannelID();

    String getChannelName();

    void showReturnTop();

    Activity getActivity();

    String getChannelPosition();

    String getChannelTemID();

    void dismissLoading();
}
