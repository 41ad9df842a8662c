/*
 * Hosts the rank screen: a tab strip over a ViewPager with one ChannelRankChildFragment per
 * top-level rank group, plus search and filter buttons. initData creates the presenter and asks it
 * for the rank tree when the network is up; otherwise it shows the no-network default view. The
 * presenter answers through setFirstLoadRankTopInfo or setLoadFail, and the retry button repeats
 * the request. showRankTabs calls buildPagerItems, which turns each named top bean into a page
 * with its own argument bundle and records selectPosition for the page matching topId. After the
 * pager has its adapter, a posted runnable jumps to that page.
 */
package com.tormedex.fragment;

import app.presenter.TypeDetailCallback;
import app.presenter.RankTopPresenterImpl;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.fragment.main.AbsFragment;
import com.tormedex.view.DianzhongDefaultView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import app.common.DeviceUtils2;
import app.common.EventTracker;
import app.common.NetworkUtils;
import app.common.StyleConfig;

import app.view.StoreRankView;

@SensorsDataFragmentTitle(title = "ChannelRankFragment")
public class ChannelRankFragment extends AbsFragment implements StoreRankView {
    /**
     * The tab to select once the pager has its pages; -10 keeps the current one.
     */
    public int selectPosition = -10;
    public TypeDetailCallback presenter;
    /**
     * Which tab is preselected, and which second id is handed to it. initData resets both to ""
     * before the first request.
     */
    public String topId = "";
    public String secondId = "";
    public DianzhongDefaultView defaultView;
    public RelativeLayout progressBar;
    public SmartTabLayout tabLayout;
    public ViewPager viewPager;
    public TextView searchView;
    public TextView filterView;

    @Override
    public String getStoreRankMark() {
        return "0";
    }

    @Override
    public String getTagName() {
        return "ChannelRankFragment";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId;
        // Style 15 uses its own layout; every other style shares the default one.
        if (DeviceUtils2.isStyle15()) {
            layoutId = R.layout.fragment_channelrankpage_style15;
        } else {
            layoutId = R.layout.fragment_channelrankpage;
        }
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void initData(View mContentView) {
        presenter = new RankTopPresenterImpl(this);
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            topId = "";
            secondId = "";
            // The first load passes false where the retry button passes true; both send empty ids.
            presenter.onStatus(false, "", "");
        } else {
            // Without a network no request is made, and the default view offers a retry instead.
            setLoadFail(true);
        }
    }

    @Override
    public void initView(View mContentView) {
        searchView = (TextView) mContentView.findViewById(R.id.tv_search);
        filterView = (TextView) mContentView.findViewById(R.id.textview_fl);
        defaultView = (DianzhongDefaultView) mContentView.findViewById(R.id.defaultview_nonet);
        progressBar = (RelativeLayout) mContentView.findViewById(R.id.relative_progressBar);
        tabLayout = (SmartTabLayout) mContentView.findViewById(R.id.viewpagertab);
        // The dark tab text and indicator tint apply only outside style7 and style15, which keep
        // their layout colours.
        if (!"style7".equals(StyleConfig.getStyle()) && !DeviceUtils2.isStyle15()) {
            tabLayout.setDefaultTabTextColor(getResources().getColor(R.color.color_3a4a5a));
            tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.color_3a4a5a));
        }
        viewPager = (ViewPager) mContentView.findViewById(R.id.viewpager);
        // The tab strip is bound here while the pager is still empty, and bound again in
        // showRankTabs once the pages exist.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void setListener(View mContentView) {
        // These views are null-checked because findViewById returns null when the inflated layout
        // lacks the id.
        if (filterView != null) {
            filterView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MainTypeActivity.launch(getContext());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (searchView != null) {
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    EventTracker.logEvent(getActivity(), "b_store_seach", null, 1L);
                    SearchActivity.launch(getActivity());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // Retry hides the error view and asks the presenter again, with the same empty ids as the
        // first load.
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                defaultView.setVisibility(View.GONE);
                presenter.onStatus(true, "", "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void setFirstLoadRankTopInfo(RankTopResBeanInfo mRankTopResBeanInfo) {
        defaultView.setVisibility(View.GONE);
        showRankTabs(mRankTopResBeanInfo);
    }

    public void showRankTabs(RankTopResBeanInfo mRankTopResBeanInfo) {
        final FragmentPagerItems items = buildPagerItems(mRankTopResBeanInfo);

        // No top groups means no pages, and the pager keeps whatever adapter it had.
        if (items == null) {
            return;
        }

        FragmentPagerItemAdapter classifyPagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), items);

        viewPager.setAdapter(classifyPagerAdapter);
        tabLayout.setViewPager(viewPager);
        // Posting defers the jump until the pager has processed the new adapter. The -10 sentinel
        // means no page matched, so the first page stays current.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                if (selectPosition != -10) {
                    viewPager.setCurrentItem(selectPosition, false);
                }
            }
        });
    }

    public final FragmentPagerItems buildPagerItems(RankTopResBeanInfo rankTopResBeanInfo) {
        if (rankTopResBeanInfo.isContainsTops()) {
            List<RankTopResBeanInfo.RandTopBean> rankTopList = rankTopResBeanInfo.rankTopResBean;
            String updateTime = rankTopResBeanInfo.utime;

            FragmentPagerItems items = FragmentPagerItems.with(getContext())
                                            .create();
            for (int i = 0; i < rankTopList.size(); i++) {
                RankTopResBeanInfo.RandTopBean randTopBean = rankTopList.get(i);
                // Null or unnamed beans get no page and no index. For example, [null, A(id "1"),
                // B(id "2")] with topId "2" puts A at 0 and B at 1.
                if (randTopBean != null && !TextUtils.isEmpty(randTopBean.name)) {
                    Bundle bundle = new Bundle();

                    bundle.putSerializable("top", randTopBean);
                    bundle.putSerializable("utime", updateTime);

                    if (TextUtils.equals(topId, randTopBean.id)) {
                        // items.size() taken before the add is the index this page is about to
                        // receive, so in the example above selectPosition becomes 1.
                        selectPosition = items.size();
                        // Only the matching page receives "second"; every other page falls back to
                        // its first entry.
                        bundle.putSerializable("second", secondId);
                    }

                    items.add(FragmentPagerItem.of(randTopBean.name, ChannelRankChildFragment.class, bundle));
                }
            }
            return items;
        }
        return null;
    }

    @Override
    public void setLoadFail(Boolean isLoadMore) {
        // The progress indicator is hidden first so it never overlaps the error view. The
        // load-more flag is kept on the view as its tag.
        dismissProgress();

        defaultView.setTag(isLoadMore);
        defaultView.setVisibility(View.VISIBLE);
        defaultView.setOprateTypeState(View.VISIBLE);
        defaultView.setImageviewMark(R.drawable.ic_default_nonet);
        defaultView.settextViewTitle(getString(R.string.string_nonetconnect));
    }

    @Override
    public void showLoadProgresss() {
        // Visibility changes only when the current state differs, so repeated calls have no
        // effect.
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissProgress() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is created in initData; the null check covers destruction before initData
        // has run.
        if (presenter != null) {
            presenter.destroy();
        }
    }

}
