/*
 * Shows one ranking's book list next to a column of second-level tabs, and fetches pages through a
 * RankBookListLoader presenter that calls back into the RankTopView methods here. initData reads
 * the ranking bean and an optional tab id from the arguments, builds the tab column, starts the
 * first-page load and attaches the book adapter. Tapping a tab or the retry button reloads the
 * first page, and reaching the end of the list requests the next page. The fields rankId, secondId
 * and selectedName carry the current selection between these callbacks. loadBooks, onError,
 * showEmpty and showView each leave one of the loading layout, the book list and the default view
 * visible and hide the other two.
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

import app.common.DeviceUtils2;
import app.common.DensityUtils;
import app.common.NetworkUtils;
import app.common.StyleConfig;
import app.common.TrackDataHelper;

import app.adapter.RankStyle6Adapter;
import app.adapter.BookStyle6ListAdapter;

import app.view.RankTopView;

/**
 * The analytics SDK tracks this screen under this fixed title, and getTagName returns the same
 * string.
 */
@SensorsDataFragmentTitle(title = "RankTopDetailFragmentStyle6")
public class RankTopDetailFragmentStyle6 extends AbsFragment implements RankTopView {

    /**
     * Created in initData only when arguments exist, so it stays null otherwise; onDestroy checks
     * for that before destroying it.
     */
    public RankBookListLoader presenter;
    /**
     * Built in initData after the first load request has been issued; setListener skips the item
     * click listener while this is still null.
     */
    public BookStyle6ListAdapter bookAdapter;
    /**
     * Created once and reused if initSecondTabs runs again.
     */
    public RankStyle6Adapter secondAdapter;

    /**
     * Vertical column of second-level tabs; the books live in pullLoadMoreLayout instead.
     */
    public RecyclerView recyclerView;
    public PullLoadMoreRecyclerViewLinearLayout pullLoadMoreLayout;
    public LinearLayout loadingLayout;
    public DianzhongDefaultView defaultView;
    public TextView tipsView;

    // 当前榜单信息
    public String rankId = "";
    /**
     * Id of the current tab. It can be null when no "second" argument was given and the ranking
     * has no tabs, because the null argument is then kept.
     */
    public String secondId = "";
    /**
     * Name of the tab last tapped, passed to the book adapter; initData never sets it, so it stays
     * null until onSecondSelected runs.
     */
    public String selectedName;
    /**
     * Text for the update banner, taken from the "utime" argument; a missing argument leaves it
     * null, which setBookList treats the same as empty.
     */
    public String updateTime = "";

    /**
     * Once either id is known the key is rankId and secondId joined by "_", e.g. "12" and "" give
     * "12_", and a null secondId becomes the text "null"; with both ids empty the base class
     * supplies the key.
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
        return inflater.inflate(R.layout.fragment_rank_top_style6, container, false);
    }

    @Override
    public void initData(View rootView) {
        Bundle arguments = getArguments();
        // Without arguments nothing is set up: no presenter, tabs, load request or book adapter.
        if (arguments != null) {
            presenter = new RankBookListLoaderImpl(this);
            RankTopResBeanInfo.RandTopBean top = (RankTopResBeanInfo.RandTopBean) arguments.getSerializable("top");
            // A missing ranking bean ends setup after the presenter exists but before any tabs are
            // built or any load starts.
            if (top == null) {
                return;
            }
            
            String second = arguments.getString("second");
            updateTime = arguments.getString("utime");

            List<RankTopResBeanInfo.RandSecondBean> randSecondBeans = top.rankSecondResBeans;
            rankId = top.id;
            // Without a "second" argument the first tab is taken, when the second-level list has one.
            secondId = TextUtils.isEmpty(second) && randSecondBeans != null && !randSecondBeans.isEmpty()
                    ? randSecondBeans.get(0).id : second;

            // The tabs are built before the load so the highlighted index matches the secondId
            // that was just resolved, and the load uses that same id.
            initSecondTabs(randSecondBeans);
            loadBooks(rankId, secondId, false);
            
            bookAdapter = new BookStyle6ListAdapter(getActivity(), true, top);
            pullLoadMoreLayout.setAdapter(bookAdapter);
        }
    }
    
    public String buildPageKey() {
        return rankId + "_" + secondId;
    }

    /**
     * Finds the tab that matches secondId, gives the adapter the list and that index, and routes
     * taps to onSecondSelected; a null list leaves the column without an adapter or listener.
     */
    public void initSecondTabs(List<RankTopResBeanInfo.RandSecondBean> beans) {
        if (secondAdapter == null) {
            secondAdapter = new RankStyle6Adapter(getContext());
        }
        if (beans != null) {
            int selectedIndex = findSelectedIndex(beans);
            secondAdapter.setData(beans, selectedIndex);
            recyclerView.setAdapter(secondAdapter);

            secondAdapter.setListener(new RankStyle6Adapter.Style6ClickListener(){
                 @Override
                 public void onItemSelected(RankTopResBeanInfo.RandSecondBean bean) {
                     onSecondSelected(bean);
                 }
             });
        }
    }

