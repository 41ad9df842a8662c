package com.tormedex.templet;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.dianzhong.dxks01.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.fragment.main.AbsFragment;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.PageView.PageState;

import java.util.ArrayList;
import java.util.List;

import app.listener.PageChangeListener;
import app.presenter.StoreTempletController;
import app.store.templet.TempletAdapter2;
import app.ui.ToastHelper;
import app.view.ChannelTempletView;

/**
 * One native channel of the store: the channel's templets in a vlayout list built by
 * TempletAdapter2, with the next pages loaded through StoreTempletController as the list nears its
 * end. The host hands the first page in with setChannelData or setChannelTabData; data handed in
 * before the view exists is kept and bound by runDeferredInit.
 */
@SensorsDataFragmentTitle(title = "ChannelPageFragment")
public class ChannelPageFragment extends AbsFragment implements ChannelTempletView {

    /** True while data waits for the view to be created. */
    public boolean deferredInit = false;
    /** False between the host's pause and resume; exposures are only reported while true. */
    public boolean isParentResumed = true;

    public RecyclerView recyclerView;
    public DianzhongDefaultView defaultView;
    public VirtualLayoutManager layoutManager;
    public TempletAdapter2 adapter;
    public StoreTempletController controller;
    public PageChangeListener pageListener;

    public String channelId = "";
    public String channelTitle = "";
    public String channelPosition = "";
    /** "10" marks the VIP store, "11" the audio store; empty for the others. */
    public String pageKey = "";
    /** "nsc" for ordinary channels, "nscvip" for the VIP and audio stores. */
    public String logModule = "nsc";
    public String sortKey = "";
    public int pageIndex = 0;

    public List<TempletInfo> pendingTemplets;
    /** The next page's URL, taken from the footer templet (viewType 20); null when none. */
    public String nextPageUrl;
    public boolean loadingMore = false;

