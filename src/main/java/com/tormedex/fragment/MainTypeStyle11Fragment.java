/*
 * Shows the book categories as swipeable tabs, one child page per named category, with a loading
 * view, an error view with a retry action and an empty view. Data comes from MainTypePresenter2:
 * loadCategoryData asks it to fetch over the network, or, when offline, to parse a cached
 * response; the presenter then calls back showMainType, showView, onError or showEmpty.
 * showMainType builds the pager pages and styled tab views, then picks a starting tab from the
 * saved reading preference. The retry and search buttons share one click timestamp, so together
 * they accept at most one click per 500 ms.
 */
package com.tormedex.fragment;

import app.presenter.MainTypePresenter2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.fragment.main.AbsFragment;
import com.tormedex.view.DianzhongDefaultView;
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
 * @description 类别分页
 */
@SensorsDataFragmentTitle(title = "MainTypeStyle11Fragment")

public class MainTypeStyle11Fragment extends AbsFragment implements MainTypeListView {
    /**
     * The tab to select once the pager has its pages; -10 keeps the current one.
     */
    public int selectPosition = -10;

    /**
     * Created in initData and used by loadCategoryData, so it must exist before any load or retry
     * runs.
     */
    public MainTypePresenter2 presenter;
    public Context context;

    public LinearLayout loadingLayout; // 数据加载中布局
    public LinearLayout contentLayout; // 内容布局
    public DianzhongDefaultView noNetView; // 网络异常布局
    public ImageView searchImage;
    public SmartTabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Shared by the retry and search listeners, so a click on either one blocks the other for 500
     * ms.
     */
    public long lastClickTime = 0L;


