/*
 * Contract for a paged third-level consumption list, shaped like the second-level one but with
 * ConsumeThirdBean pages: loading, no-network, tips, empty, refresh and has-more flags, finish.
 */
package app.view;

import android.app.Activity;

import com.tormedex.bean.ConsumeThirdBean;

import presenter.BaseView;

import java.util.List;

public interface ThirdConsumeView extends BaseView {

    void showLoadProgress();

    void dismissLoadProgress();

    void showNoNetView();

    void showAllTips();

    void showNoDataView();

    void setBookConsumeSum(List<ConsumeThirdBean> consumeThirdBeen, boolean refresh);

    void setHasMore(boolean hasMore);

    void stopLoadMore();

    Activity getActivity();

    void finish();

}