    @Override
    public String getTagName() {
        return "ChannelPageFragment";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel_page, container, false);
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        defaultView = view.findViewById(R.id.defaultview);
    }

    @Override
    public void initData(View view) {
        controller = new StoreTempletController(this);
        layoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TempletAdapter2(layoutManager, false, getContext(), controller);
        recyclerView.setAdapter(adapter);
        // A page made from arguments (a tab of the store, a second-level page) names its channel,
        // may bring its first page, and otherwise loads it itself.
        Bundle args = getArguments();
        if (args != null && args.containsKey("channelId")) {
            channelId = args.getString("channelId");
            channelTitle = args.getString("title", "");
            channelPosition = args.getString("position", "");
            logModule = args.getString("logModule", logModule);
            if (pendingTemplets == null && args.getSerializable("templets") != null) {
                pendingTemplets = (List<TempletInfo>) args.getSerializable("templets");
            } else if (pendingTemplets == null) {
                controller.loadSectionTemplets(channelId, channelId, 1, true, logModule, "");
            }
        }
        if (pendingTemplets != null) {
            runDeferredInit();
        }
    }

    @Override
    public void setListener(View view) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                adapter.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                adapter.onScrolled(recyclerView, dx, dy);
                // Two rows before the end the next page is asked for.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2) {
                    loadNextPage();
                }
            }
        });
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Retry: reload the channel from the server.
                defaultView.setVisibility(View.GONE);
                controller.loadSectionTemplets(channelId, sortKey, 1, true, logModule, "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /** First page of an ordinary channel. */
    public void setChannelData(List<TempletInfo> data, boolean isFirstPage, String pageKey, String channelId, String logModule) {
        this.pageKey = pageKey == null ? "" : pageKey;
        this.channelId = channelId == null ? "" : channelId;
        this.logModule = logModule;
        bindPage(data);
    }

    /** First page of a tab channel (VIP store "10", audio store "11"). */
    public void setChannelTabData(String channelId, String channelTitle, String pageKey, List<TempletInfo> data, boolean isFirstPage, String logModule) {
        this.channelTitle = channelTitle == null ? "" : channelTitle;
        setChannelData(data, isFirstPage, pageKey, channelId, logModule);
    }

    public final void bindPage(List<TempletInfo> data) {
        pendingTemplets = data == null ? new ArrayList<TempletInfo>() : new ArrayList<>(data);
        if (adapter == null) {
            deferredInit = true;
            return;
        }
        runDeferredInit();
    }

    /** Binds data that arrived before the view; nothing happens until the view exists. */
    public void runDeferredInit() {
        if (adapter == null || pendingTemplets == null) {
            deferredInit = pendingTemplets != null;
            return;
        }
        List<TempletInfo> data = pendingTemplets;
        pendingTemplets = null;
        deferredInit = false;
        showTemplets(data, true);
    }

    public void setPageListener(PageChangeListener listener) {
        this.pageListener = listener;
    }

    public void onParentPause() {
        isParentResumed = false;
    }

    /** The pager drops this page: pending loads for it are forgotten. */
    public void onPageDestroyed() {
        if (controller != null && !TextUtils.isEmpty(nextPageUrl)) {
            controller.stateMap.remove(nextPageUrl);
        }
        loadingMore = false;
    }

    public final void loadNextPage() {
        if (loadingMore || TextUtils.isEmpty(nextPageUrl) || controller == null) {
            return;
        }
        loadingMore = true;
        adapter.setPageState(PageState.Loading);
        controller.checkLoadState(nextPageUrl);
    }

    /** Takes the next page's URL from the footer templet and starts fetching it in advance. */
    public final void updateNextPage(List<TempletInfo> list) {
        TempletInfo footer = controller.findVipTemplet(list);
        String url = footer != null && footer.action != null ? footer.action.url : null;
        if (TextUtils.isEmpty(url)) {
            nextPageUrl = null;
            adapter.setPageState(PageState.NoMore);
        } else {
            nextPageUrl = url;
            adapter.setPageState(PageState.Loading);
            controller.startStateLoad(url, true);
        }
    }

    @Override
    public String getChannelID() {
        return channelId;
    }

    @Override
    public String getChannelTemID() {
        return channelId;
    }

    @Override
    public String getChannelName() {
        return channelTitle;
    }

    @Override
    public void reloadData() {
        // An item's action may have changed what the page shows (a claimed book, a new VIP
        // state), so the rows are bound again from the current data.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isLoadingMore() {
        return loadingMore;
    }

    @Override
    public String getChannelPosition() {
        return channelPosition;
    }

    @Override
    public void hideLoadding() {
        loadingMore = false;
        if (adapter != null && !TextUtils.isEmpty(nextPageUrl)) {
            adapter.setPageState(PageState.Failed);
        }
    }

    @Override
    public void setRefreshing(boolean b) {
        // The next page did not come: the footer offers the load again on the next scroll.
        loadingMore = false;
    }

    @Override
    public void setPageIndex(int page) {
        pageIndex = page;
        if (pageListener != null) {
            pageListener.onPageStateChanged(channelId, page);
        }
    }

    /** firstPage true replaces the list, false appends a further page. */
    @Override
    public void showTemplets(List<TempletInfo> list, boolean firstPage) {
        if (adapter == null || list == null) {
            return;
        }
        defaultView.setVisibility(View.GONE);
        if (firstPage) {
            adapter.setItems(list);
        } else {
            adapter.addItems(list);
        }
        loadingMore = false;
        updateNextPage(list);
    }

    @Override
    public void setSortKey(String sort) {
        sortKey = sort;
    }

    @Override
    public void showEmptyView() {
        if (adapter != null && adapter.getItemCount() == 0) {
            defaultView.settextViewTitle(getString(R.string.store_empty));
            defaultView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNoNetView() {
        if (adapter != null && adapter.getItemCount() == 0) {
            defaultView.settextViewTitle(getString(R.string.net_work_notuse));
            defaultView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSubTemplet(SubTempletInfo subTemplet) {
        reloadData();
    }

    @Override
    public String getLogPage() {
        return channelTitle;
    }

    @Override
    public String getLogChannel() {
        return channelId;
    }

    @Override
    public String getLogModule() {
        return logModule;
    }

    @Override
    public String getLogPosition() {
        return channelPosition;
    }

    @Override
    public String getLogSource() {
        return pageKey;
    }

    @Override
    public String getLogTag() {
        return String.valueOf(pageIndex);
    }

    @Override
    public void showToastMsg(String msg) {
        ToastHelper.showShortToast(msg);
    }
}
