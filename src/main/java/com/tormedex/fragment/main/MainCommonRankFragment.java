/*
 * Shows the rank page: a title bar with search and an avatar, above a ViewPager with one
 * RankTopDetailFragmentStyle6 tab per named rank. initData asks RankTopPresenterImpl for the
 * ranks, or shows the no-network view when offline. The presenter answers through StoreRankView:
 * setFirstLoadRankTopInfo builds the pages, and setLoadFail shows a failure view whose button
 * repeats the request. The tab opened first is found by matching rank ids against the host
 * activity's intent extras while the pages are built, and is applied through selectPosition. The
 * avatar is loaded after login; while logged out, tapping it opens login.
 */
package com.tormedex.fragment.main;

import app.presenter.TypeDetailCallback;
import app.presenter.RankTopPresenterImpl;
import app.view.StoreRankView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.fragment.RankTopDetailFragmentStyle6;
import com.tormedex.view.DianzhongDefaultView;
import com.joooonho.SelectableRoundedImageView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import app.base.AppState;

import app.common.AvatarLoader;
import app.common.AppPrefs;
import app.common.LoginWayUtils;
import app.common.DeviceUtils2;
import app.common.NetworkUtils;
import app.common.DensityUtils;

import navigation.ActivityNavigator;

import app.util.ResourceColorUtils;

/**
 * 通用排行榜页
 */
@SensorsDataFragmentTitle(title = "MainCommonRankFragment")
public class MainCommonRankFragment extends AbsFragment implements StoreRankView {
    /**
     * The tab to select once the pager has its pages; -10 keeps the current one.
     */
    public int selectPosition = -10;
    private RelativeLayout titleLayout;
    private RelativeLayout progressBar;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private DianzhongDefaultView defaultView;
    private TypeDetailCallback presenter;
    private RelativeLayout editLayout;
    /**
     * Time in milliseconds of the last avatar click let through, used for a 1000 ms throttle.
     */
    private long lastClickTime = 0;

    private SelectableRoundedImageView iconImage;
    /**
     * Set once the avatar has been loaded, so applyIconStyle loads it at most once per fragment
     * instance.
     */
    private boolean iconShown;

    @Override
    public String getTagName() {
        return "MainCommonRankFragment";
    }

