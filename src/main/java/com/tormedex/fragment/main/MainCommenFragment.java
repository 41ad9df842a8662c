/*
 * Shows one channel tab of the main screen, built from the MainTabBean passed in the "tab"
 * argument. For web channels initData hosts a ChannelWebPageFragment. For other channels it hosts
 * a ChannelPageFragment and asks TempletPresenter for the channel's templets. The presenter
 * answers through the TempletView methods, which hand the templets to the child fragment and
 * switch between the loading, default (empty or no-network) and content views that initView looks
 * up. The search bar and the category label share one lastClickTime, so each also throttles the
 * other.
 */
package com.tormedex.fragment.main;

import app.presenter.TempletPresenter;
import app.common.AppPrefs;
import app.common.DeviceUtils2;
import app.view.TempletView;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.bean.MainTabBean;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.templet.ChannelPageFragment;
import com.tormedex.templet.ChannelWebPageFragment;
import com.tormedex.view.DianzhongDefaultView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 通用首页
 */
@SensorsDataFragmentTitle(title = "MainCommenFragment")
public class MainCommenFragment extends AbsFragment implements TempletView, View.OnClickListener {
    private LinearLayout loadingLayout, searchLayout;
    private FrameLayout contentLayout;
    private RelativeLayout titleLayout;
    private DianzhongDefaultView defaultView;
    private ChannelPageFragment channelFragment;
    private TempletPresenter presenter;
    private String channelId;
    private String channelTitle;
    private TextView flTextView;
    /**
     * Time in milliseconds of the last click that was let through, shared by the search and
     * category listeners in setListener.
     */
    private long lastClickTime = 0;

    /**
     * Tab the page was built for. When the arguments lack "tab" it stays null, and initData then
     * adds no child page and requests nothing.
     */
    private MainTabBean tabBean = null;

    @Override
    public String getTagName() {
        return "MainCommenFragment";
    }

    @Override
    public View getTitleView() {
        return titleLayout;
    }

