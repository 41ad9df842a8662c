/*
 * Shows the full category screen. Each named category becomes a ViewPager page of
 * NativeTypeNewContentFragment, given topic, category and rank lists from the MainTypeBean, under
 * SmartTabLayout tabs. initData builds a MainTypePresenter2 on this fragment and calls loadData,
 * which fetches online or uses the cached response offline. showMainType filters the bean,
 * installs the tab view provider, builds and attaches the pages, and then jumps to the tab that
 * matches the stored gender preference. The back and search buttons share one click timestamp, and
 * onResume refreshes the sign view and the search button's visibility.
 */
package com.tormedex.fragment.main;

import app.presenter.MainTypePresenter2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.fragment.NativeTypeNewContentFragment;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.TypeSignAndCellView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import app.base.AppState;

import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.DeviceUtils2;
import app.common.NetworkUtils;
import app.common.DensityUtils;

import app.view.MainTypeListView;

/**
 * 分类
 */
@SensorsDataFragmentTitle(title = "MainTypeNewFragment")
public class MainTypeNewFragment extends AbsFragment implements MainTypeListView {
    /**
     * The tab to select once the pager has its pages; -10 keeps the current one.
     */
    public int selectPosition = -10;

    public LinearLayout contentLayout;// 内容页
    public LinearLayout loadingLayout;
    public DianzhongDefaultView defaultView;
    public SmartTabLayout tabLayout;
    public ViewPager viewPager;
    public ImageView backButton;
    public ImageView searchButton;
    public MainTypePresenter2 presenter;
    public Context context;

    /**
     * Shared by the back and search clicks: a tap within 1000 ms of the last accepted tap on
     * either button is ignored. For example, if search is accepted at 5000 and back is tapped at
     * 5600, the gap is 600, so the back tap does nothing.
     */
    public long lastClickTime;

    public TypeSignAndCellView signCellView;

