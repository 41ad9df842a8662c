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
 * Books of the selected tab of a jjsj templet, in a sideways row. A tap on a book opens it.
 */
public class Jjsj0View extends LinearLayout {
    public StoreTempletController templetPresenter;
    public TextView titleView;
    public RecyclerView recyclerView;
    public TempletInfo templetInfo;
    public int templetIndex;
    public SingleBookAdapter adapter;

    public Jjsj0View(Context context, StoreTempletController templetPresenter) {
        super(context);
        this.templetPresenter = templetPresenter;
        initView();
    }

    /**
     * items are the selected tab's books; templetType is the templet's report type and templetIndex the
     * templet's place on the page.
     */
    public void bindData(TempletInfo templetInfo, List<SubTempletInfo> items, int templetType, int templetIndex) {
        this.templetInfo = templetInfo;
        this.templetIndex = templetIndex;
        // The tab row above already carries the title.
        titleView.setVisibility(GONE);
        if (items == null || items.isEmpty()) {
            recyclerView.setVisibility(GONE);
            return;
        }
        recyclerView.setVisibility(VISIBLE);
        adapter.setData(templetInfo, items, templetType, templetIndex);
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
