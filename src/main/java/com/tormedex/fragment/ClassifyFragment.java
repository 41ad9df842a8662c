/*
 * Loads the category tree through ClassifyPresenter2 and shows one ClassifyChannelFragment tab for
 * each named level-one category. initData creates the presenter and calls requestClassify. The
 * ClassifyListView methods showClassify, showView, showEmpty, onError and hideLoading then decide
 * what is on screen. showClassify builds each tab's Bundle in buildPagerItems, using the keys that
 * ClassifyChannelFragment.initData reads, picks the starting tab from the reading preference,
 * shows the bottom cell and sets search visibility. Start, stop and hidden-state callbacks switch
 * the host's status bar between this page's fixed color and the host's own.
 */
package com.tormedex.fragment;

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

import app.base.AppState;
import app.common.AppPrefs;
import app.common.DensityUtils;
import app.common.DeviceUtils2;
import app.common.DeviceUtils3;
import app.common.NetworkUtils;
import app.common.StatusBarHelper;
import app.presenter.ClassifyPresenter2;
import app.view.ClassifyListView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.classify.ClassifyBean;
import com.tormedex.bean.classify.ClassifyLevelOne;
import com.tormedex.bean.classify.ClassifyLevelTwo;
import com.tormedex.bean.classify.ClassifyRank;
import com.tormedex.bean.classify.ClassifyStatus;
import com.tormedex.event.EventMessage;
import com.tormedex.fragment.main.AbsFragment;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.store.StoreBottomCellView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

import navigation.ActivityNavigator;

@SensorsDataFragmentTitle(title = "ClassifyFragment")
public class ClassifyFragment extends AbsFragment implements ClassifyListView {
    /**
     * The tab to select once the pager has its pages; -10 keeps the current one.
     */
    public int selectPosition = -10;


    /**
     * Set in initData; the tab provider uses it to inflate tab views and convert the tab margin.
     */
    public Context context;

    public DianzhongDefaultView noNetView;
    public View loadingView;
    public ImageView backButton;
    public ImageView searchButton;
    /**
     * Shared by the back and search buttons, so a tap on either is ignored within 1000 ms of the
     * last accepted tap on either.
     */
    public long lastClickTime;
    /**
     * Stays null until showClassify runs; updateSearchVisibility does nothing before then.
     */
    public ClassifyBean classifyData;
    public ClassifyPresenter2 presenter;
    public SmartTabLayout tabLayout;
    public ViewPager viewPager;
    public StoreBottomCellView bottomCellView;
    /**
     * Set only once a bottom cell is actually shown, so the event handler can check its type.
     */
    public CellRechargeBean bottomCell;
    /**
     * Null when the host activity does not implement ActivityNavigator, which makes
     * updateStatusBar do nothing.
     */
    public ActivityNavigator statusBarHost;

