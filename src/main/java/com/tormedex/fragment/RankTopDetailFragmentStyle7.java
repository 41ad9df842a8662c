/*
 * Shows a ranking's books beside a vertical column of second-level tabs, and loads pages through a
 * RankBookListLoader presenter that reports back through the RankTopView callbacks implemented
 * here. initData takes the ranking bean, an optional tab id, the update time and a store rank mark
 * from the arguments, builds the tabs and requests the first page. After that, tab taps and the
 * retry button reload the first page and load-more fetches the next one. rankId, secondId and
 * selectedName hold the current selection shared by these paths. The view callbacks switch among
 * the loading layout, the book list and the default view, and a first page can slide in a one-time
 * update-time banner.
 */
package com.tormedex.fragment;

import app.presenter.RankBookListLoader;
import app.presenter.RankBookListLoaderImpl;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.fragment.main.AbsFragment;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.base.AppState;

import app.common.DensityUtils;
import app.common.NetworkUtils;
import app.common.StyleConfig;
import app.common.TrackDataHelper;

import app.adapter.RankStyle7Adapter;
import app.adapter.BookStyle7ListAdapter;

import app.view.RankTopView;

/**
 * The analytics SDK tracks this screen under this fixed title.
 */
@SensorsDataFragmentTitle(title = "RankTopDetailFragmentStyle7")
public class RankTopDetailFragmentStyle7 extends AbsFragment implements RankTopView {

    /**
     * Exists only after initData has found arguments; onDestroy allows for it being null.
     */
    public RankBookListLoader presenter;
    /**
     * Value of the "storeRankMark" argument, returned as the rank type; it is null before initData
     * and also when the argument is absent.
     */
    public String storeRankMark;
    /**
     * Assigned in initData once the first load request has been made; setListener attaches no item
     * listener while it is null.
     */
    public BookStyle7ListAdapter bookAdapter;
    /**
     * Created on first use and kept for later calls of initSecondTabs.
     */
    public RankStyle7Adapter secondAdapter;

    /**
     * Holds the tab column, while pullLoadMoreLayout holds the book list.
     */
    public RecyclerView recyclerView;
    public PullLoadMoreRecyclerViewLinearLayout pullLoadMoreLayout;
    public LinearLayout loadingLayout;
    public DianzhongDefaultView defaultView;
    public TextView tipsView;

    public String rankId = "";
    /**
     * Current tab id. It can stay null when the "second" argument is missing and the ranking has
     * no tabs.
     */
    public String secondId = "";
    /**
     * Name of the tab last tapped. initData leaves it null, so the adapter gets null until
     * onSecondSelected runs.
     */
    public String selectedName;
    /**
     * Banner text from the "utime" argument; it may be null, and setBookList then skips the banner
     * just as it does for an empty value.
     */
    public String updateTime = "";

    @Override
    public String getRankType() {
        return storeRankMark;
    }

    /**
     * With rankId "7" and secondId "3" the key is "7_3". A null secondId becomes "null" in the
     * joined text, and the base class decides only when both ids are empty.
     */
    @Override
    public String getPI() {
        if (!TextUtils.isEmpty(rankId) || !TextUtils.isEmpty(secondId)) {
            return buildPageKey();
        }
        return super.getPI();
    }