    @Override
    public View getTitleView() {
        return titleLayout;
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_rank_top_style6, container, false);
    }

    @Override
    public void initData(View view) {
        presenter = new RankTopPresenterImpl(this);
        // When online, the first request passes false. When offline, the failure view is shown
        // tagged true, and nothing is requested until its button is pressed.
        if (NetworkUtils.isNetworkAvailable(mActivity)) {
            presenter.onResult(false, "", "");
        } else {
            setLoadFail(true);
        }
    }

    @Override
    public void initView(View view) {
        titleLayout = view.findViewById(R.id.relative_title);
        editLayout = view.findViewById(R.id.relative_edit);
        defaultView = view.findViewById(R.id.defaultview_nonet);
        progressBar = (RelativeLayout) view.findViewById(R.id.relative_progressBar);

        tabLayout = (SmartTabLayout) view.findViewById(R.id.viewpagertab);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Binds the tabs before any adapter exists. showRankTops binds again after setting the
        // adapter, so the tabs follow the new pages.
        tabLayout.setViewPager(viewPager);
        iconImage = (SelectableRoundedImageView) view.findViewById(R.id.imageview_icon);
        // Style 18 uses white indicators and its own tab text colours. It sizes the tabs to 240 by
        // 44 dp with no left or bottom margin, the avatar to 32 dp square, and the search bar to
        // full width by 28 dp at 60% opacity.
        if (DeviceUtils2.isStyle18()) {
            tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.white));
            tabLayout.setDefaultTabTextColor(ResourceColorUtils.getColorStateList(AppState.getAppContext(), R.color.color_rank_tab_text_style18));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
            lp.leftMargin = 0;
            lp.bottomMargin = 0;
            lp.width = DensityUtils.dip2px(AppState.getAppContext(), 240);
            lp.height = DensityUtils.dip2px(AppState.getAppContext(), 44);
            tabLayout.setLayoutParams(lp);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconImage.getLayoutParams();
            layoutParams.width = DensityUtils.dip2px(AppState.getAppContext(), 32);
            layoutParams.height = DensityUtils.dip2px(AppState.getAppContext(), 32);
            iconImage.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) editLayout.getLayoutParams();
            rlp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            rlp.height = DensityUtils.dip2px(AppState.getAppContext(), 28);
            editLayout.setLayoutParams(rlp);
            editLayout.setAlpha(0.6f);
        }
    }

    /**
     * These static accessors give the anonymous listeners and the posted Runnable access to
     * private fields. setLastClickTime returns the value it stored.
     */
    private static DianzhongDefaultView getDefaultView(MainCommonRankFragment mainCommonRankFragment) {
        return mainCommonRankFragment.defaultView;
    }

    private static TypeDetailCallback getPresenter(MainCommonRankFragment mainCommonRankFragment) {
        return mainCommonRankFragment.presenter;
    }

    private static long getLastClickTime(MainCommonRankFragment mainCommonRankFragment) {
        return mainCommonRankFragment.lastClickTime;
    }

    private static long setLastClickTime(MainCommonRankFragment mainCommonRankFragment, long lastClickTime) {
        mainCommonRankFragment.lastClickTime = lastClickTime;
        return lastClickTime;
    }

    @Override
    public void setListener(View view) {
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SearchActivity.launch(mActivity);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The retry hides the failure view and repeats the request, passing true where
                // initData passes false.
                getDefaultView(MainCommonRankFragment.this).setVisibility(View.GONE);
                getPresenter(MainCommonRankFragment.this).onResult(true, "", "");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        if (null != iconImage) {
            iconImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Acts only while no bound account is logged in, and only if more than 1000 ms
                    // have passed since the last accepted tap. It starts LoginActivity, calls
                    // ActivityNavigator.showActivity and records pending login action 14 with
                    // LoginWayUtils. When logged in, the tap is only tracked.
                    if (!AppPrefs.initWithContext(getContext()).isBindAccountLoggedIn()) {
                        long clicktime = System.currentTimeMillis();
                        if ((clicktime - getLastClickTime(MainCommonRankFragment.this)) > 1000) {
                            setLastClickTime(MainCommonRankFragment.this, clicktime);
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            getContext().startActivity(intent);
                            ActivityNavigator.showActivity(getContext());
                            LoginWayUtils.getInstance().setPendingAction(14);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * When there are no ranks, createPagerItems returns null and the pager keeps whatever adapter
     * it had. Otherwise a new adapter on the child fragment manager replaces it.
     */
    public void showRankTops(RankTopResBeanInfo rankTopResBeanInfo) {
        final FragmentPagerItems pages = createPagerItems(rankTopResBeanInfo);
        if (pages == null) {
            return;
        }
        final FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        // The selection is posted to the pager so it runs after the new adapter is in place.
        // setCurrentItem with false jumps without animation, and the value -10 leaves the pager's
        // own position.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                if (selectPosition != -10) {
                    getViewPager(MainCommonRankFragment.this).setCurrentItem(selectPosition, false);
                }
            }
        });
    }

    private static ViewPager getViewPager(MainCommonRankFragment mainCommonRankFragment) {
        return mainCommonRankFragment.viewPager;
    }

    /**
     * Returns null when the info has no tops. Otherwise it builds one page per non-null top with a
     * name, in list order, giving each page the top and utime in its bundle.
     */
    public final FragmentPagerItems createPagerItems(RankTopResBeanInfo rankTopResBeanInfo) {
        if (rankTopResBeanInfo.isContainsTops()) {
            List<RankTopResBeanInfo.RandTopBean> tops = rankTopResBeanInfo.rankTopResBean;
            String utime = rankTopResBeanInfo.utime;
            FragmentPagerItems pages = FragmentPagerItems.with(getContext()).create();
            for (int i = 0; i < tops.size(); i++) {
                RankTopResBeanInfo.RandTopBean top = tops.get(i);
                // Skipped tops take no index, so page indices count only the pages actually added.
                if (top == null || TextUtils.isEmpty(top.name)) {
                    continue;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("top", top);
                bundle.putSerializable("utime", utime);
                // the rank a page was opened on (RankTopActivity.lauch(activity, firstId, secondId), or
                // a store link's tag and tagValue)
                Intent intent = getActivity() == null ? new Intent() : getActivity().getIntent();
                String first = intent.hasExtra("tag") ? intent.getStringExtra("tag") : intent.getStringExtra("firstId");
                // Example: tops are A with id "1", then null, then B with an empty name, then C
                // with id "9", and firstId is "9". A becomes page 0, null and B are skipped, and C
                // gets selectPosition 1, the page count just before it is added. A later match
                // overrides an earlier one, and with no match selectPosition keeps its previous
                // value. TextUtils.equals treats two nulls as equal, so if neither extra is
                // present, a top with a null id matches.
                if (TextUtils.equals(top.id, first)) {
                    selectPosition = pages.size();
                    // Only a matching page gets "second": tagValue when the intent has "tag",
                    // otherwise secondId.
                    bundle.putString("second", intent.getStringExtra(intent.hasExtra("tag") ? "tagValue" : "secondId"));
                }
                pages.add(FragmentPagerItem.of(top.name, RankTopDetailFragmentStyle6.class, bundle));
            }
            return pages;
        }
        return null;
    }

    @Override
    public void showLoadProgresss() {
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
    public void setLoadFail(Boolean isFull) {
        dismissProgress();
        // The failure view carries isFull as its tag and shows its operate button, which runs the
        // retry set up in setListener.
        defaultView.setTag(isFull);
        defaultView.setVisibility(View.VISIBLE);
        defaultView.setOprateTypeState(View.VISIBLE);
        defaultView.setImageviewMark(R.drawable.ic_default_nonet);
        defaultView.settextViewTitle(getString(R.string.string_nonetconnect));
    }

    @Override
    public void setFirstLoadRankTopInfo(RankTopResBeanInfo rankTopResBeanInfo) {
        // On a successful load, the failure view from an earlier failed attempt is hidden before
        // the pages are built.
        defaultView.setVisibility(View.GONE);
        showRankTops(rankTopResBeanInfo);
    }

    @Override
    public String getStoreRankMark() {
        // a store link's mark (RankTopActivity.lauch(activity, storeRankMark)), else the rank tab's
        String mark = getActivity() == null ? null : getActivity().getIntent().getStringExtra("storeRankMark");
        // Falls back to "0" when there is no host activity or the mark is absent or empty.
        return TextUtils.isEmpty(mark) ? "0" : mark;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the page's requests end with it: a ranks answer that comes after it is gone is dropped
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        applyIconStyle();
    }

    /**
     * Called on every resume. It keeps trying until the user has logged in, then loads the avatar
     * once, casting the context to an Activity for AvatarLoader.
     */
    public void applyIconStyle() {
        if (iconImage != null && !iconShown) {
            if (AppPrefs.initWithContext(getContext()).isBindAccountLoggedIn()) {
                AvatarLoader.loadAvatar((Activity) getContext(), iconImage);
                iconShown = true;
            }
        }
    }
}