    @Override
    public String getTagName() {
        return "MainTypeStyle11Fragment";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_type_style11, container, false);
    }


    @Override
    public void initData(View parent) {
        presenter = new MainTypePresenter2(this);
        // Loads at once; the network check inside decides between a live request and the cached
        // copy.
        loadCategoryData();

    }

    @Override
    public void initView(View parent) {
        context = getContext();
        searchImage = parent.findViewById(R.id.img_type);
        tabLayout =  parent.findViewById(R.id.viewpagertab);
        viewPager = parent.findViewById(R.id.viewpager);
        contentLayout = parent.findViewById(R.id.relative_content);
        loadingLayout = parent.findViewById(R.id.linearlayout_loading);
        noNetView =  parent.findViewById(R.id.defaultview_nonet);
        // In the compact tab style the search icon is hidden, the tab indicator is recoloured and
        // the underline image is set to 3 dp.
        if (DeviceUtils2.isCompactTabStyle()) {
            searchImage.setVisibility(View.GONE);
            // indicator gravity 0 (bottom) is the tab layout's default
            tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.color_100_FF8512));
            ImageView img_line = parent.findViewById(R.id.img_line);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_line.getLayoutParams();
            // dip2px turns 3 dp into pixels for the current screen density.
            params.height = DensityUtils.dip2px(AppState.getAppContext(), 3);
            img_line.setLayoutParams(params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked again on every resume, because the preference that hides search can change while
        // this page is in the background.
        updateSearchVisibility();
    }

    public final void updateSearchVisibility() {
        // Search is hidden only when the device allows it and the saved preference asks for it; if
        // either is false the icon is shown.
        boolean hideSearch = DeviceUtils2.canHideSearch() && AppPrefs.getInstance(getContext()).isSearchHiddenKind();
        // Skips the update when the icon has not been bound yet.
        if (searchImage != null) {
            searchImage.setVisibility(hideSearch ? View.GONE : View.VISIBLE);
        }
    }

    public final void loadCategoryData() {
        if (NetworkUtils.isNetworkAvailable(AppState.getAppContext())) {
            presenter.loadMainType(null);
        } else {
            // Offline fallback: reads the stored response saved under the cache key "264".
            HttpCacheInfo httpCacheInfo = BookDataStore.findHttpCache(AppState.getAppContext(), "264");
            String json = "";
            if (httpCacheInfo != null && !TextUtils.isEmpty(httpCacheInfo.response)) {
                json = httpCacheInfo.response;
            }
            // A missing cache entry and an empty stored response both end on the error view with
            // its retry button.
            if (TextUtils.isEmpty(json)) {
                onError();
            } else {
                presenter.loadFromJson(json);
            }
        }
    }

    @Override
    public void setListener(View view) {
        noNetView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                long clickTime = System.currentTimeMillis();
                // Debounce: with lastClickTime at 1000, a click at 1400 is ignored (gap 400) and a
                // click at 1600 is accepted and becomes the new lastClickTime.
                if (clickTime - lastClickTime > 500) {
                    // The error view is hidden before reloading, so a failure can bring it back
                    // through onError.
                    noNetView.setVisibility(View.GONE);
                    loadCategoryData();
                    lastClickTime = clickTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        searchImage.setOnClickListener(new View.OnClickListener() {


            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                long clickTime = System.currentTimeMillis();
                if (clickTime - lastClickTime > 500) {
                    SearchActivity.launch(getActivity());
                    lastClickTime = clickTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void hideLoading() {
        // Leaves only the loading layout visible, hiding both the content and the error view.
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        noNetView.setVisibility(View.GONE);
    }

    @Override
    public void showMainType(final MainTypeBean bean) {
        final ArrayList<MainTypeBean.CategoryIndexBean> mainList = bean.getCategoryNameList();
        // The tab provider is set before setViewPager further down, because SmartTabLayout creates
        // its tab views when the pager is attached.
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int pos, PagerAdapter adapter) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                lp.leftMargin = DensityUtils.dip2px(context, 15);
                lp.rightMargin = DensityUtils.dip2px(context, 10);

                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflated without a parent, so the margins come only from the LayoutParams set
                // just below: 15 dp on the left and 10 dp on the right.
                TextView tabView = (TextView) inflater.inflate(R.layout.view_type_text, null);

                tabView.setText(adapter.getPageTitle(pos));
                tabView.setLayoutParams(lp);

                if(DeviceUtils2.isCompactTabStyle()){
                    tabView.setTextColor(getResources().getColor(R.color.color_100_222222));
                }

                return tabView;
            }
        });
        FragmentPagerItems pages = buildTabItems(mainList, bean);
        // A null result means there were no categories; the pager and tabs are left as they were.
        if (null == pages) {
            return;
        }

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        tabLayout.requestLayout();
        // Runs after the adapter is attached, so the chosen index refers to pages that already
        // exist.
        selectDefaultTab(mainList);
        // Unless tabs are meant to wrap their width, the tab strip is stretched to the full parent
        // width.
        if(!DeviceUtils2.isWrapTabWidth()){
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
            layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
            tabLayout.setLayoutParams(layoutParams);
        }
    }

    public final FragmentPagerItems buildTabItems(List<MainTypeBean.CategoryIndexBean> mainList, MainTypeBean bean) {
        // A null or empty list yields null, which showMainType treats as nothing to show.
        if (null == mainList || mainList.size() <= 0) {
            return null;
        }
        FragmentPagerItems pages = FragmentPagerItems.with(getContext()).create();

        for (int i = 0; i < mainList.size(); i++) {
            MainTypeBean.CategoryIndexBean categoryBean = mainList.get(i);
            // Entries that are null or have no name get no page, so page indices can fall behind
            // list indices.
            if (categoryBean == null || TextUtils.isEmpty(categoryBean.categoryName)) {
                continue;
            }
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(categoryBean.categoryName)) {
                selectPosition = i;
                bundle.putSerializable("categoryName", bean.getCategoryDetailByCategoryName(categoryBean));
                bundle.putString("categoryId", categoryBean.categoryId);
                // categoryPos is the list index, not the page index: for [A, null, B], B is page 1
                // but gets categoryPos "2".
                bundle.putString("categoryPos", String.valueOf(i));
            }
            // Each page is a MainTypeContentFragmentStyle4 that receives the category detail, its
            // id and its position through the bundle.
            pages.add(FragmentPagerItem.of(categoryBean.categoryName, MainTypeContentFragmentStyle4.class, bundle));
        }
        return pages;
    }

    public final void selectDefaultTab(List<MainTypeBean.CategoryIndexBean> categoryList) {
        if (null == categoryList || categoryList.size() <= 0) {
            return;
        }
        // Only values 1 and 2 map to a keyword; any other value leaves the current tab selected.
        int pageType = AppPrefs.getInstance(getContext()).getPersonReadPref();
        String targetKeyword = null;
        int targetIndex = -1;
        if (pageType == 1 || pageType == 2) {
            targetKeyword = pageType == 1 ? "男" : "女";
        }
        if (!TextUtils.isEmpty(targetKeyword)) {
            int pageIndex = 0;
            // pageIndex counts only the entries that buildTabItems kept, so it matches the pager:
            // for [null, "A", "B男"] with value 1 the target is page 1, not list index 2.
            for (int i = 0; i < categoryList.size(); i++) {
                MainTypeBean.CategoryIndexBean categoryBean = categoryList.get(i);
                if (categoryBean == null || TextUtils.isEmpty(categoryBean.categoryName)) {
                    continue;
                }
                if (categoryBean.categoryName.contains(targetKeyword)) {
                    targetIndex = pageIndex;
                    break;
                }
                pageIndex++;
            }
        }
        // No category name contains the keyword, so the pager keeps its current page.
        if (targetIndex == -1) {
            return;
        }
        final int position = targetIndex;
        // Posted to the tab layout's queue so the switch runs after the layout requested in
        // showMainType; false switches without a scroll animation.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(position, false);
            }
        });
    }

    @Override
    public void showView() {
        // Success state: only the content is visible.
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        noNetView.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        // Error state: the no-network image, title and retry action are shown, and the retry
        // button is wired up in setListener.
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        noNetView.setImageviewMark(R.drawable.ic_default_nonet);
        noNetView.settextViewTitle(getString(R.string.string_nonetconnect));
        noNetView.setTextviewOper(getString(R.string.string_reference));
        noNetView.setOprateTypeState(View.VISIBLE);
        noNetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        contentLayout.setVisibility(View.GONE);
        noNetView.setImageviewMark(R.drawable.ic_default_empty);
        noNetView.settextViewTitle(getString(R.string.str_no_consumption_record));
        // Unlike onError, the empty state hides the operation button, so no retry is offered.
        noNetView.setOprateTypeState(View.GONE);
        noNetView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }
}
