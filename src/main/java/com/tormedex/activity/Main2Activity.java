/*
 * Builds the main page from a list of tab beans. loadTabs keeps the beans that createFragment can
 * turn into a page, falls back to three built-in ones and adds one equal-width text view per tab.
 * selectTab shows a tab's fragment, creating it under a position-based tag on first use, hides the
 * others, recolours the tab texts and tells MenuHandler. Clicks on tab views and on drawer menu
 * items share one onClick, told apart by the Integer tag each tab view carries. menuHandler must
 * exist before the first selectTab, which calls it.
 */
package com.tormedex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.audio.AudioFloatView;
import com.tormedex.activity.discover.DiscoverFragment;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.MainTabBean;
import com.tormedex.fragment.main.MainCommenFragment;
import com.tormedex.fragment.main.MainFreeFragment;
import com.tormedex.fragment.main.MainRankFragment;
import com.tormedex.fragment.main.MainShelfFragment;
import com.tormedex.fragment.main.MainStoreFragment;
import com.tormedex.fragment.main.MainTypeNewFragment;
import com.tormedex.fragment.main.MainVipFragment;
import com.tormedex.view.shelf.ShelfMenuBottomView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.common.AppPrefs;
import app.common.ExitManager;
import app.common.MainTabManager;
import app.dialog.LosingUserDialog;
import app.dialog.SexGuideDialog;
import app.presenter.MenuHandler;
import app.view.SignView;
import navigation.ActivityNavigator;

/**
 * The main page: the bottom tabs as the server configured them (MainTabManager; shelf, store and
 * categories when none are stored), the drawer menu whose actions MenuHandler runs, and back
 * pressed twice to leave (ExitManager). "selectTab" (or "tab") chooses the tab shown; the other
 * extras (a book to open, a link) go to MenuHandler.
 */
public class Main2Activity extends ActivityNavigator implements SignView, View.OnClickListener {

    public static final String TAG = "Main2Activity";

    /**
     * Every id here gets this activity as its click listener in setListener, so each must exist in
     * the layout for the view found there.
     */
    private static final int[] MENU_IDS = {R.id.menu_coupons, R.id.menu_gift, R.id.menu_growth, R.id.menu_login,
            R.id.menu_messages, R.id.menu_shelf, R.id.menu_vip, R.id.menu_account,
            R.id.menu_cloud, R.id.menu_recharge};

    private MenuHandler menuHandler;
    private DrawerLayout drawerLayout;
    private LinearLayout tabBar;
    private final List<MainTabBean> tabs = new ArrayList<>();
    private final List<TextView> tabViews = new ArrayList<>();
    /**
     * -1 means no tab is shown yet, so the first selectTab call with any valid index gets past the
     * same-index check.
     */
    private int currentTab = -1;
    /**
     * Set by changeNotifyStatus and read through isNotifyChanged; nothing here clears it.
     */
    private boolean notifyChanged;