    @Override
    public String getTagName() {
        return "ClassifyFragment";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() instanceof ActivityNavigator) {
            statusBarHost = (ActivityNavigator) getActivity();
        }
        return inflater.inflate(R.layout.fragment_classify, container, false);
    }

    @Override
    public void initData(View rootView) {
        context = getContext();

        presenter = new ClassifyPresenter2(this);

        requestClassify();
    }

    @Override
    public void initView(View rootView) {
        noNetView = rootView.findViewById(R.id.defaultview_nonet);
        loadingView = rootView.findViewById(R.id.view_loading);
        tabLayout = rootView.findViewById(R.id.viewpagertab);
        viewPager = rootView.findViewById(R.id.viewpager);
        backButton = rootView.findViewById(R.id.img_back);
        searchButton = rootView.findViewById(R.id.img_search);
        // When the host is a Main2Activity that does not fit system windows, the root is padded
        // down by the status bar height so the content starts below the bar.
        if (getActivity() instanceof Main2Activity && !((Main2Activity) getActivity()).isFitsSystemWindows()) {
            rootView.setPadding(0, DeviceUtils3.getStatusBarHeightByReflection(getContext()), 0, 0);
        }
        bottomCellView = rootView.findViewById(R.id.bottom_cell);
    }

    @Override
    public void setListener(View rootView) {
        noNetView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                noNetView.setVisibility(View.GONE);
                requestClassify();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The timestamp is updated only when a tap is accepted, even if the activity is
                // already finishing. Taps keep being dropped until a full second after the last
                // accepted tap.
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 1000) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                    lastClickTime = currentTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 1000) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        SearchActivity.launch(getActivity());
                    }
                    lastClickTime = currentTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showClassify(ClassifyBean classifyBean) {
        // Stored before the early return below, so onResume can still update the search button
        // when no tab was built.
        classifyData = classifyBean;
        updateBackButton();
        ArrayList<ClassifyLevelOne> levelOneList = classifyBean.getCategory_list();

        // The provider is set before setViewPager, which is when SmartTabLayout builds the tab
        // views. The first tab gets no left margin and every other tab gets 30 dp converted to
        // pixels, so the gaps fall only between tabs.
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                TextView tabTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_classify_tab_text, null);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                if (position == 0) {
                    params.leftMargin = 0;
                } else {
                    params.leftMargin = DensityUtils.dip2px(context, 30);
                }

                tabTextView.setGravity(Gravity.CENTER);
                tabTextView.setLayoutParams(params);
                tabTextView.setText(adapter.getPageTitle(position));
                return tabTextView;
            }
        });

        FragmentPagerItems items = buildPagerItems(levelOneList, classifyBean);
        // Null means there are no level-one categories; the adapter, tab selection, bottom cell
        // and search button are then left as they were.
        if (items == null) {
            return;
        }

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), items);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        tabLayout.requestLayout();

        // Runs after the adapter is set so that setCurrentItem has pages to move to.
        selectGenderTab(levelOneList);
        showBottomCell(classifyBean.getBottomCellRechargeBean());
        updateSearchVisibility();
    }

    public final FragmentPagerItems buildPagerItems(List<ClassifyLevelOne> levelOneList, ClassifyBean classifyBean) {
        // Entries that are null or have no name get no tab, so a tab's index can be lower than its
        // list index.
        if (levelOneList == null || levelOneList.size() <= 0) {
            return null;
        }
        FragmentPagerItems items = FragmentPagerItems.with(getContext()).create();
        for (int i = 0; i < levelOneList.size(); i++) {
            ClassifyLevelOne classifyLevelOne = levelOneList.get(i);
            if (classifyLevelOne == null || TextUtils.isEmpty(classifyLevelOne.getCategory_name())) {
                continue;
            }

            Bundle bundle = new Bundle();
            selectPosition = i;

            ArrayList<ClassifyLevelTwo> categoryList = classifyLevelOne.getCategory_detail();
            // The three helpers change the lists in place: a default tag is put first in the
            // level-two list, and the first rank and the first status are marked checked. The
            // status list is read from the whole bean, not from the category, so each tab is given
            // the bean's list.
            attachDefaultTag(categoryList);
            bundle.putSerializable("categoryList", categoryList);
            ArrayList<ClassifyRank> rankList = classifyLevelOne.getRank_list();
            markFirstRankChecked(rankList);
            bundle.putSerializable("rankList", rankList);
            ArrayList<ClassifyStatus> statusList = classifyBean.getStatus_mark();
            markFirstStatusChecked(statusList);
            bundle.putSerializable("statusList", statusList);

            // Every tab gets the bean's book list, but only the tab whose categoryPos is "0" shows
            // it without loading.
            bundle.putSerializable("bookList", classifyBean.getBook_list());

            bundle.putString("categoryId", classifyLevelOne.getCategory_id());
            bundle.putString("categoryName", classifyLevelOne.getCategory_name());
            // The source index i is stored, not the tab index. If entry 0 is skipped, no tab gets
            // "0" and every tab loads its books over the network.
            bundle.putString("categoryPos", String.valueOf(i));

            items.add(FragmentPagerItem.of(classifyLevelOne.getCategory_name(), ClassifyChannelFragment.class, bundle));
        }
        return items;
    }


    @Override
    public void showView() {
        // showView and hideLoading hide the error view; showEmpty and onError set its image and
        // text and then show it.
        setTabsVisible(true);
        loadingView.setVisibility(View.GONE);
        noNetView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        // The empty state hides the operation button, so unlike onError it offers no retry.
        setTabsVisible(false);
        noNetView.setImageviewMark(R.drawable.ic_default_empty);
        noNetView.settextViewTitle(getString(R.string.str_no_consumption_record));
        noNetView.setOprateTypeState(View.GONE);
        noNetView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        loadingView.setVisibility(View.GONE);
        setTabsVisible(false);
        noNetView.setImageviewMark(R.drawable.ic_default_nonet);
        noNetView.settextViewTitle(getString(R.string.string_nonetconnect));
        // The button set up here runs requestClassify through the listener added in setListener.
        noNetView.setTextviewOper(getString(R.string.string_reference));
        noNetView.setOprateTypeState(View.VISIBLE);
        noNetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Puts the screen in the loading state: loading view on, tabs and error view off.
        loadingView.setVisibility(View.VISIBLE);
        setTabsVisible(false);
        noNetView.setVisibility(View.GONE);
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        super.onEventMainThread(message);
        //收到该事件时隐藏类型为35的底部cell
        if (message.getRequestCode() == 410020 && bottomCellView != null) {
            // bottomCell is set only in showBottomCell, so only a cell that was actually shown is
            // checked here.
            if (bottomCell != null && bottomCell != null && bottomCell.getType() == 35) {
                bottomCellView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Visible means highlighted, so hiding applies the host's colors again and showing applies
        // this page's colors.
        updateStatusBar(!hidden);
    }


    @Override
    public void onResume() {
        super.onResume();
        updateSearchVisibility();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart and onStop apply the same switch when the whole page appears and goes away.
        updateStatusBar(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        updateStatusBar(false);
    }

    public final void updateSearchVisibility() {
        if (classifyData == null) {
            return;
        }
        int visibility = View.VISIBLE;
        // Search is hidden only when both the device-level limit and the stored preference say so;
        // otherwise it is shown.
        boolean needSearchHidden = DeviceUtils2.isSearchLimited() && AppPrefs.initWithContext(getContext()).isSearchHiddenKind();
        if (needSearchHidden) {
            visibility = View.GONE;
        }
        if (searchButton != null) {
            searchButton.setVisibility(visibility);
        }
    }

    public final void updateBackButton() {
        // The back button appears only when the host is a MainTypeActivity.
        if (getActivity() != null && getActivity() instanceof MainTypeActivity) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    public final Serializable attachDefaultTag(ArrayList<ClassifyLevelTwo> categoryList) {
        if (categoryList != null && categoryList.size() > 0) {
            // A null or empty list gets no default tag; the list is returned as the same object it
            // was given.
            categoryList.add(0, ClassifyLevelTwo.generateDefaultTag());
        }
        return categoryList;
    }

    /**
     * Marks the first rank checked and returns the same list; a null or empty list is returned
     * unchanged.
     */
    public final Serializable markFirstRankChecked(ArrayList<ClassifyRank> rankList) {
        if (rankList != null && rankList.size() > 0) {
            rankList.get(0).setChecked(true);
        }
        return rankList;
    }

    /**
     * Same as markFirstRankChecked, for the status list.
     */
    public final Serializable markFirstStatusChecked(ArrayList<ClassifyStatus> statusList) {
        if (statusList != null && statusList.size() > 0) {
            statusList.get(0).setChecked(true);
        }
        return statusList;
    }

    /**
     * highlighted forces this page's color and dark font. Otherwise the host's own
     * getStatusBarColor and isStatusBarDarkFont values are applied again. Both go to the host's
     * immersion bar.
     */
    public final void updateStatusBar(boolean highlighted) {
        if (statusBarHost != null) {
            int statusBarColor = statusBarHost.getStatusBarColor();
            boolean statusBareDark = statusBarHost.isStatusBarDarkFont();
            if (highlighted) {
                statusBarColor = R.color.color_100_fff7ef;
                statusBareDark = true;
            }

            StatusBarHelper.setStatusBarColor(statusBarHost.getImmersionBar(), statusBarColor);
            StatusBarHelper.setStatusBarDarkFont(statusBarHost.getImmersionBar(), statusBareDark);
        }
    }

    public final void requestClassify() {
        // When offline it goes straight to onError; otherwise the presenter loads with a null
        // argument.
        if (NetworkUtils.isNetworkAvailable(AppState.getAppContext())) {
            presenter.loadClassify(null);
        } else {
            onError();
        }
    }

    public void showBottomCell(CellRechargeBean bottomCellRechargeBean) {
        if (bottomCellView == null || bottomCellRechargeBean == null) {
            return;
        }
        // A type-35 cell is skipped once today is signed, and the event handler also hides a
        // type-35 cell that is already showing.
        if (bottomCellRechargeBean.getType() == 35 && AppPrefs.getInstance().isTodaySigned()) {
            return;
        }
        bottomCell = bottomCellRechargeBean;
        bottomCellView.setVisibility(View.VISIBLE);
        bottomCellView.setData(bottomCellRechargeBean, "fl", "fl", "分类", "cell_sort_bottom", "gif_cell_bottom");
        // The cell hides itself after the bean's showTime; the string arguments are passed as they
        // stand.
        bottomCellView.hideAfterDelay(bottomCellRechargeBean.showTime);
    }

    public final void setTabsVisible(boolean visible) {
        int visibility = visible? View.VISIBLE : View.GONE;
        viewPager.setVisibility(visibility);
        tabLayout.setVisibility(visibility);
    }

    public final void selectGenderTab(List<ClassifyLevelOne> levelOneList) {
        if (levelOneList == null || levelOneList.size() <= 0) {
            return;
        }
        // Preference 1 looks for a tab whose name contains "男", and 2 for one containing "女". Any
        // other value, or no match, leaves position 0. With names [null, "A", "B男"] and preference
        // 1, tab 1 is selected, because the null entry has no tab.
        int sex = AppPrefs.initWithContext(getContext()).getPersonReadPref();
        String typeWords = "";
        if (sex == 1 || sex == 2) {
            typeWords = sex == 1 ? "男" : "女";
        }
        int targetPosition = 0;
        if (!TextUtils.isEmpty(typeWords)) {
            int tabIndex = 0;
            for (int i = 0; i < levelOneList.size(); i++) {
                ClassifyLevelOne classifyLevelOne = levelOneList.get(i);
                if (classifyLevelOne == null || TextUtils.isEmpty(classifyLevelOne.getCategory_name())) {
                    continue;
                }
                // The first category whose name contains the word wins. Its index among the
                // entries that got a tab is used as the pager position.
                if (classifyLevelOne.getCategory_name().contains(typeWords)) {
                    targetPosition = tabIndex;
                    break;
                }
                tabIndex++;
            }
        }
        // false makes the first jump happen without the page-change animation.
        viewPager.setCurrentItem(targetPosition, false);
    }

}
