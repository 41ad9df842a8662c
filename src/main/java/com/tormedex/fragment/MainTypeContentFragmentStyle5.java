/*
 * Shows all categories in one flat four-column grid. showMainType flattens MainTypeBean into a
 * single list in which each category index entry is followed by its topic entries, which are
 * skipped for ad-free users, and then by its detail entries. That list is handed to
 * MainTypeStyle5Adapter. loadData asks the MainTypeLoader for fresh data when online, or feeds it
 * the cached response for key "264" when offline, and shows the error view if neither is possible.
 * The fragment registers on the event bus in initView and unregisters in onDestroy, and a recharge
 * event with code 30125 reloads it.
 */
package com.tormedex.fragment;

import app.presenter.MainTypeLoaderImpl;
import app.presenter.MainTypeLoader;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import java.util.List;

import app.base.AppState;

import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.NetworkUtils;
import app.common.DensityUtils;

import app.adapter.MainTypeStyle5Adapter;

import app.widget.EdgeSpacingDecoration;

import app.view.MainTypeSimpleView;

@SensorsDataFragmentTitle(title = "MainTypeContentFragmentStyle5")
public class MainTypeContentFragmentStyle5 extends AbsFragment implements MainTypeSimpleView {
    public RelativeLayout contentLayout;
    public RecyclerView detailList;
    public DianzhongDefaultView noNetView;
    public LinearLayout loadingLayout;
    public MainTypeStyle5Adapter adapter;
    public MainTypeLoader presenter;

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
    public void showMainType(MainTypeBean data) {
        List<Object> list = new ArrayList<>();

        for (MainTypeBean.CategoryIndexBean bean : data.getCategoryNameList()) {
            list.add(bean);

            // Topic entries are only included for users who are not ad-free. For example, a
            // category A with two topics and three details yields A, t1, t2, d1, d2, d3, while for
            // an ad-free user it yields A, d1, d2, d3. The preference is re-read for each
            // category.
            if (!AppPrefs.initWithContext(getContext()).isAdFreeUser()) {
                ArrayList<MainTypeBean.CategoryTopicBean> categoryTopicList = data.getCategoryTopicList(bean);
                if (categoryTopicList != null) {
                    list.addAll(categoryTopicList);
                }
            }
            ArrayList<MainTypeBean.CategoryDetailItemBean> categoryDetailList = data.getCategoryDetailByCategoryName(bean);
            if (categoryDetailList != null) {
                list.addAll(categoryDetailList);
            }
        }
        adapter.setItems(list);
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main_typecontent_style5, container, false);

        return view;
    }

    @Override
    public void initData(View view) {
        // The loader and adapter are created here and the adapter is attached to detailList, which
        // initView must already have found, before the first loadData.
        presenter = new MainTypeLoaderImpl(this);
        adapter = new MainTypeStyle5Adapter(getContext());
        detailList.setAdapter(adapter);
        loadData();
    }

    @Override
    public void initView(View view) {
        EventBusUtils.register(this);
        detailList = (RecyclerView) view.findViewById(R.id.recyclerViewDetail);
        contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
        noNetView = (DianzhongDefaultView) view.findViewById(R.id.defaultview_nonet);
        loadingLayout = (LinearLayout) view.findViewById(R.id.linearlayout_loading);

        // The same 6dp value, converted to pixels, is used both as the spacing between items and
        // as the edge offset.
        int spaceWidth = 6;
        int realSpace = DensityUtils.dip2px(mActivity, spaceWidth);
        int offset = DensityUtils.dip2px(mActivity, spaceWidth);

        detailList.addItemDecoration(new EdgeSpacingDecoration(realSpace,offset));
        // Four columns, scrolling vertically and not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4,RecyclerView.VERTICAL,false);
        detailList.setLayoutManager(layoutManager);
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
        // Guarded with isAdded because getString needs an attached fragment.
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
        // Only a recharge event with request code 30125 reloads the data.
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
    public void setListener(View view) {
        noNetView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noNetView.setVisibility(View.GONE);
                loadData();
            }
        });
    }


    /**
     * Online, loadMainType(null) fetches fresh data. Offline, the cached response stored under
     * "264" is parsed with loadFromJson, and a missing or empty entry falls through to onError.
     */
    public final void loadData() {
        if (NetworkUtils.isNetworkAvailable(AppState.getAppContext())) {
            presenter.loadMainType(null);
        } else {
            HttpCacheInfo cacheInfo = BookDataStore.findHttpCache(AppState.getAppContext(), 264 + "");
            if (cacheInfo != null && !TextUtils.isEmpty(cacheInfo.response)) {
                presenter.loadFromJson(cacheInfo.response);
            } else {
                onError();
            }

        }
    }

    @Override
    public void showEmpty() {
        // The empty state reuses the no-network view with the empty image, the
        // no-consumption-record title and the retry button hidden.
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
        return MainTypeContentFragmentStyle5.class.getSimpleName();
    }

    @Override
    public boolean isCustomPv() {
            return true;
    }
}
