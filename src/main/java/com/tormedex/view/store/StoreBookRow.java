package com.tormedex.view.store;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
 * Book row of the store's row templets: the templet's title and a sideways row of its books. A tap
 * on a book opens it.
 */
public class StoreBookRow extends LinearLayout {
    public StoreTempletController templetPresenter;
    public TextView titleView;
    public RecyclerView recyclerView;
    public TempletInfo templetInfo;
    public int templetIndex;
    public SingleBookAdapter adapter;

    public StoreBookRow(Context context, StoreTempletController templetPresenter) {
        super(context);
        this.templetPresenter = templetPresenter;
        initView();
    }

    /** index is the row's place in the section, templetIndex the templet's place on the page. */
    protected void bind(TempletInfo templetInfo, int index, int templetIndex) {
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
}
