/*
 * Shows a rank block as a title and a vertical list of the first tab's books. The presenter and
 * templet index are fixed by the constructor, and the adapter built from them is set once. A view
 * bound at a different position therefore keeps the index it was made with.
 */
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
import app.store.adapter.RankBookAdapter;

/**
 * Rank block: the rank's title and its books one per row. A tap on a book opens it.
 */
public class PhbView extends LinearLayout {
    public StoreTempletController templetPresenter;
    public TextView titleView;
    public RecyclerView recyclerView;
    public TempletInfo templetInfo;
    public int templetIndex;
    public RankBookAdapter adapter;

    public PhbView(Context context, StoreTempletController templetPresenter, int templetIndex) {
        super(context);
        this.templetPresenter = templetPresenter;
        this.templetIndex = templetIndex;
        // initView must run first, because the adapter is attached to the RecyclerView that
        // initView finds.
        initView();
        adapter = new RankBookAdapter(templetPresenter, templetIndex);
        recyclerView.setAdapter(adapter);
    }

    /** Binds the rank's books (the first rank's, when the templet holds several). */
    public void bindData(TempletInfo templetInfo) {
        this.templetInfo = templetInfo;
        StoreItemBinder.setTextOrGone(titleView, templetInfo == null ? null : templetInfo.title);
        List<SubTempletInfo> books = StoreItemBinder.firstTabItems(templetInfo);
        // A null or empty book list hides the entire block, title included, and the adapter keeps
        // its previous data.
        if (books == null || books.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        adapter.setData(books, templetInfo);
    }

    public final void initView() {
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int padding = DensityUtils.dip2px(getContext(), 15);
        setPadding(padding, DensityUtils.dip2px(getContext(), 10), padding, DensityUtils.dip2px(getContext(), 10));
        LayoutInflater.from(getContext()).inflate(R.layout.view_store_list, this);
        titleView = findViewById(R.id.textview_title);
        recyclerView = findViewById(R.id.recyclerview);
        // Nested scrolling is turned off, so the list moves with the enclosing store page instead
        // of scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }
}
