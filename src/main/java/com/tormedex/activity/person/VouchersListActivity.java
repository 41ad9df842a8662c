/*
 * Shows the user's vouchers in a RecyclerView, loaded page by page through a VouchersPresenter.
 * The adapter reads the vouchers field directly, and setRecordList fills it and then notifies the
 * adapter. The presenter sets hasMore; a scroll that stops at the bottom while hasMore is true
 * clears it and asks for the next page. The empty, no-network and all-loaded callbacks write into
 * stateText and show it without hiding the list.
 */
package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.VouchersListBean;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.VouchersListView;

import java.util.ArrayList;
import java.util.List;

import app.presenter.VouchersPresenter;
import app.view.VouchersView;

import navigation.ActivityNavigator;

/**
 * My vouchers page.
 */
public class VouchersListActivity extends ActivityNavigator implements VouchersView {

    private DianZhongCommonTitle commonTitle;
    private TextView stateText;
    private RecyclerView recyclerView;
    /**
     * This backs the adapter's count and binding, so each change here must be followed by
     * notifyDataSetChanged, as setRecordList does.
     */
    private final List<VouchersListBean> vouchers = new ArrayList<>();
    private VouchersPresenter presenter;
    /**
     * Gates load-more: only true after the presenter's setHasMore(true), and cleared as soon as a
     * request goes out.
     */
    private boolean hasMore;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_vouchers_list);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        stateText = findViewById(R.id.tv_vouchers_state);
        recyclerView = findViewById(R.id.recyclerview_vouchers);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // An inline adapter over vouchers, with one VouchersListView per row that gets its bean in
        // onBindViewHolder.
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The empty anonymous subclass is needed because RecyclerView.ViewHolder is
                // abstract.
                return new RecyclerView.ViewHolder(new VouchersListView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((VouchersListView) holder.itemView).setData(vouchers.get(position));
            }

            @Override
            public int getItemCount() {
                return vouchers.size();
            }
        });
    }

    @Override
    public void initData() {
        commonTitle.setTitle("我的代金券");
        // The presenter is only created here, after initView, and onDestroy calls it without a
        // null check.
        presenter = new VouchersPresenter(this);
        // The first load passes (false, true), while the scroll path passes (true, false) after
        // updatePage(true).
        presenter.loadVouchers(false, true);
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // canScrollVertically(1) is false once the list can move no further down, which the check
        // reads on every scroll-state change.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // the end of the list reached: the next page
                if (hasMore && !view.canScrollVertically(1)) {
                    // Cleared before the request, so further scroll events at the bottom send
                    // nothing until the presenter calls setHasMore(true) again.
                    hasMore = false;
                    presenter.updatePage(true);
                    presenter.loadVouchers(true, false);
                }
            }
        });
    }

    @Override
    public String getTagName() {
        return "VouchersListActivity";
    }

    @Override
    protected void onDestroy() {
        presenter.clearRequests();
        super.onDestroy();
    }

    @Override
    public void showLoadProgress() {
        showDialog();
    }

    @Override
    public void dismissLoadProgress() {
        dissMissDialog();
    }

    @Override
    public void showNoNetView() {
        showState(getString(R.string.net_work_notcool));
    }

    @Override
    public void showAllTips() {
        showState("没有更多了");
    }

    @Override
    public void showEmptyView() {
        showState("暂无代金券");
    }

    /** A page of vouchers: the first page replaces the list, a later one (isMore) is added. */
    @Override
    public void setRecordList(List<VouchersListBean> recordList, boolean isMore) {
        // isMore false clears the old vouchers first; true appends, so two pages of 10 leave 20
        // rows.
        if (!isMore) {
            vouchers.clear();
        }
        vouchers.addAll(recordList);
        // New data hides any state text that an earlier empty or failed load left showing.
        stateText.setVisibility(View.GONE);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Left empty because this page has no footer to reset; the hasMore flag alone guards paging.
     */
    @Override
    public void stopLoadMore() {
    }

    /**
     * The text is placed over the list without hiding it.
     */
    private void showState(String text) {
        stateText.setText(text);
        stateText.setVisibility(View.VISIBLE);
    }
}
