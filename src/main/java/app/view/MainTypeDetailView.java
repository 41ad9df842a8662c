/*
 * Category detail page: load states, top filter data, a bottom book list delivered with a request
 * type, and a return-to-top button shown or hidden.
 */
package app.view;

import android.app.Activity;

import com.tormedex.bean.MainTypeDetailBean;

import java.util.ArrayList;

import presenter.BaseView;

public interface MainTypeDetailView extends BaseView {

    void showView();

    void showEmpty();

    void onError();

    void stopLoad();

    void noMore();

    Activity getActivity();

    void bindTopViewData(MainTypeDetailBean data, MainTypeDetailBean.FilterBean topInfoBean);

    void bindBottomBookInfoData(int requestType, ArrayList<MainTypeDetailBean.BookInfo> bookInfoBeanList);

    void showReturnTop();

    void hideReturnTop();

}
