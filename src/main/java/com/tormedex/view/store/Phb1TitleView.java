package com.tormedex.view.store;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtils;
import app.presenter.StoreTempletController;
import app.store.adapter.Phb1TitleAdapter;
import app.store.templet.Phb1Section;

/**
 * Head of a rank block: the templet title and the names of its ranks. A tap on a rank name shows
 * that rank's books in the grid below.
 */
public class Phb1TitleView extends LinearLayout {
    public StoreTempletController templetPresenter;
    public TextView titleView;
    public RecyclerView recyclerView;
    public Phb1TitleAdapter adapter;
    public int templetIndex;

    public Phb1TitleView(Context context, StoreTempletController templetPresenter) {
        super(context);
        this.templetPresenter = templetPresenter;
        initView();
    }

    /**
     * The first rank's books are shown by the section; the ranks' names are listed here, the first
     * one selected unless the section already holds another.
     */
    public void bindData(TempletInfo templetInfo, Phb1Section.Phb1TitleAdapter rankTitleAdapter, int templetIndex) {
        this.templetIndex = templetIndex;
        StoreItemBinder.setTextOrGone(titleView, templetInfo == null ? null : templetInfo.title);
        if (templetInfo == null || templetInfo.items == null) {
            return;
        }
        List<SubTempletInfo> ranks = new ArrayList<>();
        for (SubTempletInfo rank : templetInfo.items) {
            if (rank != null) {
                ranks.add(rank);
            }
        }
        adapter.setListener(rankTitleAdapter);
        adapter.addItems(ranks);
    }

    public final void initView() {
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int padding = DensityUtils.dip2px(getContext(), 15);
        setPadding(padding, DensityUtils.dip2px(getContext(), 10), padding, DensityUtils.dip2px(getContext(), 8));
        LayoutInflater.from(getContext()).inflate(R.layout.view_store_list, this);
        titleView = findViewById(R.id.textview_title);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new HorizontallyLayoutManager(getContext()));
        adapter = new Phb1TitleAdapter(getContext(), templetPresenter);
        recyclerView.setAdapter(adapter);
    }
}
