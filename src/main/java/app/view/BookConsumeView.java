/*
 * Contract a presenter drives for a paged per-book consumption list: loading, no-network, tips and
 * empty states, plus page data with refresh and has-more flags.
 */
package app.view;

import android.app.Activity;

import com.tormedex.bean.ConsumeBookSumBean;

import presenter.BaseView;

import java.util.List;

public interface BookConsumeView extends BaseView {

    void showLoadProgress();

    void dismissLoadProgress();

    void showNoNetView();

    void showAllTips();

    void showNoDataView();

    void setBookConsumeSum(List<ConsumeBookSumBean> consumeBookSumBeens, boolean refresh);

    void setHasMore(boolean hasMore);

    void stopLoadMore();

    Activity getActivity();
}
