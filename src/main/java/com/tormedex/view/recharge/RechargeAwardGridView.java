/*
 * Shows a horizontally scrolling list of recharge awards under a description line, with colours
 * chosen by the award's style number. The constructor hides the view, inflates the layout into
 * itself and wires up the list. setData then either keeps the view hidden, or shows it with a
 * style-dependent background, text colour and items. awardId is written by setData and read by the
 * scroll listener, so a drag reports the id of the most recently bound award, or 0 before any
 * successful bind.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.RechargeAwardInfo;

import java.util.HashMap;

import app.adapter.RechargeAwardAdapter;
import app.analytics2.StatisticsManager;
import app.common.DensityUtils;
import app.common.ListUtils;
import app.common.TextViewUtils;
import app.decoration.UniformItemDecoration;

import app.log.LogTracker;

public class RechargeAwardGridView extends LinearLayout {
    public TextView descView;
    public RecyclerView recyclerView;
    public RechargeAwardAdapter adapter;
    public int awardId;

    public RechargeAwardGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RechargeAwardGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stays hidden until setData receives an award with a non-empty list.
        setVisibility(GONE);
        initViews();
        initRecyclerView();
    }

    public final void initViews() {
        // Passing this view as the root attaches the layout's children directly to this
        // LinearLayout, so the returned view is this view and the lookups below search inside it.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_recharge_award, this);
        setOrientation(LinearLayout.VERTICAL);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        descView = rootView.findViewById(R.id.tvDesc);
    }

    public final void initRecyclerView() {
        adapter = new RechargeAwardAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Item spacing is 12dp converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new UniformItemDecoration(3, DensityUtils.dp2px(getContext(), 12)));
        // With nested scrolling disabled, this list does not act as a nested-scrolling child of a
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LogTracker.log("onScrollStateChanged", newState + "");
                // Only the start of a user drag is reported, not settling or idle states, so one
                // drag gesture gives one event.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    reportScroll(awardId);
                }
            }
        });
    }

    public final void reportScroll(int id) {
        // The award id is sent as a string under the key "id", and the third argument to logEvent
        // is null.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", id + "");
        StatisticsManager.getInstance().logEvent("recharge_award_scroll", hashMap, null);
    }

    public void setData(RechargeAwardInfo info) {
        // A null info or an empty award list hides the view and leaves awardId, the colours and
        // the adapter items from any earlier bind unchanged.
        if (info == null || ListUtils.isEmpty(info.rechargeAwardList)) {
            setVisibility(GONE);
        } else {
            awardId = info.id;
            // background and text colour depend on the award style
            switch (info.style) {
                case 1:
                    setBackgroundResource(R.drawable.shape_equity_award_2);
                    descView.setTextColor(getResources().getColor(R.color.color_100_FF6606));
                    break;
                case 2:
                    setBackgroundResource(R.drawable.shape_equity_award_3);
                    descView.setTextColor(getResources().getColor(R.color.color_100_cf39b7));
                    break;
                // Any style other than 1 or 2, including 0, gets the first background and red
                // text.
                default:
                    setBackgroundResource(R.drawable.shape_equity_award_1);
                    descView.setTextColor(getResources().getColor(R.color.color_100_f84545));
                    break;
            }
            setVisibility(VISIBLE);
            // The style goes to the adapter together with the items.
            adapter.setItems(info.rechargeAwardList, info.style);
            TextViewUtils.setTextIfNotEmpty(descView, info.subTitle);
        }
    }
}
