package com.tormedex.view.store;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

import app.common.DensityUtils;
import app.presenter.StoreTempletController;
import app.store.adapter.SingleBookAdapter;

/**
 * Book row of the db2 templet: its title and a sideways row of its books. Books scrolled into view while the page rests are reported as shown.
 */
public class Db2View extends LinearLayout {
    public StoreTempletController templetPresenter;
    public TextView titleView;
    public RecyclerView recyclerView;
    public TempletInfo templetInfo;
    public int templetIndex;
    public SingleBookAdapter adapter;

    public Db2View(Context context, StoreTempletController templetPresenter) {
        super(context);
        this.templetPresenter = templetPresenter;
        initView();
    }

    /** templetIndex is the templet's place on the page. */
    public void t(TempletInfo templetInfo, int templetIndex) {
        int index = 0;
        this.templetInfo = templetInfo;
        this.templetIndex = templetIndex;
        // The templet title heads the row; a templet without books shows nothing.
        StoreItemBinder.setTextOrGone(titleView, templetInfo == null ? null : templetInfo.title);
        List<SubTempletInfo> books = StoreItemBinder.firstTabItems(templetInfo);
        if (books == null || books.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        adapter.setData(templetInfo, books, index, templetIndex);
    }

    public final void initView() {
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int padding = DensityUtils.dip2px(getContext(), 15);
        setPadding(padding, DensityUtils.dip2px(getContext(), 10), padding, DensityUtils.dip2px(getContext(), 10));
        LayoutInflater.from(getContext()).inflate(R.layout.view_store_list, this);
        titleView = findViewById(R.id.textview_title);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new HorizontallyLayoutManager(getContext()));
        adapter = new SingleBookAdapter(getContext(), templetPresenter);
        recyclerView.setAdapter(adapter);
    }

    /** When the page comes to rest with this row on screen, the books in view are reported. */
    public void onScrollStateChanged(RecyclerView parent, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !isShown() || templetInfo == null) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        for (int i = Math.max(first, 0); i <= last && i < adapter.items.size(); i++) {
            StoreItemBinder.reportShow(templetPresenter, templetInfo, templetIndex, adapter.items.get(i), i);
        }
    }

    public void onScrolled(RecyclerView parent, int dx, int dy) {
        // Only the resting position matters; see onScrollStateChanged.
    }
}
