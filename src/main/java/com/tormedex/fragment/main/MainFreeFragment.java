/*
 * Shows the limited-free tab as a cached web page under one of three title bars chosen by
 * StyleConfig. inflate and getTitleView map the same style string to a layout and its title view.
 * initView looks up whichever title views that layout contains, and setListener wires only those
 * it found, each opening search behind one shared 1000 ms throttle. initData loads the URL that
 * CacheHelper keeps for this fragment's tag; if the device was offline, onResume loads it again
 * once the network returns. The fragment listens on the event bus from initView until onDestroy
 * and refreshes the page on one recharge event.
 */
package com.tormedex.fragment.main;

import presenter.CacheHelper;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.net.WebManager;
import com.tormedex.sonic.DzCacheLayout;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianZhongCommonTitleStyle2;
import com.tormedex.view.DianZhongCommonTitleStyle3;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import web.WebLoadHelper;

import app.common.DeviceUtils2;
import app.common.NetworkUtils;
import app.common.StyleConfig;

import app.analytics2.AppConstants;

/**
 * 限免tab
 */
@SensorsDataFragmentTitle(title = "MainFreeFragment")
public class MainFreeFragment extends AbsFragment {
    /**
     * Time in milliseconds of the last search click let through, shared by all three title
     * listeners.
     */
    private long lastClickTime = 0;
    private CacheHelper cacheHelper;
    private DzCacheLayout cacheLayout;
    private String cacheText;
    private DianZhongCommonTitle commonTitle;
    private DianZhongCommonTitleStyle2 commonTitleStyle2;
    private DianZhongCommonTitleStyle3 commonTitleStyle3;
    /**
     * Set when the first load happened offline, and cleared only after onResume reloads the page
     * with the network available.
     */
    private boolean needsReload;

    @Override
    public String getTagName() {
        return "MainFreeFragment";
    }

    @Override
    public View getTitleView() {
        // style1 maps to 0, style2 to 2 and style3 to 3. Any other string leaves -1 and falls
        // through to the default, the plain commonTitle.
        String styleType = StyleConfig.getStyle();
        int type = -1;
        switch (styleType) {
            case "style1":
                type = 0;
                break;
            case "style2":
                type = 2;
                break;
            case "style3":
                type = 3;
                break;
        }
        switch (type) {
            case 0:
            case 1:
            default:
                return commonTitle;
            case 2:
                return commonTitleStyle2;
            case 3:
                return commonTitleStyle3;
        }
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same mapping as getTitleView, so the title view returned there is the one
        // inside this layout.
        String styleType = StyleConfig.getStyle();
        int type = -1;
        switch (styleType) {
            case "style1":
                type = 0;
                break;
            case "style2":
                type = 2;
                break;
            case "style3":
                type = 3;
                break;
        }
        switch (type) {
            case 0:
            case 1:
            default:
                return inflater.inflate(R.layout.fragment_main_free, container, false);
            case 2:
                return inflater.inflate(R.layout.fragment_main_free_style2, container, false);
            case 3:
                return inflater.inflate(R.layout.fragment_main_free_style3, container, false);
        }
    }

