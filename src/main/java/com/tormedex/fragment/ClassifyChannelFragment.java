/*
 * Shows one category tab's book list, with a filter header and a floating copy of that header.
 * initView finds the views and creates the ClassifyPresenter. initData reads the Bundle that
 * ClassifyFragment.buildPagerItems writes, then either shows the books passed in or loads the
 * category. The presenter's results come in through the ClassifyView methods, which show books,
 * end paging or show the error view. ClassifyScrollListener compares the list's scroll offset with
 * headerHeight, which the header callbacks measure after a delay, and moves the header's suspend
 * view into suspendView or back; suspendShown and suspendHidden stop those moves from repeating on
 * every scroll event.
 */
package com.tormedex.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.analytics2.StatisticsManager;
import app.common.NetworkUtils;
import app.model2.ValueHolder;
import app.presenter.ClassifyPresenter;
import app.ui.ToastHelper;
import app.view.ClassifyView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.classify.ClassifyBook;
import com.tormedex.bean.classify.ClassifyLevelTwo;
import com.tormedex.bean.classify.ClassifyRank;
import com.tormedex.bean.classify.ClassifyStatus;
import com.tormedex.fragment.main.AbsFragment;
import com.tormedex.view.ClassifyHeaderView;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;

@SensorsDataFragmentTitle(title = "ClassifyChannelFragment")
public class ClassifyChannelFragment extends AbsFragment implements ClassifyView {


    //悬浮头容器
    public FrameLayout suspendView;
    //列表顶部header
    public ClassifyHeaderView headerView;
    //列表顶部header高度
    public int headerHeight;
    /**
     * Paged list. Its load-more callback asks the presenter for the next page, and noMore,
     * stopLoad and showEmpty reset its loading and has-more flags.
     */
    public PullLoadMoreRecyclerViewLinearLayout recyclerLayout;
    public ClassifyPresenter presenter;
    /**
     * This tab's index in the parent's category list, as a string; "0" makes initData show the
     * books from the Bundle instead of loading them.
     */
    public String categoryPos;
    public String categoryId;
    public String categoryName;
    public DianzhongDefaultView noNetView;
    public View loadingView;
    /**
     * Both flags start false, so the first scroll event always runs either the show or the hide
     * branch; after that each branch runs only when the state flips.
     */
    public boolean suspendShown;
    public boolean suspendHidden;
    /**
     * Filter state handed to the presenter in initData; its sixth and fourth slots get the
     * category name and id.
     */
    public ValueHolder filter;
    /**
     * Only read by getPS, which writes "-1" here when it is null or empty.
     */
    public String rankId;

    @Override
    public String getTagName() {
        return "ClassifyChannelFragment";
    }

    @Override
    public boolean isCustomPv() {
        return true;
    }

    /**
     * Logs a page view tagged with type "2", once per onResume.
     */
    public final void requestData() {
        HashMap<String, String> m = new HashMap<>();
        m.put("type", "2");
        StatisticsManager.getInstance().logPv(this, m, null);
    }