    @Override
    public String getTagName() {
        return "RankTopDetailFragmentStyle6";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rank_top_style7, container, false);
    }

    @Override
    public void initData(View rootView) {
        Bundle arguments = getArguments();
        // Missing arguments leave the fragment without a presenter, tabs, load or book adapter.
        if (arguments != null) {
            presenter = new RankBookListLoaderImpl(this);
            RankTopResBeanInfo.RandTopBean top = (RankTopResBeanInfo.RandTopBean) arguments.getSerializable("top");
            // Without a ranking bean setup stops here, after the presenter has been created.
            if (top == null) {
                return;
            }
            
            String second = arguments.getString("second");
            updateTime = arguments.getString("utime");
            storeRankMark = arguments.getString("storeRankMark");

            List<RankTopResBeanInfo.RandSecondBean> randSecondBeans = top.rankSecondResBeans;
            rankId = top.id;
            // An empty "second" falls back to the first tab, when the tab list has one.
            secondId = TextUtils.isEmpty(second) && randSecondBeans != null && !randSecondBeans.isEmpty()
                    ? randSecondBeans.get(0).id : second;

            // The tab highlight is computed from the resolved secondId before the first load uses
            // that same id.
            initSecondTabs(randSecondBeans);
            loadBooks(rankId, secondId, false);
            
            bookAdapter = new BookStyle7ListAdapter(getActivity(), true, top);
            pullLoadMoreLayout.setAdapter(bookAdapter);
        }
    }
    
    public String buildPageKey() {
        return rankId + "_" + secondId;
    }

    /**
     * Highlights the tab matching secondId, or the first tab when none matches, and forwards taps
     * to onSecondSelected. A null list attaches neither an adapter nor a listener.
     */
    public void initSecondTabs(List<RankTopResBeanInfo.RandSecondBean> beans) {
        if (secondAdapter == null) {
            secondAdapter = new RankStyle7Adapter(getContext());
        }
        if (beans != null) {
            int selectedIndex = findSelectedIndex(beans);
            secondAdapter.setData(beans, selectedIndex);
            recyclerView.setAdapter(secondAdapter);

            secondAdapter.setListener(new RankStyle7Adapter.Style7ClickListener(){
                 @Override
                 public void onItemSelected(RankTopResBeanInfo.RandSecondBean bean) {
                     onSecondSelected(bean);
                 }
             });
        }
    }

    /**
     * Ignores a null bean. Otherwise it stores the tapped tab's id and name, then reloads from the
     * first page.
     */
    public void onSecondSelected(RankTopResBeanInfo.RandSecondBean bean) {
        if (bean == null) {
           return;
        }
        secondId = bean.id;
        selectedName = bean.name;
        loadBooks(rankId,secondId,false);
    }

    /**
     * For the first page, the loading layout is shown and the list and default view are hidden
     * before the request, or the no-network page appears when offline. For a next page the views
     * stay as they are; when offline a message is shown and the footer is reset through
     * stopLoadMore.
     */
    public final void loadBooks(String rankId, String secondId, boolean loadMore) {
        if (loadMore) {
            if (NetworkUtils.isNetworkAvailable(AppState.getAppContext())) {
                presenter.loadBookList(rankId, secondId, true);
            } else {
                showMessage(R.string.net_work_notuse);
                stopLoadMore();
            }
        } else {
            if (NetworkUtils.isNetworkAvailable(AppState.getAppContext())) {
                loadingLayout.setVisibility(View.VISIBLE);
                pullLoadMoreLayout.setVisibility(View.GONE);
                defaultView.setVisibility(View.GONE);
                presenter.loadBookList(rankId, secondId, false);
            } else {
                onError();
            }
        }
    }

    /**
     * Searches the tabs in order for an id equal to secondId and falls back to 0. With ids p, q
     * and secondId "q" it returns 1, and with no match it returns 0. Two null ids count as equal
     * under TextUtils.equals.
     */
    public final int findSelectedIndex(List<RankTopResBeanInfo.RandSecondBean> beans) {
        for (int i = 0; i < beans.size(); i++) {
            if (TextUtils.equals(beans.get(i).id, secondId)) {
                return i;
            }
        }
        return 0;
    }

    public final void showUpdateTips(String updateTime) {
        // The style5 configuration never shows the banner.
        if (TextUtils.equals("style5", StyleConfig.getStyleName())) {
            return;
        }
        // The banner needs a RankTopActivity host whose tips flag is not yet set and a fragment
        // visible to the user. The flag is set before animating, so later first pages in the same
        // activity show no banner.
        if (getActivity() != null && getActivity() instanceof RankTopActivity) {
            if (!((RankTopActivity) getActivity()).getTipsStatus() && getUserVisibleHint()) {
                ((RankTopActivity) getActivity()).setTipsStatus();
                tipsView.setText("更新时间：" + updateTime);
                showTipsWithAnimation();
            }
        }
    }

    public final void showTipsWithAnimation() {
        // Without an activity there is no context for dp conversion, so no banner is shown.
        if (getActivity() == null) {
            return;
        }
        // Slides the banner from 27dp above into place over 300 ms, makes it visible when the
        // slide starts and starts the hide animation when it ends.
        int toDistance = DensityUtils.dip2px(getActivity(), 27);
        ObjectAnimator animation = ObjectAnimator.ofFloat(tipsView, "translationY", -toDistance, 0).setDuration(300);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                tipsView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideTipsWithAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animation.start();
    }

    public final void hideTipsWithAnimation() {
        // If the activity is gone the banner is simply set to GONE.
        if (getActivity() == null) {
            tipsView.setVisibility(View.GONE);
            return;
        }
        int toDistance = DensityUtils.dip2px(getActivity(), 27);
        // Moves the banner back up 27dp over 400 ms and sets it to GONE at the end.
        ObjectAnimator animation = ObjectAnimator.ofFloat(tipsView, "translationY", 0, -toDistance).setDuration(400);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tipsView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // With the 1000 ms delay the banner stays visible for 300 + 1000 + 400 = 1700 ms in total.
        animation.setStartDelay(1000);
        animation.start();
    }

    /**
     * Passes straight through to the base class.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void dismissProgress() {
        // Hides the loading layout only if it is visible; the other two views are not touched.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerViewList);
        pullLoadMoreLayout = rootView.findViewById(R.id.recyclerViewDetail);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Tabs are laid out as a single vertical column.
        recyclerView.setLayoutManager(linearLayoutManager);

        pullLoadMoreLayout.setLinearLayout();
        defaultView = rootView.findViewById(R.id.defaultview_nonet);
        loadingLayout = rootView.findViewById(R.id.linearlayout_loading);
        tipsView = rootView.findViewById(R.id.rank_tips);
    }

    @Override
    public void onDestroy() {
        // Destroys the presenter only if initData created one.
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * getString requires an attached fragment, so nothing changes while detached. Otherwise the
     * no-network page is shown with a retry button, whose click hides the page and reloads the
     * first page.
     */
    @Override
    public void onError() {
        if (isAdded()) {
            loadingLayout.setVisibility(View.GONE);
            pullLoadMoreLayout.setVisibility(View.GONE);
            defaultView.setImageviewMark(R.drawable.ic_default_nonet);
            defaultView.settextViewTitle(getString(R.string.string_nonetconnect));
            defaultView.setTextviewOper(getString(R.string.string_reference));
            defaultView.setOprateTypeState(View.VISIBLE);
            defaultView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onRefresh is left empty, so a pull-down triggers nothing, while load-more fetches the next
     * page for the current rank and tab.
     */
    @Override
    public void setListener(View rootView) {
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
        public void onClick(View v) {
                defaultView.setVisibility(View.GONE);
                loadBooks(rankId,secondId,false);
                // Sends the click to the analytics SDK once the reload has been requested.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        pullLoadMoreLayout.setAllReference(false);
        pullLoadMoreLayout.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadBooks(rankId,secondId,true);
            }
        });

        // When initData stopped early, no book adapter exists and the item listener is skipped.
        if (bookAdapter == null) {
            return;
        }
        bookAdapter.setItemClickListener(new BookStyle7ListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BookSimpleBean bookInfo, int pos) {
                if (bookInfo != null) {
                    // Tracks the page before opening the detail screen for the tapped book's id.
                    TrackDataHelper.reportPage(getActivity());
                    BookDetailActivity.launch(getActivity(), bookInfo.bookId);
                }
            }
        });
    }

    /**
     * true goes to the adapter for a first page and false for a load-more page. The banner is
     * considered only on a first page and only when an update time exists.
     */
    @Override
    public void setBookList(List<BookSimpleBean> bookList, boolean isLoadMore) {
        bookAdapter.setData(bookList,!isLoadMore, selectedName);
        if (!isLoadMore && !TextUtils.isEmpty(updateTime)) {
            showUpdateTips(updateTime);
        }
    }

    @Override
    public void setRankTopInfo(RankTopResBeanInfo rankTopInfo) {
        // Sets whether the load-more footer may request further pages, using the response's
        // more-data flag.
        pullLoadMoreLayout.setHasMore(rankTopInfo.isMoreData());
    }

    @Override
    public void showEmpty() {
        // Under the same attachment guard, the empty page is shown without an operation button and
        // the loading layout is hidden.
        if (isAdded()) {
            pullLoadMoreLayout.setVisibility(View.GONE);
            defaultView.setImageviewMark(R.drawable.ic_default_empty);
            defaultView.settextViewTitle(getString(R.string.string_vip_empty));
            defaultView.setOprateTypeState(View.GONE);
            defaultView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadProgresss() {
        // Shows the loading layout if it is hidden and leaves the list and default view alone.
        if (loadingLayout.getVisibility() == View.GONE) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showView() {
        // The book list becomes visible and the loading layout and default view are hidden.
        pullLoadMoreLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
    }

    @Override
    public void stopLoadMore() {
        // Returns the footer to idle after a next-page attempt, including the offline case in
        // loadBooks.
        pullLoadMoreLayout.setPullLoadMoreCompleted();
    }

}