    @Override
    public void hideLoadding() {
        if (loadingLayout != null) {
            if (loadingLayout.getVisibility() == View.VISIBLE) {
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_commen, container, false);
    }

    @Override
    public void initData(View view) {
        presenter = new TempletPresenter(this);
        if (getArguments() != null) {
            tabBean = (MainTabBean) getArguments().getSerializable("tab");
        }
        if (tabBean == null) {
            return;
        }
        channelId = tabBean.channel_id;
        channelTitle = tabBean.title;

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Channel type "2" is a web channel. Its action_url goes to ChannelWebPageFragment under
        // "web_commen_url", and no templets are requested. channelFragment stays null, so
        // setTempletDatas ignores any data.
        if(TextUtils.equals(tabBean.channel_type, "2")){
            Fragment channelWebPageFragment = new ChannelWebPageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("web_commen_url", tabBean.action_url);
            channelWebPageFragment.setArguments(bundle);
            ft.add(R.id.fragment_container, channelWebPageFragment).commit();
        }else{
            // Any other channel type is shown natively. The templet request carries the channel
            // id, the person-read preference from AppPrefs and the channel type.
            channelFragment = new ChannelPageFragment();
            ft.add(R.id.fragment_container, channelFragment).commit();
            //请求网络
            presenter.loadTemplets(channelId, AppPrefs.initWithContext(getContext()).getPersonReadPref(),
                    tabBean.channel_type);
        }
    }

    @Override
    public void initView(View view) {
        titleLayout = view.findViewById(R.id.root_title_view);
        searchLayout = view.findViewById(R.id.linearlayout_search);
        flTextView = view.findViewById(R.id.textview_fl);
        loadingLayout = view.findViewById(R.id.linearlayout_loading);
        defaultView = view.findViewById(R.id.defaultview_nonet);
        contentLayout = view.findViewById(R.id.fragment_content);

        DeviceUtils2.adjustTitleBar(getContext(), view.findViewById(R.id.relative_title));
        // Dark and immersive title styles use the translucent white label colour. Every other
        // style uses the store's own category text colour.
        if (DeviceUtils2.isDarkTitleStyle() || DeviceUtils2.isImmersiveTitleStyle()) {
            flTextView.setTextColor(getResources().getColor(
                    R.color.color_70_ffffff));
        } else {
            flTextView.setTextColor(getResources().getColor(
                    R.color.color_newstyle_text_storefl));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * These static accessors read and write lastClickTime for the anonymous listeners. The setter
     * returns the value it stored.
     */
    private static long getLastClickTime(MainCommenFragment mainCommenFragment) {
        return mainCommenFragment.lastClickTime;
    }

    private static long setLastClickTime(MainCommenFragment mainCommenFragment, long lastClickTime) {
        mainCommenFragment.lastClickTime = lastClickTime;
        return lastClickTime;
    }

    @Override
    public void setListener(View view) {
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                long clicktime = System.currentTimeMillis();
                // A click goes through only if it comes more than 1000 ms after the last one let
                // through by either listener. For example, a search tap at 5000 ms followed by a
                // category tap at 5600 ms opens only search. The click is tracked either way.
                if ((clicktime - getLastClickTime(MainCommenFragment.this)) > 1000) {
                    setLastClickTime(MainCommenFragment.this, clicktime);
                    SearchActivity.launch(getActivity());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        flTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                long clicktime = System.currentTimeMillis();
                if ((clicktime - getLastClickTime(MainCommenFragment.this)) > 1000) {
                    setLastClickTime(MainCommenFragment.this, clicktime);
                    MainTypeActivity.launch(getActivity());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void setTempletDatas(List<TempletInfo> data) {
        if (channelFragment == null) {
            return;
        }
        // VIP and sing tabs go through setChannelTabData with the codes "10" and "11" and the
        // "nscvip" tag. Any other tab, including a null tabBean, goes through setChannelData with
        // "nsc".
        if (tabBean != null && tabBean.isVip()) {
            channelFragment.setChannelTabData(channelId, channelTitle, "10",
                    data, true, "nscvip");
        } else if (tabBean != null && tabBean.isSing()) {
            channelFragment.setChannelTabData(channelId, channelTitle, "11",
                    data, true, "nscvip");
        } else {
            channelFragment.setChannelData(data, true, "", channelId, "nsc");
        }

        // Once data arrives, the loading and default views are hidden and the content is shown.
        // Later empty or no-network callbacks act only while the content is hidden, so they leave
        // the shown data in place.
        hideLoadding();
        if (defaultView != null && defaultView.getVisibility() == View.VISIBLE) {
            defaultView.setVisibility(View.GONE);
        }
        if (contentLayout != null && contentLayout.getVisibility() != View.VISIBLE) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmptyView() {
        // Fills in and shows the empty state only while the content is hidden. After templets have
        // been shown, this call changes nothing.
        if (contentLayout != null && contentLayout.getVisibility() != View.VISIBLE) {
            defaultView.setImageviewMark(R.drawable.ic_default_empty);
            defaultView.settextViewTitle(
                    getActivity().getString(R.string.string_store_empty));
            defaultView.setTextviewOper(
                    getActivity().getString(R.string.string_store_oper));
            if (defaultView != null && defaultView.getVisibility() != View.VISIBLE) {
                defaultView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showNoNetView() {
        // Follows the same rule as showEmptyView, but uses the no-network image and texts.
        if (contentLayout != null && contentLayout.getVisibility() != View.VISIBLE) {
            defaultView.setImageviewMark(R.drawable.ic_default_nonet);
            defaultView.settextViewTitle(
                    getActivity().getString(R.string.string_nonetconnect));
            defaultView.setTextviewOper(
                    getActivity().getString(R.string.string_reference));
            if (defaultView != null && defaultView.getVisibility() != View.VISIBLE) {
                defaultView.setVisibility(View.VISIBLE);
            }
        }
    }
}