    @Override
    public String getTagName() {
        return "MainTypeNewFragment";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_type_new, container, false);
    }

    @Override
    public void initView(View view) {
        contentLayout = (LinearLayout) view.findViewById(R.id.relative_content);
        defaultView = (DianzhongDefaultView) view.findViewById(R.id.defaultview_nonet);
        loadingLayout = (LinearLayout) view.findViewById(R.id.linearlayout_loading);

        tabLayout = (SmartTabLayout) view.findViewById(R.id.viewpagertab);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        backButton = (ImageView) view.findViewById(R.id.img_back);
        searchButton = (ImageView) view.findViewById(R.id.img_type_search);
        signCellView = view.findViewById(R.id.sign_cell);

    }

    @Override
    public void setListener(View view) {
        // The button is shown only by onError, so this hides the notice and retries loadData.
        defaultView.setOperClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                defaultView.setVisibility(View.GONE);
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // lastClickTime is updated even when the activity is gone or already finishing, so
                // that tap still starts the 1000 ms window.
                long clickTime = System.currentTimeMillis();
                if (clickTime - lastClickTime > 1000) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                    lastClickTime = clickTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        searchButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 1000) {
                    lastClickTime = currentTime;
                    SearchActivity.launch(getActivity());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void initData(View view) {
        context = getContext();
        // The presenter is handed this fragment as its MainTypeListView. loadData and the retry
        // listener both need it to exist.
        presenter = new MainTypePresenter2(this);
        loadData();

        // Inside MainTypeActivity, the back button is shown and the sign view is hidden. In any
        // other host, both keep the visibility the layout gives them.
        if (getActivity() != null) {
            Activity activity = getActivity();
            if (activity instanceof MainTypeActivity) {
                backButton.setVisibility(View.VISIBLE);
                signCellView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible sign view is refreshed and animated, so this step is skipped under
        // MainTypeActivity.
        if (signCellView.getVisibility() == View.VISIBLE) {
            signCellView.refresh();
            signCellView.playShowAnimation();
        }

        // Rechecked on each resume, so the button follows the current values of both checks.
        updateSearchVisibility();
    }

    public final void updateSearchVisibility() {
        boolean restricted = DeviceUtils2.isRestricted();
        // Search is hidden only when both isRestricted and the stored isSearchHiddenKind flag are
        // true; either one alone leaves it visible.
        boolean isHideSearch = restricted && AppPrefs.initWithContext(getContext()).isSearchHiddenKind();
        if (searchButton != null) {
            searchButton.setVisibility(isHideSearch ? View.GONE : View.VISIBLE);
        }
    }

    public final void loadData() {
        // Offline, the cached entry under "264" is passed to loadFromJson. Only a missing cache
        // entry or an empty response ends in onError, which offers a retry.
        if (NetworkUtils.isNetworkAvailable(AppState.getAppContext())) {
            presenter.loadMainType(null);
        } else {
            HttpCacheInfo info = BookDataStore.findHttpCache(AppState.getAppContext(), "264");
            if (info != null && !TextUtils.isEmpty(info.response)) {
                presenter.loadFromJson(info.response);
            } else {
                onError();
            }
        }


    }

    @Override
    public void showView() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
    }

    /**
     * The default view's button is hidden here, so an empty result offers no retry, unlike
     * onError.
     */
    @Override
    public void showEmpty() {
        contentLayout.setVisibility(View.GONE);
        defaultView.setImageviewMark(R.drawable.ic_default_empty);
        defaultView.settextViewTitle(getString(R.string.str_no_consumption_record));
        defaultView.setOprateTypeState(View.GONE);
        defaultView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Also reached from loadData when offline with no usable cache. The visible button becomes the
     * retry wired in setListener.
     */
    @Override
    public void onError() {
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        defaultView.setImageviewMark(R.drawable.ic_default_nonet);
        defaultView.settextViewTitle(getString(R.string.string_nonetconnect));
        defaultView.setTextviewOper(getString(R.string.string_reference));
        defaultView.setOprateTypeState(View.VISIBLE);
        defaultView.setVisibility(View.VISIBLE);
    }

    /**
     * 创建适配器
     *
     * @param data   分类
     * @param mainTypeBean 分类数据
     * @return FragmentPagerItems
     */
    public final FragmentPagerItems getFragmentPagerItems(List<MainTypeBean.CategoryIndexBean> data, MainTypeBean mainTypeBean) {
        // Null or empty data returns null, and showMainType then stops without attaching an
        // adapter or selecting a tab.
        if (data != null && data.size() > 0) {
            FragmentPagerItems.Creator creator = FragmentPagerItems.with(getContext());
            FragmentPagerItems items = creator.create();
            for (int i = 0; i < data.size(); i++) {
                MainTypeBean.CategoryIndexBean cibean = data.get(i);
                // Unnamed entries get no page, so data indexes and pager positions differ after a
                // skip. For [null, A, B], B is page 1 but index 2.
                if (cibean == null || TextUtils.isEmpty(cibean.categoryName)) {
                    continue;
                }

                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(cibean.categoryName)) {
                    // Overwritten for each named entry, so after the loop it holds the data index
                    // of the last named one.
                    selectPosition = i;
                    // Each page gets the topic, category and rank lists looked up for its
                    // category, plus its id, its name and categoryPos, which is the data index i
                    // rather than the pager position.
                    bundle.putSerializable("topicList", mainTypeBean.getCategoryTopicList(cibean));
                    bundle.putSerializable("categoryList", mainTypeBean.getCategoryDetailByCategoryName(cibean));
                    bundle.putSerializable("rankList", mainTypeBean.getRankListByCategoryName(cibean));
                    bundle.putString("categoryId", cibean.categoryId);
                    bundle.putString("categoryName", cibean.categoryName);
                    bundle.putString("categoryPos", String.valueOf(i));

                }

                items.add(FragmentPagerItem.of(cibean.categoryName,
                        NativeTypeNewContentFragment.class, bundle));

            }
            return items;
        }
        return null;
    }


    /**
     * 根据性别设置切换到对应Tab
     *
     * @param categoryIndexBeanList Tab
     */
    public final void selectGenderTab(List<MainTypeBean.CategoryIndexBean> categoryIndexBeanList) {
        // Null or empty input leaves the pager on its current page.
        if (categoryIndexBeanList == null || categoryIndexBeanList.size() <= 0) {
            return;
        }

        Context context = getContext();
        int gender = AppPrefs.initWithContext(context).getPersonReadPref();
        // A gender other than 1 or 2, or one with no matching name, falls back to the first page.
        int position = 0;
        // 1男 2女
        if (gender == 1 || gender == 2) {
            String categoryName = gender == 1 ? "男" : "女";
            int page = 0;
            // The first name containing the target character wins. For example, with [null, "男生",
            // "女生"] and gender 2, the null entry is skipped, "男生" is page 0, and "女生" matches at
            // page 1.
            for (int i = 0; i < categoryIndexBeanList.size(); i++) {
                MainTypeBean.CategoryIndexBean bean = categoryIndexBeanList.get(i);
                if (bean == null || TextUtils.isEmpty(bean.categoryName)) {
                    continue;
                }
                if (bean.categoryName.contains(categoryName)) {
                    // Its index among the entries that got a page is the pager position.
                    position = page;
                    break;
                }
                page++;
            }
        }
        // Jumps without a smooth scroll. It needs the adapter attached first, which showMainType
        // does before calling this.
        viewPager.setCurrentItem(position, false);
    }

    @Override
    public void showMainType(MainTypeBean mainTypeBean) {
        // Runs on the bean before its category list is read, so the pages and the gender search
        // both see the list as it stands afterwards.
        mainTypeBean.filterData();
        ArrayList<MainTypeBean.CategoryIndexBean> mTypeCategoryIndexes = mainTypeBean.getCategoryNameList();
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                TextView tv;

                tv = (TextView) LayoutInflater.from(context).inflate(R.layout.view_new_text, null);

                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(context, 24));
                ll.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                // Only tabs after the first get a left margin, so the 30 dip2px gap falls between
                // tabs.
                if (position == 0) {
                    ll.leftMargin = 0;
                } else {
                    ll.leftMargin = DensityUtils.dip2px(context, 30);
                }

                tv.setGravity(Gravity.CENTER);
                tv.setLayoutParams(ll);
                tv.setText(adapter.getPageTitle(position));
                return tv;
            }
        });


        FragmentPagerItems items = getFragmentPagerItems(mTypeCategoryIndexes, mainTypeBean);
        // With no items, the method returns before setting the adapter, so no gender tab is
        // selected.
        if (null == items) {
            return;
        }

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), items);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        tabLayout.requestLayout();
        // Passed the same list as getFragmentPagerItems, so its page counting matches the pages
        // actually built.
        selectGenderTab(mTypeCategoryIndexes);
    }
}