    /**
     * A null bean changes nothing. Otherwise the current tab becomes the tapped one, and its name
     * is kept for the book adapter before the first page is reloaded.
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
     * A first-page load shows the loading layout and hides the list and default view before asking
     * the presenter, or shows the no-network page when offline. A next-page load leaves the views
     * alone; when offline it shows a message and calls stopLoadMore so the load-more footer leaves
     * its loading state.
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
     * Returns the index of the first tab whose id equals secondId, or 0 when none matches. With
     * ids a, b, c and secondId "b" the result is 1; with "x" it is 0. TextUtils.equals also treats
     * two null ids as equal.
     */
    public final int findSelectedIndex(List<RankTopResBeanInfo.RandSecondBean> beans) {
        for (int i = 0; i < beans.size(); i++) {
            if (TextUtils.equals(beans.get(i).id, secondId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 显示更新时间提示
     */
    public final void showUpdateTips(String updateTime) {
        // No banner is shown when the style configuration is style5.
        if (TextUtils.equals("style5", StyleConfig.getStyleName())) {
            return;
        }
        // The banner appears only while this fragment is visible to the user and at most once for
        // each RankTopActivity. The activity's tips flag is checked and then set before the
        // animation starts, and any other host activity gets no banner.
        if (getActivity() != null && getActivity() instanceof RankTopActivity) {
            if (!((RankTopActivity) getActivity()).getTipsStatus() && getUserVisibleHint()) {
                ((RankTopActivity) getActivity()).setTipsStatus();
                tipsView.setText("更新时间：" + updateTime);
                showTipsWithAnimation();
            }
        }
    }

    /**
     * 显示tips带动画
     */
    public final void showTipsWithAnimation() {
        // dp-to-pixel conversion needs the activity, so without one the banner is not shown.
        if (getActivity() == null) {
            return;
        }
        // The banner slides down from 27dp above its resting place to that place in 300 ms. It
        // becomes visible when the slide starts, and when the slide ends the hide animation is
        // chained on.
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

    /**
     * 隐藏tips带动画
     */
    public final void hideTipsWithAnimation() {
        // Without an activity the banner is hidden at once instead of being animated.
        if (getActivity() == null) {
            tipsView.setVisibility(View.GONE);
            return;
        }
        int toDistance = DensityUtils.dip2px(getActivity(), 27);
        // This is the reverse slide, moving the banner 27dp upward over 400 ms, and the banner is
        // set to GONE when it ends.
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
        // The full cycle is 300 ms in, a 1000 ms pause and 400 ms out, so the banner stays on
        // screen for about 1.7 s.
        animation.setStartDelay(1000);
        animation.start();
    }
    
    /**
     * Only forwards to the base class.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Hides the loading layout only when it is showing; the list and default view are left as they
     * are.
     */
    @Override
    public void dismissProgress() {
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
        recyclerView.setLayoutManager(linearLayoutManager);
        // On devices where DeviceUtils2 reports that a list background is needed, the tab column
        // gets a solid background color.
        if (DeviceUtils2.needsListBackground()) {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.color_100_EFE9E3));

        }
        pullLoadMoreLayout.setLinearLayout();
        defaultView = rootView.findViewById(R.id.defaultview_nonet);
        loadingLayout = rootView.findViewById(R.id.linearlayout_loading);
        tipsView = rootView.findViewById(R.id.rank_tips);
    }

    /**
     * This style always reports rank type "0".
     */
    @Override
    public String getRankType() {
        return "0";
    }


    @Override
    public void onDestroy() {
        // The presenter may be null if initData never created it.
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onError() {
        // getString needs the fragment to be attached, so a detached fragment keeps its views as
        // they are. Otherwise the no-network page is shown with its operation button, and a click
        // on it (set in setListener) hides the page and reloads the first page.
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
     * Wires the retry button and the list's pull callbacks. onRefresh is empty, so a pull-down
     * reloads nothing, while load-more asks for the next page of the current tab.
     */
    @Override
    public void setListener(View rootView) {
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
        public void onClick(View v) {
                defaultView.setVisibility(View.GONE);
                loadBooks(rankId,secondId,false);
                // Reports the click to the analytics SDK after the reload has been started.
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

        // When initData did not build a book adapter, there are no book items to listen to.
        if (bookAdapter == null) {
            return;
        }
        bookAdapter.setItemClickListener(new BookStyle6ListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BookSimpleBean bookInfo, int pos) {
                if (bookInfo != null) {
                    // The current page is reported to tracking before the tapped book's detail
                    // screen opens.
                    TrackDataHelper.reportPage(getActivity());
                    BookDetailActivity.launch(getActivity(), bookInfo.bookId);
                }
            }
        });
    }

    /**
     * The adapter receives true for a first page and false for a page appended by load-more,
     * together with the current tab name. Only a first page with a non-empty update time can
     * trigger the banner.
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
        // Tells the load-more footer whether the response reports further pages.
        pullLoadMoreLayout.setHasMore(rankTopInfo.isMoreData());
    }

    @Override
    public void showEmpty() {
        // The same attachment guard as onError applies. The empty page hides its operation button,
        // so no retry is offered, and the loading layout is hidden as well.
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
        // Shows the loading layout if it is hidden, without changing the list or the default view.
        if (loadingLayout.getVisibility() == View.GONE) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showView() {
        // Makes the book list the only visible view of the three.
        pullLoadMoreLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
    }

    @Override
    public void stopLoadMore() {
        // Ends the footer's loading state, including after a next-page request that fails offline.
        pullLoadMoreLayout.setPullLoadMoreCompleted();
    }

}