    /**
     * The index goes in the "selectTab" extra, which getTabFromIntent reads in initData or in
     * onNewIntent.
     */
    public static void launch(Context context, int tabIndex) {
        Intent intent = new Intent(context, Main2Activity.class);
        intent.putExtra("selectTab", tabIndex);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main2);
    }

    @Override
    public void initView() {
        drawerLayout = findViewById(R.id.drawer_layout);
        tabBar = findViewById(R.id.main_tabs);
    }

    @Override
    public void initData() {
        menuHandler = new MenuHandler(this);
        ((ShelfMenuBottomView) findViewById(R.id.main_menu_bottom)).setMainPresenter(menuHandler);
        // Order matters here. The tabs must be loaded before getTabFromIntent bounds the index by
        // their count, and menuHandler must exist before selectTab calls onTabSelected.
        loadTabs();
        // An intent index outside the tabs falls back to defaultTab.
        selectTab(getTabFromIntent(getIntent(), defaultTab()));
        menuHandler.onMainStart(getIntent());
        menuHandler.handleLaunchIntent(getIntent());
        menuHandler.scheduleNewInstallCheck();
        menuHandler.addVideoLaunchView();
        showSexGuideIfNeeded();
        showLosingUserIfNeeded();
    }

    @Override
    public void setListener() {
        for (int id : MENU_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see the new extras.
        setIntent(intent);
        // The shown tab is the fallback, so an intent without a valid index leaves the page where
        // it is, because selectTab ignores the same index.
        selectTab(getTabFromIntent(intent, currentTab));
        menuHandler.handleLaunchIntent(intent);
    }

    /** The floating audio player follows this page: hidden pages ask nothing of the user. */
    @Override
    protected void onResume() {
        super.onResume();
        ((AudioFloatView) findViewById(R.id.audioFloatView)).onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((AudioFloatView) findViewById(R.id.audioFloatView)).onPause();
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the first back press; the exit request goes to ExitManager only
        // once the drawer is closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
            return;
        }
        ExitManager.getInstance().onExitRequest(this);
    }

    /** The photo the person tab's presenter asked for (request 10002, the avatar) goes to the tabs. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 10002 is passed on, to every fragment the manager holds; any other code
        // walks an empty list.
        for (Fragment fragment : requestCode == 10002 ? getSupportFragmentManager().getFragments() : new ArrayList<Fragment>()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        menuHandler.removeVideoLaunchView();
        super.onDestroy();
    }

    // ---- tabs

    /** The configured tabs whose page exists in the app; shelf, store and categories when none are stored. */
    private void loadTabs() {
        tabs.clear();
        for (MainTabBean bean : MainTabManager.getInstance().getTabs()) {
            // createFragment serves here as a test: a bean with no logId, or whose kind maps to no
            // page, is dropped.
            if (createFragment(bean) != null) {
                tabs.add(bean);
            }
        }
        // When nothing is stored, or nothing stored is usable, the page still gets shelf, store
        // and categories, in that order.
        if (tabs.isEmpty()) {
            tabs.add(defaultTabBean("shelf", getString(R.string.start_tab_shelf)));
            tabs.add(defaultTabBean("store", getString(R.string.start_tab_store)));
            tabs.add(defaultTabBean("sort", getString(R.string.start_tab_sort)));
        }
        // The kept list is handed back to MainTabManager as the tabs shown.
        MainTabManager.getInstance().setShownTabs(tabs);
        tabBar.removeAllViews();
        tabViews.clear();
        for (int i = 0; i < tabs.size(); i++) {
            TextView tabView = new TextView(this);
            tabView.setText(tabs.get(i).title);
            tabView.setGravity(Gravity.CENTER);
            // onClick reads this position tag to pick the tab.
            tabView.setTag(i);
            tabView.setOnClickListener(this);
            // Zero width with weight 1 splits the bar equally, so three tabs each take a third.
            tabBar.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabViews.add(tabView);
        }
    }

    private static MainTabBean defaultTabBean(String logId, String title) {
        MainTabBean bean = new MainTabBean();
        bean.logId = logId;
        bean.title = title;
        return bean;
    }

    /** The store when the server makes it the first page, the shelf otherwise. */
    private int defaultTab() {
        // With no shelf tab the result stays 0; with more than one, the last shelf wins.
        int shelf = 0;
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).isShelf()) {
                shelf = i;
            }
        }
        // When the store is the default entry, index 0 is chosen, whatever kind sits there.
        // Without that setting, tabs shelf, store, sort give 0, and tabs sort, shelf, store give
        // 1.
        return MainTabManager.getInstance().isStoreDefaultEnter() ? 0 : shelf;
    }

    private int getTabFromIntent(Intent intent, int fallback) {
        if (intent == null) {
            return fallback;
        }
        // The "selectTab" extra wins; "tab" is read only when "selectTab" is absent or negative.
        int tab = intent.getIntExtra("selectTab", -1);
        if (tab < 0) {
            tab = intent.getIntExtra("tab", -1);
        }
        // With three tabs, 2 is used, while 3 or -1 gives the fallback.
        return tab >= 0 && tab < tabs.size() ? tab : fallback;
    }

    private Fragment createFragment(MainTabBean bean) {
        // A null bean or an empty logId yields no page, which loadTabs reads as an unusable tab.
        if (bean == null || TextUtils.isEmpty(bean.logId)) {
            return null;
        }
        Fragment fragment;
        if (bean.isShelf()) {
            fragment = new MainShelfFragment();
        } else if (bean.isStore()) {
            fragment = new MainStoreFragment();
        } else if (bean.isSort()) {
            fragment = new MainTypeNewFragment();
        } else if ("rank".equals(bean.logId)) {
            fragment = new MainRankFragment();
        } else if ("wd".equals(bean.logId)) {
            fragment = new com.tormedex.fragment.main.MainPersonalFragment();
        } else if (bean.isVip()) {
            fragment = new MainVipFragment();
        } else if ("free".equals(bean.logId)) {
            fragment = new MainFreeFragment();
        } else if ("fx".equals(bean.logId)) { // discover
            fragment = new DiscoverFragment();
        } else if (!TextUtils.isEmpty(bean.channel_id)) {
            fragment = new MainCommenFragment();
        } else {
            return null;
        }
        Bundle args = new Bundle();
        // The bean goes to the fragment under "tab", so the fragment knows which tab it serves.
        args.putSerializable("tab", bean);
        fragment.setArguments(args);
        return fragment;
    }

    /** Shows the tab's page, creating it the first time. */
    public void selectTab(int index) {
        // Indexes out of range, or of the tab already shown, do nothing, so no transaction is made
        // for them.
        if (index < 0 || index >= tabs.size() || index == currentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            // Every other tab's fragment that was ever added is hidden; tabs never opened have no
            // fragment yet.
            Fragment shown = i == index ? null : fm.findFragmentByTag(fragmentTag(i));
            if (shown != null) {
                transaction.hide(shown);
            }
        }
        // Fragments are found by their position tag, so a tab's page is created once and reused
        // after that.
        Fragment target = fm.findFragmentByTag(fragmentTag(index));
        if (target == null) {
            target = createFragment(tabs.get(index));
            transaction.add(R.id.main_content, target, fragmentTag(index));
        } else {
            transaction.show(target);
        }
        // Committed at once so the next lookup by tag sees the new fragment. State loss is
        // allowed, so the commit also goes through after the state is saved.
        transaction.commitNowAllowingStateLoss();
        currentTab = index;
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setTextColor(ContextCompat.getColor(this,
                    i == index ? R.color.start_tab_selected : R.color.start_tab_normal));
        }
        // The stored main tab is set to -1 on every switch.
        AppPrefs.getInstance().setMainTab(-1);
        // MenuHandler hears of the switch only after currentTab and the tab colours are updated.
        menuHandler.onTabSelected(index);
    }

    /** Shows the tab of the kind (MainTabBean.logId), wherever the server put it. */
    public void selectTab(String logId) {
        // The first tab with an equal logId is chosen; no match changes nothing.
        for (int i = 0; i < tabs.size(); i++) {
            if (TextUtils.equals(logId, tabs.get(i).logId)) {
                selectTab(i);
                return;
            }
        }
    }

    private static String fragmentTag(int index) {
        return "main_tab_" + index;
    }

    /** Index of the tab shown. */
    public int getCurrentTab() {
        return currentTab;
    }

    /** The tab shown, as the server named it. */
    public MainTabBean getCurrentTabBean() {
        // Null until the first tab is shown.
        return currentTab >= 0 && currentTab < tabs.size() ? tabs.get(currentTab) : null;
    }

    @Override
    public boolean isFitsSystemWindows() {
        return true;
    }

    /**
     * A reader who skipped the guide's choice is asked once, on the shelf, what they like to read;
     * the choice puts that side's built-in books on the shelf.
     */
    private void showSexGuideIfNeeded() {
        AppPrefs prefs = AppPrefs.getInstance();
        int sex = prefs.getPersonReadPref();
        // Skipped when the reader has already chosen a side (1 or 2), when the dialog was shown
        // before, or when the app is not yet marked initialized.
        if (sex == 1 || sex == 2 || prefs.isSexGuideShown() || !prefs.getBoolean("isAppInitialized", false)) {
            return;
        }
        String shelfJson = prefs.getShelfBookJsonBk();
        // A missing shelf string, or one of five characters or fewer, means there is nothing to
        // show.
        if (TextUtils.isEmpty(shelfJson) || shelfJson.length() <= 5) {
            return;
        }
        // Marked before showing, so the dialog appears once even if this page is made again.
        prefs.setSexGuideShown(true);
        new SexGuideDialog(this).show();
    }

    /** A returning user meets the book the start's built-in books recommend to them, once. */
    private void showLosingUserIfNeeded() {
        AppPrefs prefs = AppPrefs.getInstance();
        if (!prefs.isLosingUser() || prefs.isLosingUserDialogShown()) {
            return;
        }
        JSONArray books = null;
        try {
            // The "default" array of the stored shelf JSON holds the built-in books. A parse error
            // is logged and leaves books null, so the loop below does not run.
            books = new JSONObject(prefs.getShelfBookJsonBk()).optJSONArray("default");
        } catch (JSONException e) {
            ALog.printStackTrace(e);
        }
        for (int i = 0; books != null && i < books.length(); i++) {
            BookDetailInfoResBean book = new BookDetailInfoResBean().parseJSON(books.optJSONObject(i));
            // Only the first book flagged for returning users is shown, and the flag is stored
            // first so the dialog does not come back.
            if (book.isLosingUser()) {
                prefs.setLosingUserDialogShown(true);
                LosingUserDialog dialog = new LosingUserDialog(this);
                dialog.bindBookDetail(book);
                dialog.show();
                return;
            }
        }
    }

    // ---- the drawer menu and the tab bar

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Tab views carry their position as an Integer tag, so a tab click stops here, before the
        // id checks.
        if (tag instanceof Integer) {
            selectTab((Integer) tag);
            return;
        }
        int id = v.getId();
        if (id == R.id.menu_coupons) {
            menuHandler.openCoupons();
        } else if (id == R.id.menu_gift) {
            menuHandler.openGiftCenter();
        } else if (id == R.id.menu_growth) {
            menuHandler.openGrowthCenter();
        } else if (id == R.id.menu_login) {
            menuHandler.login();
        } else if (id == R.id.menu_messages) {
            menuHandler.openMessages();
        } else if (id == R.id.menu_shelf) {
            menuHandler.openShelf();
        } else if (id == R.id.menu_vip) {
            menuHandler.openMyVip();
        } else if (id == R.id.menu_account) {
            menuHandler.openAccount();
        } else if (id == R.id.menu_cloud) {
            menuHandler.openCloudShelf();
        } else if (id == R.id.menu_recharge) {
            // Recharge is the one item here that also closes the drawer.
            menuHandler.startRecharge();
            closedMenu();
        }
    }

    public void openMenu() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    // ---- SignView

    @Override
    public void showSignLegalDialog() {
        menuHandler.showSignIllegalDialog();
    }

    @Override
    public void changeNotifyStatus() {
        // Only raises the flag; this page does nothing else with it.
        notifyChanged = true;
    }

    public boolean isNotifyChanged() {
        return notifyChanged;
    }

    @Override
    public void closedMenu() {
        drawerLayout.closeDrawers();
    }

    public MenuHandler getMenuHandler() {
        return menuHandler;
    }

    @Override
    public String getTagName() {
        return TAG;
    }
}
