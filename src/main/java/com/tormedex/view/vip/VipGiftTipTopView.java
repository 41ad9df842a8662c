/*
 * Shows the VIP benefit header: a tip title above a horizontally scrolling list of tip items. The
 * constructor inflates the layout, configures the RecyclerView, and then attaches a VipTipAdapter.
 * This order is needed because initAdapter uses recyclerView. setTips later feeds the adapter, and
 * hides the whole header when there is nothing to show.
 */
package com.tormedex.view.vip;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.view.shelf.SelfTopAdapterLinearLayoutManager;

import java.util.ArrayList;

import app.common.DensityUtils;

import app.adapter.VipTipAdapter;

import decoration.SpaceItemDecoration;

/**
 *
 * description : VIP 权益头部提示，包含一个提示标题和横向滑动的子item
 *
 */

public class VipGiftTipTopView extends LinearLayout {

    public VipTipAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * Both constructors take an AttributeSet and chain into the three-argument one; there is no
     * constructor that takes only a context.
     */
    public VipGiftTipTopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipGiftTipTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
        initViews();
        initAdapter();
        initExtra();
    }

    public final void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_vip_gift_tip_top_view, this);
    }

    public final void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setFocusableInTouchMode(true);
        setFocusable(true);
        setBackgroundResource(R.drawable.bg_vip_gift_tip_top_view);

        TextView tipView = findViewById(R.id.tv_vip_tip);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new SelfTopAdapterLinearLayoutManager(getContext(), true);
        // Items run left to right in a single row, separated by an 8 dp item decoration.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(getContext(), 8)));
    }

    public final void initExtra() {

    }

    public final void initAdapter() {
        adapter = new VipTipAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    public void setTips(ArrayList<VipOpenListBeanInfo.VipTopTipBean> tipBeans) {
        // A null or empty list hides the header with GONE, so it takes no space. Otherwise the
        // header is made visible and the list is handed to the adapter.
        if (tipBeans == null || tipBeans.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (adapter != null) {
                adapter.addItems(tipBeans);
                //刷新数据
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh is posted to the RecyclerView's message queue, so it runs
                        // after setTips returns rather than inside it.
                        adapter.notifyDataSetChanged();
                    }
                });
            }


        }
    }
}
