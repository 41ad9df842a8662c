/*
 * Shows the second-level entries of one top-level rank group as a vertical list inside a rank
 * pager page, and opens the rank detail screen when an entry is tapped. initView must run before
 * initData, because initData ends in setupAdapter, which attaches the adapter to the RecyclerView.
 * initData reads the "top" bean, the "second" key and "utime" from the arguments, then picks the
 * selected second id. When the presenter delivers a first page of books, the update time slides in
 * as a tip and then slides out. RankTopActivity keeps a flag so the tip shows only once across all
 * pages.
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
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.fragment.main.AbsFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

import java.util.List;

import app.adapter.RankChildAdapter;
import app.common.DensityUtils;
import app.common.StyleConfig;

import app.view.RankTopView;

@SensorsDataFragmentTitle(title = "ChannelRankChildFragment")
public class ChannelRankChildFragment extends AbsFragment implements RankTopView {

    public RankChildAdapter adapter;
    public TextView tipsView;
    public RecyclerView recyclerView;
    public RankBookListLoader presenter;
    /**
     * topId and secondId are joined by getRankType and sent to RankTopActivity; secondId also
     * decides which list row starts selected.
     */
    public String topId = "";
    public String secondId = "";
    public String updateTime = "";

    @Override
    public String getStoreRankMark() {
        return "0";
    }

    /**
     * Reuses one adapter across calls. A null list leaves the RecyclerView without data and
     * without a click listener. secondId must already be set, because findSelectedIndex reads it.
     */
    public void setupAdapter(final List<RankTopResBeanInfo.RandSecondBean> randSecondBeans) {
        if (adapter == null) {
            adapter = new RankChildAdapter(getContext());
        }

        if (randSecondBeans != null) {
            int selectedIndex = findSelectedIndex(randSecondBeans);
            adapter.setData(randSecondBeans, selectedIndex);
            recyclerView.setAdapter(adapter);
            adapter.setListener(new RankChildAdapter.ChildClickListener() {
                @Override
                public void onItemSelected(RankTopResBeanInfo.RandSecondBean randSecondBean) {
                    onSecondItemClick(randSecondBean);
                }
            });
        }
    }

    @Override
    public String getTagName() {
        return "RankTopDetailFragment";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel_rank_child, container, false);
    }

    @Override
    public void initData(View mContentView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The presenter exists only when arguments are present, so onDestroy has to null-check
            // it.
            presenter = new RankBookListLoaderImpl(this);
            RankTopResBeanInfo.RandTopBean topBean = (RankTopResBeanInfo.RandTopBean) bundle.getSerializable("top");
            // Without a top bean the fragment stops here: the ids stay empty and no adapter is
            // attached.
            if (topBean == null) {
                return;
            }
            String secondKey = bundle.getString("second");
            updateTime = bundle.getString("utime");
            List<RankTopResBeanInfo.RandSecondBean> secondBeans = topBean.rankSecondResBeans;
            topId = topBean.id;

            // With no "second" key the first entry is selected, e.g. ids ["a","b"] give secondId
            // "a". A passed key is used as is, even if no entry has that id.
            if (TextUtils.isEmpty(secondKey)) {
                if (secondBeans != null && !secondBeans.isEmpty()) {
                    secondId = secondBeans.get(0).id;
                }
            } else {
                secondId = secondKey;
            }
            setupAdapter(secondBeans);
        }
    }

    @Override
    public void initView(View mContentView) {
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.recyclerViewList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        tipsView = (TextView) mContentView.findViewById(R.id.rank_tips);
    }

    /**
     * Records the tapped id before launching, so getRankType and getPI reflect the latest choice.
     */
    public void onSecondItemClick(RankTopResBeanInfo.RandSecondBean randSecondBean) {
        if (randSecondBean != null) {
            secondId = randSecondBean.id;
            RankTopActivity.lauch(getActivity(), topId, secondId);
        }
    }

    /**
     * Linear search by id. No match and an empty list both return 0, e.g. secondId "x" with ids
     * ["a","b"] selects row 0. The list must not be null.
     */
    public final int findSelectedIndex(List<RankTopResBeanInfo.RandSecondBean> randSecondResBeans) {
        for (int i = 0; i < randSecondResBeans.size(); i++) {
            if (TextUtils.equals(randSecondResBeans.get(i).id, secondId)) {
                return i;
            }
        }
        return 0;
    }

    public final void showUpdateTime(String mTime) {
        // Under style5 the method returns before the activity flag is touched, so the tip never
        // appears.
        if (TextUtils.equals("style5", StyleConfig.getStyle())) {
            return;
        }

        // The update-time tip is shown only once per activity, and only on the visible page
        if (getActivity() != null && getActivity() instanceof RankTopActivity) {
            // setTipsStatus is called before animating, so later pages see the flag already set
            // and skip their tip.
            if (!((RankTopActivity) getActivity()).getTipsStatus() && getUserVisibleHint()) {
                ((RankTopActivity) getActivity()).setTipsStatus();
                tipsView.setText("更新时间：" + mTime);
                showTipsAnimated();
            }
        }
    }

    public final void showTipsAnimated() {
        // Converts 27dp to pixels. The tip starts that far above its resting place and slides down
        // over 300ms. When it lands, the hide animation is scheduled.
        int dp = DensityUtils.dip2px(getActivity(), 27);
        ObjectAnimator mobjectAnimator =
                ObjectAnimator.ofFloat(tipsView, "translationY", -dp, 0).setDuration(300);

        mobjectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                tipsView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideTipsAnimated();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mobjectAnimator.start();
    }

    /**
     * Holds the tip for 1000ms, slides it back up by the same 27dp over 400ms, then sets it GONE
     * so it stops taking layout space.
     */
    public final void hideTipsAnimated() {
        int dp = DensityUtils.dip2px(getActivity(), 27);
        ObjectAnimator mobjectAnimator =
                ObjectAnimator.ofFloat(tipsView, "translationY", 0, -dp).setDuration(400);
        mobjectAnimator.addListener(new Animator.AnimatorListener() {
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
        mobjectAnimator.setStartDelay(1000);
        mobjectAnimator.start();
    }

    public String getRankType() {
        // For example, topId "12" with secondId "3" gives "12_3".
        return topId + "_" + secondId;
    }

    @Override
    public String getPI() {
        // When both ids are empty the base page identifier is used instead of a bare "_".
        if (!TextUtils.isEmpty(topId) || !TextUtils.isEmpty(secondId)) {
            return getRankType();
        }
        return super.getPI();
    }

    @Override
    public void showEmpty() {
        if (isAdded()) {

        }
    }

    @Override
    public void onError() {
        if (isAdded()) {

        }
    }

    @Override
    public void showView() {

    }

    @Override
    public void setListener(View mContentView) {

    }

    @Override
    public void showLoadProgresss() {

    }

    @Override
    public void dismissProgress() {

    }


    @Override
    public void setRankTopInfo(RankTopResBeanInfo mRankTopResBeanInfo) {

    }

    @Override
    public void stopLoadMore() {

    }

    @Override
    public void setBookList(List<BookSimpleBean> mBookSimpleBeanList, boolean isLoadMore) {
        // Only a fresh load with a known update time triggers the tip. Load-more pages never do.
        if (!isLoadMore && !TextUtils.isEmpty(updateTime)) {
            showUpdateTime(updateTime);
        }
    }


    @Override
    public void onDestroy() {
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
