package app.view;

import android.app.Activity;

import com.tormedex.bean.MainTypeBean;
import com.tormedex.bean.RankTopResBeanInfo;

import java.util.List;

import app.model.TypedBean;
import presenter.BaseView;

public interface RankView extends BaseView {

    void showLoadProgresss();

    void dismissProgress();

    void showView();

    /**
     * isMore is true for a further page, which is appended to the list rather than replacing it.
     */
    void showRankList(MainTypeBean.RankTypeBean rankInfos, List<TypedBean> mRankBeans, boolean isMore);

    void showEmpty();

    void onError();

    void stopLoadMore();

    void showRankTop(RankTopResBeanInfo info);

    Activity getActivity();
}
