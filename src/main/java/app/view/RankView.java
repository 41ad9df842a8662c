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
     * noResult travels alongside the lists, so an empty result can still carry rank info.
     */
    void showRankList(MainTypeBean.RankTypeBean rankInfos, List<TypedBean> mRankBeans, boolean noResult);

    void showEmpty();

    void onError();

    void stopLoadMore();

    void showRankTop(RankTopResBeanInfo info);

    Activity getActivity();
}