    @Override
    public void initData(View view) {
        // The WebManager is set up on the cache layout's WebView with "from_main_store" before any
        // URL is loaded into it.
        new WebManager(mActivity, cacheLayout.getWebView(), "from_main_store").init();
        cacheHelper = new CacheHelper(getActivity());
        // The page URL is looked up by getTagName(), that is by "MainFreeFragment".
        cacheText = cacheHelper.getPageUrl(getTagName());
        cacheLayout.loadUrl(cacheText);

        // Offline at first load: needsReload is set so that onResume loads the page again once the
        // network is back.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            needsReload = true;
        }
    }

    @Override
    public void initView(View view) {
        // Registered here and unregistered in onDestroy, so events arrive for the fragment's whole
        // life, even after its view is gone.
        EventBusUtils.register(MainFreeFragment.this);

        this.cacheLayout = (DzCacheLayout) view.findViewById(R.id.dzCacheLayout);
        commonTitle = (DianZhongCommonTitle) view.findViewById(R.id.commontitle);
        // Style 12 gives the plain title white text, its own background and its own search icon.
        if (DeviceUtils2.isStyle12()) {
            commonTitle.setTitleTextColor(Color.WHITE);
            commonTitle.setBackgroundResource(R.drawable.shape_person_top_bg_style12);
            commonTitle.setRightOperDrawable(R.drawable.ic_free_search_style12);
        }

        // A layout for another style may lack these views. findViewById then returns null, and
        // setListener skips them.
        commonTitleStyle2 = (DianZhongCommonTitleStyle2) view.findViewById(R.id.commontitlestyle2);
        commonTitleStyle3 = (DianZhongCommonTitleStyle3) view.findViewById(R.id.commontitlestyle3);
    }

    private static long getLastClickTime(MainFreeFragment mainFreeFragment) {
        return mainFreeFragment.lastClickTime;
    }

    private static long setLastClickTime(MainFreeFragment mainFreeFragment, long lastClickTime) {
        mainFreeFragment.lastClickTime = lastClickTime;
        return lastClickTime;
    }

    @Override
    public void setListener(View view) {
        // Each title variant opens search. All three share lastClickTime, so a tap within 1000 ms
        // of the last accepted one is only tracked.
        if (commonTitle != null) {
            commonTitle.setRightClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    long clicktime = System.currentTimeMillis();
                    if ((clicktime - getLastClickTime(MainFreeFragment.this)) > 1000) {
                        setLastClickTime(MainFreeFragment.this, clicktime);
                        SearchActivity.launch(getActivity());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        if (commonTitleStyle2 != null) {
            commonTitleStyle2.setOper1Listener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    long clicktime = System.currentTimeMillis();
                    if ((clicktime - getLastClickTime(MainFreeFragment.this)) > 1000) {
                        setLastClickTime(MainFreeFragment.this, clicktime);
                        SearchActivity.launch(getActivity());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        if (commonTitleStyle3 != null) {
            commonTitleStyle3.setOper1Listener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    long clicktime = System.currentTimeMillis();
                    if ((clicktime - getLastClickTime(MainFreeFragment.this)) > 1000) {
                        setLastClickTime(MainFreeFragment.this, clicktime);
                        SearchActivity.launch(getActivity());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        // Links in the page go to WebLoadHelper.handleUrl with freeWebParam. Its result tells the
        // WebView whether the link was handled there.
        cacheLayout.setOnWebLoadListener(new DzCacheLayout.OnWebLoadListener() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return WebLoadHelper.handleUrl(getActivity(), true, webView, url, AppConstants.freeWebParam);
            }

            @Override
            public void onPageFinished(WebView web, String url) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache layout is destroyed with the view and set to null, so onRefreshFragment after
        // that point does nothing.
        if (cacheLayout != null) {
            cacheLayout.destroy();
            cacheLayout = null;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        String type = message.getType();
        int code = message.getRequestCode();
        // Only a type_turndzrecharge message with request code 30125 reloads the page. All other
        // messages are ignored.
        if ("type_turndzrecharge".equals(type)) {
            if (code == 30125) {
                onRefreshFragment();
            }
        }
    }

    @Override
    public void onRefreshFragment() {
        super.onRefreshFragment();
        if (cacheLayout != null) {
            cacheLayout.refresh();
        }
    }

    @Override
    public void onResume() {
        ALog.i("MainFreeFragment onResume");
        // Reloads only while needsReload is set and the network is now available. If the device is
        // still offline, the flag stays set and the next resume tries again. This runs before
        // super.onResume.
        if (needsReload) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                cacheText = cacheHelper.getPageUrl(getTagName());
                cacheLayout.loadUrl(cacheText);
                needsReload = false;
            }
        }
        super.onResume();
        setStatusBarColor();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

}
