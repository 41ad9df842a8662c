package com.tormedex.view.store;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.Store.TempletInfo;

import app.common.DensityUtils;
import app.presenter.StoreTempletController;
import app.store.adapter.SubTitleAdapter;
import app.store.templet.JjsjSectionAdapter;

/**
 * Tab row of a jjsj templet: one tab per item, in a sideways list. A tap selects the tab and shows
 * its books in the row below.
 */
public class Jjsj0SubTitleView extends LinearLayout {
    public StoreTempletController templetPresenter;
    public RecyclerView recyclerView;
    public SubTitleAdapter adapter;

    public Jjsj0SubTitleView(Context context, StoreTempletController templetPresenter) {
        super(context);
        this.templetPresenter = templetPresenter;
        initView();
    }

    /** listener is the section's tab adapter, which swaps the books below when a tab is chosen. */
    public void bindData(TempletInfo templetInfo, JjsjSectionAdapter.SubTitleAdapter listener) {
        if (templetInfo == null || templetInfo.items == null) {
            return;
        }
        adapter.setTemplet(templetInfo);
        adapter.setData(templetInfo.items, listener);
    }

    public final void initView() {
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int padding = DensityUtils.dip2px(getContext(), 15);
        setPadding(padding, 0, padding, DensityUtils.dip2px(getContext(), 8));
        LayoutInflater.from(getContext()).inflate(R.layout.view_store_list, this);
        findViewById(R.id.textview_title).setVisibility(GONE);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new HorizontallyLayoutManager(getContext()));
        adapter = new SubTitleAdapter(getContext(), templetPresenter);
        recyclerView.setAdapter(adapter);
    }
}
