/*
 * Builds the store screen as a tabbed pager of channel pages. initData reads the "tab" argument
 * and starts loadChannels, and results come back through the ShelfNotifyView callbacks:
 * setChannelDatas on success, or showEmptyView or showNoNetView on failure. Marquee notices arrive
 * through showShelfNotifications. pagerAdapter stays null until the first successful load. The
 * error callbacks check it to decide whether to show the default view, whose button retries the
 * load.
 */
package com.tormedex.fragment.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dianzhong.dxks01.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.tormedex.bean.MainTabBean;
import com.tormedex.bean.ShelfNotificationBean;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletsInfo;
import com.tormedex.templet.ChannelPageFragment;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.shelf.ShelfMarqueeViewStyle2;

import java.util.ArrayList;
import java.util.List;

import app.common.AppPrefs;
import app.presenter.ChannelTempletPresenter;
import app.store.templet.ChannelPagerAdapter;
import app.view.ShelfNotifyView;

/**
 * The store tab of the main page. Its name is also the page tag of the store. It asks the server
 * for the store's home page (258): the channels (catelog) become the tabs of a pager of channel
 * pages, and the sections of the channel the page names go straight to that channel's page; the
 * other channels load their own when they are first shown.
 */
public class MainStoreFragment extends AbsFragment implements ShelfNotifyView {

    public SmartTabLayout tabLayout;
    public ViewPager viewPager;
    public View loadingView;
    public DianzhongDefaultView defaultView;
    public ShelfMarqueeViewStyle2 marqueeView;
    public ChannelTempletPresenter presenter;
    /**
     * Null until setChannelDatas first runs; getCurrentChannel and the empty and no-network
     * callbacks test it to tell whether channels are already on screen.
     */
    public ChannelPagerAdapter pagerAdapter;
    /**
     * Read from the "tab" argument; when it is absent, loadChannels sends an empty channel id.
     */
    public MainTabBean tabBean;

    @Override
    public String getTagName() {
        return "MainStoreFragment";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_store, container, false);
    }

    @Override
    public void initView(View view) {
        tabLayout = view.findViewById(R.id.store_tabs);
        viewPager = view.findViewById(R.id.store_pager);
        loadingView = view.findViewById(R.id.store_loading);
        defaultView = view.findViewById(R.id.store_defaultview);
        marqueeView = view.findViewById(R.id.store_marquee);
    }

    @Override
    public void initData(View view) {
        if (getArguments() != null) {
            tabBean = (MainTabBean) getArguments().getSerializable("tab");
        }
        presenter = new ChannelTempletPresenter(this);
        loadChannels();
    }

    /**
     * Called at start and from the retry button. The loading view stays up until hideLoadding runs
     * from one of the result callbacks.
     */
    public void loadChannels() {
        loadingView.setVisibility(View.VISIBLE);
        presenter.loadTemplets(tabBean == null ? "" : tabBean.channel_id, AppPrefs.initWithContext(getContext()).getPersonReadPref(), false);
    }

    @Override
    public void setListener(View view) {
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before the retry so only the loading view shows while the request runs.
                defaultView.setVisibility(View.GONE);
                loadChannels();
            }
        });
    }

    @Override
    public void setChannelDatas(TempletsInfo data) {
        hideLoadding();
        defaultView.setVisibility(View.GONE);
        List<SubTempletInfo> channels = data.catelog.getValidChannels();
        FragmentPagerItems.Creator pages = FragmentPagerItems.with(getContext());
        int selected = 0;
        for (int i = 0; i < channels.size(); i++) {
            SubTempletInfo channel = channels.get(i);
            Bundle args = new Bundle();
            args.putString("channelId", channel.id);
            args.putString("title", channel.title);
            // Stored as text: "0", "1", and so on in pager order.
            args.putString("position", String.valueOf(i));
            args.putString("logModule", "nsc");
            // Only the channel whose id matches the response's own id, and only when the response
            // carries sections, gets them preloaded and becomes the start tab. With channels A, B,
            // C and data.id B, page B gets the sections and the pager opens at 1. With no match it
            // opens at 0, and if several matched the last one would win.
            if (channel.id.equals(data.id) && data.isContainTemplet()) {
                // Copied into an ArrayList so the sections can be stored with putSerializable.
                args.putSerializable("templets", new ArrayList<>(data.getSection()));
                selected = i;
            }
            pages.add(channel.title, ChannelPageFragment.class, args);
        }
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), pages.create());
        viewPager.setAdapter(pagerAdapter);
        // Bound after the adapter is set, because the tab strip builds its tabs from the pager's
        // adapter.
        tabLayout.setViewPager(viewPager);
        // false jumps to the start tab without a scroll animation.
        viewPager.setCurrentItem(selected, false);
    }

    /** The channel page shown now; null before the channels arrive. */
    public ChannelPageFragment getCurrentChannel() {
        return pagerAdapter == null ? null : (ChannelPageFragment) pagerAdapter.getCachedFragment(viewPager.getCurrentItem());
    }

    @Override
    public void hideLoadding() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        hideLoadding();
        // The default view appears only while nothing has been shown yet. A failed reload keeps
        // the existing pager and only hides the loading view.
        if (pagerAdapter == null) {
            defaultView.settextViewTitle(getString(R.string.string_store_empty));
            defaultView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNoNetView() {
        hideLoadding();
        if (pagerAdapter == null) {
            defaultView.settextViewTitle(getString(R.string.string_nonetconnect));
            defaultView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showShelfNotifications(List<ShelfNotificationBean.ShelfNotification> noteList) {
        marqueeView.updateNotifications(noteList);
    }

    @Override
    public void onDestroyView() {
        // The marquee is released before the base class tears the view down.
        marqueeView.release();
        super.onDestroyView();
    }
}
