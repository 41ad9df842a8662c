/*
 * Shows a tabbed category browser. Each named category in the loaded MainTypeBean becomes a
 * ViewPager page running MainTypeContentFragmentStyle4, with SmartTabLayout tabs above the pages.
 * initData creates a MainTypePresenter2 bound to this fragment and calls loadData, which fetches
 * online or uses the cached response when offline. showMainType pads the tab strip, installs a
 * custom tab view, then builds the pages with getFragmentPagerItems and attaches the adapter. The
 * view methods switch among the content layout, the loading layout and the default view, which
 * serves as both the empty notice and the retry prompt.
 */
package com.tormedex.fragment.main;

import app.presenter.MainTypePresenter2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.fragment.MainTypeContentFragmentStyle4;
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

import app.common.BookDataStore;
import app.common.NetworkUtils;
import app.common.TextLayoutUtils;
import app.common.DensityUtils;
import app.common.StyleConfig;

import app.view.MainTypeListView;

/**
 * 分类
 */
@SensorsDataFragmentTitle(title = "MainTypeFragmentHintStyle4")
public class MainTypeFragmentHintStyle4 extends AbsFragment implements MainTypeListView {
    /**
     * The tab to select once the pager has its pages; -10 keeps the current one.
     */
    public int selectPosition = -10;

    public LinearLayout contentLayout;// 内容页
    public LinearLayout loadingLayout;
    public DianzhongDefaultView defaultView;
    public SmartTabLayout tabLayout;
    public ViewPager viewPager;
    public MainTypePresenter2 presenter;
    /**
     * Set in initData and read by showMainType and its tab provider, so neither can run before
     * initData.
     */
    public Context context;


    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_type_hint, container, false);
    }

    @Override
    public void initView(View view) {
        contentLayout = (LinearLayout) view.findViewById(R.id.relative_content);
        defaultView = (DianzhongDefaultView) view.findViewById(R.id.defaultview_nonet);
        loadingLayout = (LinearLayout) view.findViewById(R.id.linearlayout_loading);

        tabLayout = (SmartTabLayout) view.findViewById(R.id.viewpagertab);
        if (StyleConfig.getStyleName().equals("style3")) {
            tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.color_mjpstyle3));
        } else {
            tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.color_44bbff));
        }
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
    }

    @Override
    public void setListener(View view) {
        // The default view's button is shown only by onError, so this is the retry path: it hides
        // the notice and runs loadData again.
        defaultView.setOperClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                defaultView.setVisibility(View.GONE);
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public String getTagName() {
        return "MainTypeFragmentHintStyle4";
    }

    @Override
    public void initData(View view) {
        context = getContext();
        // The presenter is handed this fragment as its MainTypeListView. loadData depends on it,
        // so the retry listener works only after this point.
        presenter = new MainTypePresenter2(this);
        loadData();
    }

    public final void loadData() {
        // Offline, the cached entry under "264" is passed to loadFromJson. Only a missing cache
        // entry or an empty response ends in onError.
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
     * Unlike onError, this hides the default view's button, so an empty result offers no retry.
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
     * Also reached directly from loadData when the device is offline and no cache is usable. It
     * shows the button that the setListener listener turns into a retry.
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
        // Null or empty data returns null rather than an empty list, and showMainType then stops
        // before setting an adapter.
        if (data != null && data.size() > 0) {
            FragmentPagerItems.Creator creator = FragmentPagerItems.with(getContext());
            FragmentPagerItems items = creator.create();
            for (int i = 0; i < data.size(); i++) {
                MainTypeBean.CategoryIndexBean cibean = data.get(i);
                // Entries with no name get no page, so pager positions and data indexes differ
                // after a skip. For data [null, A, B], B is page 1 but index 2.
                if (cibean == null || TextUtils.isEmpty(cibean.categoryName)) {
                    continue;
                }

                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(cibean.categoryName)) {
                    // Overwritten for each named entry, so after the loop it holds the data index
                    // of the last named one.
                    selectPosition = i;
                    // The detail looked up for this category goes under the key "categoryName",
                    // while the name itself goes under "categoryTitle". categoryPos is the data
                    // index i, not the pager position.
                    bundle.putSerializable("categoryName", mainTypeBean.getCategoryDetailByCategoryName(cibean));
                    bundle.putString("categoryId", cibean.categoryId);
                    bundle.putString("categoryTitle", cibean.categoryName);
                    bundle.putString("categoryPos", String.valueOf(i));

                }

                // The category name becomes the page title, which the tab provider reads back
                // through adapter.getPageTitle.
                items.add(FragmentPagerItem.of(cibean.categoryName,
                        MainTypeContentFragmentStyle4.class, bundle));

            }
            return items;
        }
        return null;
    }

    @Override
    public void showMainType(MainTypeBean mainTypeBean) {
        ArrayList<MainTypeBean.CategoryIndexBean> mTypeCategoryIndexes = mainTypeBean.getCategoryNameList();

        // calculateTabPadding receives the dip2px values of 24, 16 and 48, the screen width in
        // pixels, the tab names and a TextView inflated from view_style4_text. Its result is used
        // as equal left and right padding on the tab strip.
        int leftPadding = DensityUtils.dip2px(context, 24);
        int rightPadding = DensityUtils.dip2px(context, 16);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int whiteSpace = DensityUtils.dip2px(context, 48);

        // getCategoryNames skips only null beans, so this list can include names that
        // getFragmentPagerItems later drops for being empty.
        List<String> typeList = getCategoryNames(mTypeCategoryIndexes);
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.view_style4_text, null);
        int gapWidth = TextLayoutUtils.calculateTabPadding(typeList, tv, leftPadding, rightPadding, screenWidth, whiteSpace);


        tabLayout.setPadding(gapWidth, 0, gapWidth, 0);
        // The provider is set before setViewPager, which is when SmartTabLayout builds its tabs
        // through it.
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                TextView tv;
                if (StyleConfig.getStyleName().equals("style3")) {
                    tv = (TextView) LayoutInflater.from(context).inflate(R.layout.view_type_style3_text, null);
                } else {
                    tv = (TextView) LayoutInflater.from(context).inflate(R.layout.view_style4_text, null);
                }

                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(context, 24));
                ll.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                // Only tabs after the first get a left margin, so the 24 dip2px gap falls between
                // tabs and the first tab starts at the strip's padding.
                if (position == 0) {
                    ll.leftMargin = 0;
                } else {
                    ll.leftMargin = DensityUtils.dip2px(context, 24);
                }

                tv.setGravity(Gravity.CENTER);
                tv.setLayoutParams(ll);
                tv.setText(adapter.getPageTitle(position));
                return tv;
            }
        });


        FragmentPagerItems items = getFragmentPagerItems(mTypeCategoryIndexes, mainTypeBean);
        // When there are no items, the padding and tab provider are already applied, but the pager
        // keeps the adapter it had.
        if (null == items) {
            return;
        }

        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), items);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        tabLayout.requestLayout();

    }

    /**
     * Keeps the list order and may add null or empty names, since only null beans are skipped.
     */
    public final List<String> getCategoryNames(List<MainTypeBean.CategoryIndexBean> categoryIndexBeans) {
        List<String> typeList = new ArrayList<String>();
        for (MainTypeBean.CategoryIndexBean bean : categoryIndexBeans) {
            if (bean != null) {
                typeList.add(bean.categoryName);
            }
        }
        return typeList;
    }
}
