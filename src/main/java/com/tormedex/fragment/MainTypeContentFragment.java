/*
 * Shows a two-pane category screen in which categoryList holds the category index and detailList
 * holds the details of the selected category. Both RecyclerViews are handed to a
 * MainTypePresenter, which fills them through showCategoryIndex, showCategoryDetail and
 * showCategoryItem. loadData requests fresh data when the network is available; offline it replays
 * the cached response stored under key "264", and if that is missing it falls back to the
 * no-network view from onError. initView registers the fragment on the event bus, onDestroy
 * unregisters it, and a "type_turndzrecharge" event with request code 30125 reloads the data.
 */
package com.tormedex.fragment;

import app.presenter.CategoryView;
import app.presenter.MainTypePresenter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.fragment.main.AbsFragment;
import com.tormedex.view.DianzhongDefaultView;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

import java.util.ArrayList;

import app.base.AppState;

import app.common.BookDataStore;
import app.common.DeviceUtils2;
import app.common.NetworkUtils;
import app.common.DensityUtils;
import app.common.StyleConfig;

import app.widget.GridSpacingDecoration;

import app.view.MainTypeView;

@SensorsDataFragmentTitle(title = "MainTypeContentFragment")
public class MainTypeContentFragment extends AbsFragment implements MainTypeView {


    public RelativeLayout contentLayout;
    public RecyclerView categoryList;
    public RecyclerView detailList;
    public DianzhongDefaultView noNetView;
    public LinearLayout loadingLayout;
    /**
     * Declared as CategoryView, but initView always assigns a MainTypePresenter. It is created in
     * initView and used from initData on.
     */
    public CategoryView presenter;

    @Override
    public boolean needUmengPv() {
        return false;
    }



    /**
     * Despite its name, this shows the loading layout and hides the content and no-network views.
     */
    @Override
    public void hideLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        noNetView.setVisibility(View.GONE);
    }

    @Override
    public void showCategoryDetail(ArrayList<MainTypeBean.CategoryDetailItemBean> detailList, ArrayList<MainTypeBean.CategoryTopicBean> categoryTopicBeanList
            , String categoryPos, String subPos, String topPos) {
        // The parameter detailList shadows the field, so this.detailList is the RecyclerView and
        // detailList is the data list passed to the presenter.
        presenter.showCategoryDetail(this.detailList, detailList, categoryTopicBeanList, categoryPos, subPos, topPos);
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main_typecontent, container, false);

        return view;
    }

    @Override
    public void initData(View view) {

        // The RecyclerViews are bound before loadData so the presenter has somewhere to put
        // results when they arrive.
        presenter.bindRecyclers(categoryList, detailList);
        loadData();
    }

    @Override
    public void initView(View view) {
        EventBusUtils.register(this);
        categoryList = (RecyclerView) view.findViewById(R.id.recyclerViewList);
        detailList = (RecyclerView) view.findViewById(R.id.recyclerViewDetail);

        // On wide layouts the details get a two-column spacing decoration and asymmetric padding
        // of 20dp on the left and 15dp on the right.
        if (DeviceUtils2.isWideLayout()) {
            detailList.addItemDecoration(new GridSpacingDecoration(getContext(), 2));

            int paddingLeft = DensityUtils.dip2px(mActivity, 20);
            int paddingRight = DensityUtils.dip2px(mActivity, 15);
            detailList.setPadding(paddingLeft, 0, paddingRight, 0);
        }

        contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
        noNetView = (DianzhongDefaultView) view.findViewById(R.id.defaultview_nonet);
        loadingLayout = (LinearLayout) view.findViewById(R.id.linearlayout_loading);
        presenter = new MainTypePresenter(this);
        // This runs after the wide-layout branch, so under "style9" the 8dp padding on both sides
        // replaces the 20dp and 15dp padding.
        if (TextUtils.equals(StyleConfig.getStyleName(), "style9")) {
            int padding = DensityUtils.dip2px(AppState.getAppContext(), 8);
            detailList.setPadding(padding, 0, padding, 0);
        }
    }

    @Override
    public void showCategoryIndex(ArrayList<MainTypeBean.CategoryIndexBean> categoryIndexBean) {
        presenter.showCategoryIndex(categoryList, categoryIndexBean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

    }


    @Override
    public void onError() {
        // Guarded with isAdded because getString needs the fragment attached. A late callback
        // after detaching does nothing.
        if (isAdded()) {
            loadingLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);

            noNetView.setImageviewMark(R.drawable.ic_default_nonet);
            noNetView.settextViewTitle(getString(R.string.string_nonetconnect));
            noNetView.setTextviewOper(getString(R.string.string_reference));
            noNetView.setOprateTypeState(View.VISIBLE);
            noNetView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEventMainThread(EventMessage msg) {

        String type = msg.getType();
        int requestCode = msg.getRequestCode();
        // Only a recharge event with request code 30125 triggers a reload; every other event is
        // ignored.
        if ("type_turndzrecharge".equals(type)) {
            if (requestCode == 30125) {
                loadData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void showCategoryItem(MainTypeBean.CategoryIndexBean categoryIndexBean,int position) {
        presenter.onCategoryClick(categoryIndexBean,position);
    }

    @Override
    public void setListener(View view) {
        noNetView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noNetView.setVisibility(View.GONE);
                loadData();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * With a network, onSubTabChanged(null) asks the presenter for fresh data. Offline, the cached
     * response for key "264" is parsed through onTabChanged. A missing or empty cache entry shows
     * the error view.
     */
    public final void loadData() {
        if (NetworkUtils.isNetworkAvailable(AppState.getAppContext())) {
            presenter.onSubTabChanged(null);
        } else {
            HttpCacheInfo cacheInfo = BookDataStore.findHttpCache(AppState.getAppContext(), 264 + "");
            if (cacheInfo != null && !TextUtils.isEmpty(cacheInfo.response)) {
                presenter.onTabChanged(cacheInfo.response);
            } else {
                onError();
            }

        }
    }

    @Override
    public void showEmpty() {
        // Reuses the no-network view as the empty state, with the empty image, the
        // no-consumption-record title and no retry button.
        if (isAdded()) {
            contentLayout.setVisibility(View.GONE);

            noNetView.setImageviewMark(R.drawable.ic_default_empty);
            noNetView.settextViewTitle(getString(R.string.str_no_consumption_record));
            noNetView.setOprateTypeState(View.GONE);
            noNetView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showView() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        noNetView.setVisibility(View.GONE);
    }

    @Override
    public String getTagName() {
        return MainTypeContentFragment.class.getSimpleName();
    }

    @Override
    public boolean isCustomPv() {
        return true;

    }
}
