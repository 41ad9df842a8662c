/*
 * Contract for a paged second-level consumption list: loading, no-network, tips and empty states,
 * page data with refresh and has-more flags, plus finishing the screen.
 */
package app.view;

import android.app.Activity;

import com.tormedex.bean.ConsumeSecondBean;

import presenter.BaseView;

import java.util.List;

public interface SecondConsumeView extends BaseView {

    void showLoadProgress();

    void dismissLoadProgress();

    void showNoNetView();

    void showAllTips();

    void showNoDataView();

    void setBookConsumeSum(List<ConsumeSecondBean> consumeBookSumBeens, boolean refresh);

    void setHasMore(boolean hasMore);

    void stopLoadMore();

    Activity getActivity();

    void finish();

}