    /**
     * With no network it shows the no-network view instead. The retry button on that view calls
     * this method again, so a retry while still offline shows the view again.
     */
    public void loadPage() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            presenter.setOidAndLoad(categoryId);
        } else {
            onError();
        }
    }

    public final void setListVisible(boolean visible) {
        recyclerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showClassifyBooks(int refreshType, ArrayList<ClassifyBook> books) {
        // has-more is only switched on for a non-empty page. A null or empty page leaves the flag
        // as it was and still goes to the presenter.
        if (books != null && books.size() > 0) {
            recyclerLayout.setHasMore(true);
        }

        presenter.showBooks(refreshType, books);
    }

    @Override
    public String getPI() {
        return presenter.buildOidKey();
    }

    @Override
    public String getPS() {

        // The defaults are written back to the fields, so later reads also see "-1"; categoryId
        // "12" with no rankId gives "12_-1".
        if (TextUtils.isEmpty(categoryId)) {
            categoryId = "-1";
        }

        if (TextUtils.isEmpty(rankId)) {
            rankId = "-1";
        }

        return categoryId + "_" + rankId;
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_classify_channel, container, false);
    }

    @Override
    public void initData(View rootView) {
        // loadingView and presenter come from initView, so initView must have run first.
        // getArguments is used without a null check, so the Bundle is required.
        loadingView.setVisibility(View.VISIBLE);
        setListVisible(false);
        Bundle bundle = getArguments();
        categoryPos = bundle.getString("categoryPos");
        categoryId = bundle.getString("categoryId");
        categoryName = bundle.getString("categoryName");
        ArrayList<ClassifyLevelTwo> categoryList = (ArrayList<ClassifyLevelTwo>) bundle.getSerializable("categoryList");
        ArrayList<ClassifyRank> rankList = (ArrayList<ClassifyRank>) bundle.getSerializable("rankList");
        ArrayList<ClassifyStatus> statusList = (ArrayList<ClassifyStatus>) bundle.getSerializable("statusList");
        ArrayList<ClassifyBook> bookList = (ArrayList<ClassifyBook>) bundle.getSerializable("bookList");
        filter = new ValueHolder();
        presenter.setFilterView(filter);
        filter.sixth = categoryName;
        filter.fourth = categoryId;
        presenter.showClassifyHeader(categoryList, rankList, statusList, categoryId, categoryName, categoryPos);

        //第一个分类直接展示传入的书籍数据
        if ("0".equals(categoryPos)) {
            // Refresh type 17 is passed as it stands. The first tab skips the network and shows
            // its list at once; other tabs keep the loading view up and the list hidden until
            // showView is called.
            presenter.showBooks(17, bookList);
            showView();
        } else {
            loadPage();
        }
    }


    @Override
    public void initView(View rootView) {
        recyclerLayout = rootView.findViewById(R.id.pullLoadMoreRecyclerViewLinearLayout);
        loadingView = rootView.findViewById(R.id.view_loading);
        recyclerLayout.setAllReference(false);
        recyclerLayout.setLinearLayout();
        noNetView = rootView.findViewById(R.id.defaultview_nonet);
        presenter = new ClassifyPresenter(this);
        suspendView = rootView.findViewById(R.id.fl_suspend_view);
        // The presenter gets the same list that setListener and the scroll listener work on.
        presenter.setRecyclerView(recyclerLayout);
    }

    @Override
    public void addHeaderView(ClassifyHeaderView headerView) {
        this.headerView = headerView;
        //头部有子view布局，需要等布局加载完成后才能得到布局高度
        headerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Until this runs, headerHeight keeps its old value (0 the first time), so any
                // positive scroll offset shows the floating header.
                headerHeight = ClassifyChannelFragment.this.headerView.getAllRecyclerViewHeight();
            }
        }, 500);
    }

    @Override
    public void removeHeaderView(ClassifyHeaderView headerView) {
        // Does the same as addHeaderView: it stores the passed view and measures its height again
        // after 500 ms, so the scroll threshold follows the header's new content.
        this.headerView = headerView;
        //头部有子view布局，需要等布局加载完成后才能得到布局高度
        headerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                headerHeight = ClassifyChannelFragment.this.headerView.getAllRecyclerViewHeight();
            }
        }, 500);
    }

    @Override
    public void noMore() {

        // Posted to the list's queue so the reset and the toast run on the UI thread after the
        // current pass; paging stays off until something sets has-more again.
        recyclerLayout.post(new Runnable() {
            @Override
            public void run() {
                recyclerLayout.setPullLoadMoreCompleted();
                recyclerLayout.setIsLoadMore(false);
                recyclerLayout.setHasMore(false);
                ToastHelper.showShortResource(R.string.no_more_data);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.clearRequests();
    }


    @Override
    public void onError() {
        setListVisible(false);
        noNetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        requestData();
    }

    @Override
    public void setListener(View rootView) {
        // Pull-to-refresh does nothing here; only load-more reaches the presenter.
        recyclerLayout.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                presenter.loadNextPage();
            }
        });

        noNetView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                noNetView.setVisibility(View.GONE);
                loadPage();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        recyclerLayout.addOnScrollListener(new ClassifyScrollListener());
    }

    @Override
    public void showEmpty() {
        // Unlike stopLoad, this clears has-more and enables the footer, and it runs at once
        // instead of being posted.
        recyclerLayout.setPullLoadMoreCompleted();
        recyclerLayout.setIsLoadMore(false);
        recyclerLayout.setHasMore(false);
        if (presenter != null) {
            presenter.enableAdapterFooter();
        }
    }

    @Override
    public void showView() {
        loadingView.setVisibility(View.GONE);
        setListVisible(true);
    }

    @Override
    public void stopLoad() {
        // Ends the current load-more but leaves has-more as it is, so reaching the end can load
        // again; the footer is disabled.
        recyclerLayout.post(new Runnable() {
            @Override
            public void run() {
                recyclerLayout.setPullLoadMoreCompleted();
                recyclerLayout.setIsLoadMore(false);
                if (presenter != null) {
                    presenter.disableAdapterFooter();
                }

            }
        });
    }

    public class ClassifyScrollListener extends RecyclerView.OnScrollListener {

        public ClassifyScrollListener() {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int offset = computeScrollOffset();
            if (offset > headerHeight) {
                showSuspendHeader();
            } else {
                hideSuspendHeader();
            }
        }

        /**
         * Treats every row as having the height of the first visible row: offset = position ×
         * height − top. Position 3, height 200 and top −50 give 650, which is above a headerHeight
         * of 500. An empty list gives position −1 and no view, so the result is 0.
         */
        public final int computeScrollOffset() {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerLayout.getLayoutManager();

            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            View firstView = layoutManager.findViewByPosition(firstPosition);

            int height = firstView != null ? firstView.getHeight() : 0;


            int top = firstView != null ? firstView.getTop() : 0;

            return firstPosition * height - top;
        }

        /**
         * 展示悬浮header
         */
        public final void showSuspendHeader() {
            // The header's suspend view is moved into suspendView; hideSuspendHeader empties the
            // container and asks headerView to take the view back.
            if (!suspendShown && headerView != null) {
                View view = headerView.getSuspendView();
                suspendView.removeAllViews();
                suspendView.addView(view);
                suspendView.setVisibility(View.VISIBLE);
                suspendShown = true;
                suspendHidden = false;
            }
        }

        /**
         * 隐藏悬浮header
         */
        public final void hideSuspendHeader() {
            if (!suspendHidden && headerView != null) {
                suspendView.setVisibility(View.GONE);
                suspendView.removeAllViews();
                headerView.restoreSuspendView();
                suspendHidden = true;
                suspendShown = false;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Exposure is reported each time scrolling comes to rest rather than on every scroll
            // step; super is called only for the other states.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                super.onScrollStateChanged(recyclerView, newState);
            } else {
                //当列表滚动停止后，上报运营位曝光
                presenter.reportScreenExposure();
            }
        }
    }
}
