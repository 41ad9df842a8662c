/*
 * Shows one category page as two lists: rank types on the left (RankTypeAdapter) and a two-column
 * grid on the right (MainTypeRightAdapter) that can load more rows. The arguments bundle supplies
 * the rank types, the topic and category lists, and the category id, name and position. Choosing a
 * rank of type 3 loads books over the network through RankListPresenter, which replies through
 * showRankList, showRankTop, stopLoadMore, onError and showEmpty. A type 4 rank shows the merged
 * local topic and category list instead, but waits until the page is visible to the user. parentId
 * and secondId from the last type 3 choice are reused by retry, load more and getPI.
 */
package com.tormedex.fragment;

import app.presenter.RankListPresenter;
import app.presenter.RankListPresenterImpl;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.fragment.main.AbsFragment;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.common.NetworkUtils;

import app.adapter.RankTypeAdapter;
import app.adapter.MainTypeRightAdapter;

import app.base.AppState;

import app.model.TypedBean;

import app.view.RankView;

/**
 * @description 类别分行数据
 */
@SensorsDataFragmentTitle(title = "NativeTypeNewContentFragment")

public class NativeTypeNewContentFragment extends AbsFragment implements RankView {

    public RecyclerView recyclerView;
    public PullLoadMoreRecyclerViewLinearLayout pullLoadMoreLayout;
    public RankTypeAdapter rankAdapter;
    public MainTypeRightAdapter contentAdapter;
    public LinearLayout loadingLayout; // 数据加载中布局
    public DianzhongDefaultView noNetView; // 网络异常布局
    public RankListPresenter presenter;

    /**
     * Set only by a type-3 rank selection and read later by retry, load more and buildKey.
     */
    public String parentId = "";
    public String secondId = "";
    public String categoryId = "";
    public String categoryName = "";
    public String categoryPos = "";
    /**
     * Built once by readDataList and shown whenever a type-4 rank is chosen.
     */
    public List<TypedBean> dataList;
    /**
     * A type-4 rank chosen while the page was hidden; setUserVisibleHint applies it once the page
     * becomes visible.
     */
    public MainTypeBean.RankTypeBean pendingRankType;
    public long lastClickTime = 0L;
    public boolean isUserVisible;
    /**
     * Set once a type-4 list has been shown, so later visibility changes do not show it again.
     */
    public boolean hasLoadedRank;


