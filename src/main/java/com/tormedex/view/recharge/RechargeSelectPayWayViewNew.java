/*
 * Shows every payment method in a single grid. When extra methods exist, an entry flagged
 * isOtherWay is appended to the main list, and the extra list is handed to the adapter separately.
 * The grid's layout manager is created only in setPayWays, with one column for one item and two
 * otherwise, so nothing is laid out before that call. Selection and listener handling are
 * delegated to the adapter, which is built with a reference to the RecyclerView.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.recharge.RechargeListBean;

import app.recharge.adapter.RechargePayWayNewAdapter;

import java.util.List;

import app.common.DensityUtils;
import app.view.RechargeView;

public class RechargeSelectPayWayViewNew extends LinearLayout {

    public Context context;
    /***
     * 第一个充值方式的列表
     */
    public RecyclerView recyclerView;
    public RechargePayWayNewAdapter adapter;
    public RecyclerView.ItemDecoration itemDecoration;

    public RechargeSelectPayWayViewNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initAdapter();
    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.view_recharge_selectpayway_new, this);
        int padding = DensityUtils.dip2px(context, 12);
        setPadding(padding, 0, padding, 0);
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    /**
     * The null check means only one decoration is ever added, however many times setPayWays runs.
     * Even positions get 5dp on the right and odd ones 5dp on the left, giving a 10dp column gap;
     * every item gets 10dp below it.
     */
    public final void initItemDecoration() {
        if (itemDecoration != null) {
            return;
        }

        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                final int spacing = DensityUtils.dip2px(RechargeSelectPayWayViewNew.this.getContext(), 5);

                final int innerSpacing = spacing * 2;
                // 得到item位置
                int position = parent.getChildLayoutPosition(view);
                if (position % 2 == 0) {
                    outRect.set(0, 0, spacing, innerSpacing);
                } else {
                    outRect.set(spacing, 0, 0, innerSpacing);
                }
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
    }

    public final void initAdapter() {
        adapter = new RechargePayWayNewAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
    }


    /**
     * 设置充值方式
     */
    public void setPayWays(List<RechargeListBean> payWayList, List<RechargeListBean> otherPayWayList) {

        // The entry is added to the caller's list itself. Each call with the same list appends one
        // more.
        boolean hasOthers = otherPayWayList != null && otherPayWayList.size() > 0;
        if (hasOthers && payWayList != null) {
            payWayList.add(createOtherPayWay());
        }

        if (adapter != null) {
            adapter.addItems(payWayList);
            adapter.setPayWays(otherPayWayList);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }


        // Counted after the extra entry is added: one main method plus extra methods makes two
        // items and therefore two columns, while a single item alone takes the full width.
        int spanCount = 2;
        if (payWayList != null && payWayList.size() == 1) {
            spanCount = 1;
        }
        // A new layout manager is set on each call, so the column count follows the latest list.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        initItemDecoration();
    }

    public final RechargeListBean createOtherPayWay() {
        RechargeListBean bean = new RechargeListBean();
        bean.name = "其他方式";
        bean.isOtherWay = true;
        return bean;
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public String getSelectedPayWayId() {
        if (adapter != null) {
            // Returns an empty string when the adapter is missing; otherwise the id is the
            // adapter's.
            return adapter.getSelectedId();
        }
        return "";
    }

    /**
     * The listener goes to the adapter only; unlike the other pay-way view, listUI is not kept in
     * a field here.
     */
    public void setListUI(RechargeView listUI) {
        if (adapter != null) {
            adapter.setListener(listUI);
        }
    }

}
