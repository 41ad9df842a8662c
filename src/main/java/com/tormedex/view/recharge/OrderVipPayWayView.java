/*
 * Shows payment options in a horizontal RecyclerView and keeps the chosen one as an isSelected
 * flag on the option beans. setPayWays keeps a reference to the caller's list and copies its beans
 * into the adapter, so both lists share the same objects. selectPayWay sets the flags on that list
 * and refreshes the adapter, and getSelectedPayWay scans the list for the first flagged bean. Each
 * item view is given this view when it is created.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.view.store.HorizontallyLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * OrderVipPayWayView
 */
public class OrderVipPayWayView extends FrameLayout {
    /**
     * The caller's list itself, not a copy; the selection flags are written into its beans.
     */
    public ArrayList<RechargeListBean> payWays;
    public RecyclerView recyclerView;
    public PayWayAdapter adapter;
    public OnPayWaySelectedListener listener;

    /**
     * OrderVipPayWayView
     *
     * @param context context
     * @param attrs   attrs
     */
    public OrderVipPayWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        inflateLayout();
        initRecyclerView();
        initListeners();
    }

    public final void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // A vertical manager stays in place until setPayWays replaces it with a horizontal one.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public final void initListeners() {

    }

    public final void inflateLayout() {

        LayoutInflater.from(getContext()).inflate(R.layout.view_order_quick_pay_way, this, true);
    }

    /**
     * 刷新下数据就可以。
     *
     * @param payWays ArrayList
     */
    public void setPayWays(ArrayList<RechargeListBean> payWays) {
        // A new horizontal manager is set on every call, while the adapter is created only once
        // and then reused.
        LinearLayoutManager layoutManager = new HorizontallyLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        this.payWays = payWays;
        if (adapter == null) {
            adapter = new PayWayAdapter();
            recyclerView.setAdapter(adapter);
        }
        adapter.replaceItems(payWays);
    }

    /**
     * 选择支付方式
     *
     * @param payWay RechargeListBean
     * @param pos    int
     */
    public void selectPayWay(RechargeListBean payWay, int pos) {
        // Only a pos at or past the end is rejected: with three options, pos 3 returns without
        // changes, while a negative pos passes this check.
        if (payWays == null || payWays.size() <= pos) {
            return;
        }

        for (final RechargeListBean payWayBean : payWays) {
            if (payWayBean != null) {
                // Compares by reference, so only the passed bean is flagged; a bean that isn't in
                // the list leaves none selected.
                payWayBean.isSelected = payWayBean == payWay;
            }
        }
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onPayWaySelected(payWay, pos);
        }
    }

    /**
     * Returns the first flagged bean, or null when nothing is flagged or no list has been set.
     */
    public RechargeListBean getSelectedPayWay() {
        if (payWays == null) {
            return null;
        }
        for (final RechargeListBean payWayBean : payWays) {
            if (payWayBean != null && payWayBean.isSelected) {
                return payWayBean;
            }
        }
        return null;
    }

    /**
     * PayWaySelectedListener
     */
    public interface OnPayWaySelectedListener {
        /**
         * onPayWaySelected
         *
         * @param payWay RechargeListBean
         * @param pos    int
         */
        void onPayWaySelected(Object payWay, int pos);
    }

    public class PayWayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The adapter's own list; replaceItems copies into it, so later changes to the caller's
         * list don't show until the next call.
         */
        public List<RechargeListBean> items;

        public PayWayAdapter() {
            items = new ArrayList<>();
        }

        /**
         * replaceItems
         *
         * @param newItems List<RechargeListBean>
         */
        public void replaceItems(List<RechargeListBean> newItems) {
            // A null newItems leaves the adapter empty.
            if (items != null && items.size() > 0) {
                items.clear();
            }
            if (newItems != null) {
                items.addAll(newItems);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Skips null entries and holders of another type; the item count is passed on along
            // with the position.
            if (items == null || position >= items.size()) {
                return;
            }
            final RechargeListBean item = items.get(position);
            if (item != null && holder instanceof PayWayViewHolder) {
                ((PayWayViewHolder) holder).bind(item, position, items.size());
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            OrderQuickPayItem4View itemView = new OrderQuickPayItem4View(parent.getContext());
            itemView.setOrderQuickPayWayView(OrderVipPayWayView.this);
            return new PayWayViewHolder(itemView);
        }

        public class PayWayViewHolder extends RecyclerView.ViewHolder {
            public OrderQuickPayItem4View payItemView;

            public PayWayViewHolder(View itemView) {
                super(itemView);
                // A view of another type leaves payItemView null, and bind then does nothing.
                if (itemView == null || !(itemView instanceof OrderQuickPayItem4View)) {
                    return;
                }
                payItemView = (OrderQuickPayItem4View) itemView;
            }

            public void bind(RechargeListBean item, int position, int dataSize) {
                if (payItemView != null) {
                    payItemView.bindData(item, position, dataSize);
                }
            }
        }

    }

}