    @Override
    public String getTagName() {
        return "NewMainTypeContentFragment";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_typecontent_new, container, false);
    }

    @Override
    public void initData(View view) {
        Bundle bundle = getArguments();
        // With no arguments nothing is set up, the presenter stays null, and onDestroy checks for
        // that.
        if (null == bundle) {
            return;
        }
        presenter = new RankListPresenterImpl(this);
        ArrayList<MainTypeBean.RankTypeBean> rankList = (ArrayList<MainTypeBean.RankTypeBean>) bundle.getSerializable("rankList");
        readDataList(bundle);
        categoryId = (String) bundle.get("categoryId");
        categoryName = (String) bundle.get("categoryName");
        categoryPos = (String) bundle.get("categoryPos");
        // Uses contentAdapter and pullLoadMoreLayout from initView, so initView must already have
        // run.
        pullLoadMoreLayout.setAdapter(contentAdapter);
        initRankTabs(rankList);
        // The large serialized lists are dropped from the arguments once rankAdapter and dataList
        // have received them.
        getArguments().remove("rankList");
        getArguments().remove("topicList");
        getArguments().remove("categoryList");
    }

    @Override
    public void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewList);
        pullLoadMoreLayout = (PullLoadMoreRecyclerViewLinearLayout) view.findViewById(R.id.recyclerViewDetail);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getContext());
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayout);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // Each position takes a span out of the grid's 2 columns, as reported by contentAdapter.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The field is read on every layout call, not when the lookup is created, so
                // assigning contentAdapter just below is enough.
                return contentAdapter.getSpanSize(position);
            }
        });
        contentAdapter = new MainTypeRightAdapter(getActivity());
        pullLoadMoreLayout.setLayoutManager(layoutManager);
        noNetView = (DianzhongDefaultView) view.findViewById(R.id.defaultview_nonet);
        loadingLayout = (LinearLayout) view.findViewById(R.id.linearlayout_loading);
    }

    public void initRankTabs(List<MainTypeBean.RankTypeBean> rankList) {
        if (rankAdapter == null) {
            rankAdapter = new RankTypeAdapter(getContext());
        }
        // With a null or empty rank list no adapter is attached and no rank is selected, so the
        // current visibility stays as it is.
        if (null != rankList && rankList.size() > 0) {
            rankAdapter.setItems(rankList);
            rankAdapter.setListener(new RankTypeAdapter.RankClickListener() {
                @Override
                public void onRankClick(MainTypeBean.RankTypeBean rank) {
                    onRankSelected(rank);
                }
            });
            recyclerView.setAdapter(rankAdapter);

            showView();
            // The first rank is selected automatically, which starts a load for type 3 or a local
            // display for type 4.
            selectFirstRank(rankList.get(0));
        }
    }

    public String buildKey() {
        // Gives, for example, "12_34" for parentId "12" and secondId "34", or "12_" when secondId
        // is empty.
        return parentId + "_" + secondId;
    }


    public void onRankSelected(MainTypeBean.RankTypeBean rank) {
        if (rank == null) {
            return;
        }
        presenter.setRankType(rank);
        // Scrolls the grid back to the top so a new rank's rows start at the beginning.
        pullLoadMoreLayout.scrollToPosition(0);
        int rankType = rank.type;
        // Only types 3 and 4 change the content; for any other type only the presenter's rank and
        // the scroll position change.
        if (rankType == 3) {
            parentId = rank.parentId;
            secondId = rank.secondId;
            loadData(parentId, secondId, false);
        } else if (rankType == 4) {
            // shown later, once the page becomes visible
            if (!isUserVisible) {
                // Only the latest hidden type-4 choice is kept; it replaces any earlier pending
                // one.
                pendingRankType = rank;
                return;
            }
            showRankList(rank, dataList, false);
            // The local list is complete, so the pull-to-load-more footer is turned off.
            disableLoadMore();
            showView();
            hasLoadedRank = true;
        }
    }

    public final void loadData(String parentId, String secondId, boolean isLoadmore) {
        // Offline load more shows a message and ends the footer spinner while keeping the rows; an
        // offline first load shows the error view instead.
        if (isLoadmore) {
            if (NetworkUtils.isNetworkAvailable(AppState.getAppContext())) {
                presenter.loadRankBooks(parentId, secondId, true);
            } else {
                showMessage(R.string.net_work_notuse);
                stopLoadMore();
            }
        } else {
            if (NetworkUtils.isNetworkAvailable(AppState.getAppContext())) {
                // A first-page load shows only the loading layout until the presenter calls back.
                loadingLayout.setVisibility(View.VISIBLE);
                pullLoadMoreLayout.setVisibility(View.GONE);
                noNetView.setVisibility(View.GONE);
                presenter.loadRankBooks(parentId, secondId, false);
            } else {
                onError();
            }
        }
    }

    public final void selectFirstRank(MainTypeBean.RankTypeBean rank) {
        onRankSelected(rank);
    }

    @Override
    public void dismissProgress() {
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPI() {
        // When either id is set the key is "parentId_secondId"; otherwise the value comes from the
        // parent class.
        if (!TextUtils.isEmpty(parentId) || !TextUtils.isEmpty(secondId)) {
            return buildKey();
        }
        return super.getPI();
    }

    public final void disableLoadMore() {
        pullLoadMoreLayout.setHasMore(false);
    }

    @Override
    public void showRankTop(RankTopResBeanInfo rankTopResBeanInfo) {
        // Load more stays on only while the response reports more data.
        pullLoadMoreLayout.setHasMore(rankTopResBeanInfo.isMoreData());
    }

    @Override
    public void showRankList(MainTypeBean.RankTypeBean rankType, final List<TypedBean> list, boolean isMore) {
        // Falls back to index 0 when no rank adapter exists.
        int selectedIndex = 0;
        if (rankAdapter != null) {
            selectedIndex = rankAdapter.getSelectedIndex();
        }
        // !isMore is passed as the adapter's isUpdate: a first page replaces the rows, a further
        // page is appended.
        contentAdapter.updateData(list, rankType, categoryId, categoryName, categoryPos, !isMore, selectedIndex);
    }

    // 将专题和分类列表各自加上标题后合并
    public final void readDataList(Bundle bundle) {
        // The order is title 1, topics, title 2, categories; with 3 topics and 5 categories there
        // are 10 entries, and a missing list also leaves out its title.
        dataList = new ArrayList<>();
        ArrayList<TypedBean> topicLists = (ArrayList<TypedBean>) bundle.getSerializable("topicList");
        ArrayList<TypedBean> subLists = (ArrayList<TypedBean>) bundle.getSerializable("categoryList");
        if (null != topicLists) {
            MainTypeBean.TypeTitleBean topicTitle = new MainTypeBean.TypeTitleBean(1);
            dataList.add(topicTitle);
            dataList.addAll(topicLists);
        }
        if (null != subLists) {
            MainTypeBean.TypeTitleBean typenameTitle = new MainTypeBean.TypeTitleBean(2);
            dataList.add(typenameTitle);
            dataList.addAll(subLists);
        }
    }

    @Override
    public void setListener(View view) {
        noNetView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                noNetView.setVisibility(View.GONE);
                // Retries with the ids of the last type-3 choice, which are still empty if no
                // type-3 rank has been chosen.
                loadData(parentId, secondId, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        pullLoadMoreLayout.setAllReference(false);
        pullLoadMoreLayout.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Load more asks the presenter for the next page of the same parentId and
                // secondId.
                loadData(parentId, secondId, true);
            }
        });

        contentAdapter.setItemClickListener(new MainTypeRightAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, TypedBean bean, int position) {
                long clickTime = System.currentTimeMillis();
                // Taps less than 1000 ms after the last accepted tap are ignored: with
                // lastClickTime at 5000, a tap at 5800 is dropped and one at 6100 is accepted.
                if ((clickTime - lastClickTime) < 1000) {
                    return;
                }
                lastClickTime = clickTime;
                // No navigation happens while there is no activity or while it is finishing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                presenter.onItemClick(bean, position, categoryId, categoryName, categoryPos);
            }
        });
    }

    @Override
    public void stopLoadMore() {
        pullLoadMoreLayout.setPullLoadMoreCompleted();
    }

    @Override
    public void showLoadProgresss() {
        if (loadingLayout.getVisibility() == View.GONE) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ALog.d("setUserVisibleHint::" + isVisibleToUser + "   " + categoryName);
        this.isUserVisible = isVisibleToUser;

        // A deferred type-4 rank is applied only on becoming visible, and only if no type-4 list
        // has been shown yet.
        if (isVisibleToUser && !hasLoadedRank && pendingRankType != null) {
            onRankSelected(pendingRankType);
        }
    }

    @Override
    public void showView() {
        pullLoadMoreLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        noNetView.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        // getString needs an attached fragment and throws when the fragment is not added, so late
        // presenter callbacks are ignored.
        if (isAdded()) {
            loadingLayout.setVisibility(View.GONE);
            pullLoadMoreLayout.setVisibility(View.GONE);
            noNetView.setImageviewMark(R.drawable.ic_default_nonet);
            noNetView.settextViewTitle(getString(R.string.string_nonetconnect));
            noNetView.setTextviewOper(getString(R.string.string_reference));
            noNetView.setOprateTypeState(View.VISIBLE);
            noNetView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null when initData found no arguments.
        if (null != presenter) {
            presenter.destroy();
        }
    }

    @Override
    public void showEmpty() {
        // The same attachment guard as onError; the empty state has no retry button.
        if (isAdded()) {
            pullLoadMoreLayout.setVisibility(View.GONE);
            noNetView.setImageviewMark(R.drawable.ic_default_empty);
            noNetView.settextViewTitle(getString(R.string.string_vip_empty));
            noNetView.setOprateTypeState(View.GONE);
            noNetView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }
}
