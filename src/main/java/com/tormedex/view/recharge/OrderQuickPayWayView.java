/*
 * Shows a vertical list of payment methods and tracks which one is selected. The constructor
 * inflates the layout and sets up the RecyclerView, so setPayWays can create and attach the
 * adapter on its first call. Each row view gets a reference back to this view. selectPayWay marks
 * one bean, redraws the list and notifies the listener, and getSelectedPayWay reads that mark back
 * from the same beans.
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
import android.widget.RelativeLayout;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.recharge.RechargeListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式组件
 */
public class OrderQuickPayWayView extends RelativeLayout {


    public RecyclerView recyclerView;
    /**
     * Holds the caller's list by reference. Selection flags are written on its beans, which are
     * the same objects the adapter holds, so a redraw shows them.
     */
    public ArrayList<RechargeListBean> payWayList;

    public OrderQuickPayWayAdapter adapter;

    public OrderQuickPayMoneyView.OnItemSelectedListener onItemSelectedListener;

    public OrderQuickPayWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    /**
     * Creates and attaches the adapter only on the first call; later calls reuse it and just
     * replace its items.
     */
    public void setPayWays(ArrayList<RechargeListBean> result) {
        this.payWayList = result;
        if (adapter == null) {
            adapter = new OrderQuickPayWayAdapter();
            recyclerView.setAdapter(adapter);
        }
        adapter.setItems(result);
    }

    
    /**
     * Inflation must come first, because initRecyclerView looks up the RecyclerView among the
     * inflated children, which would not exist yet otherwise.
     */
    public final void initView() {
        inflateLayout();
        initRecyclerView();
        initListeners();
    }

    public final void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    public final void initListeners() {


    }

    public void refreshPayWays(ArrayList<RechargeListBean> result) {
        setPayWays(result);
    }


    /**
     * The position only guards the call and is passed on to the listener; the bean is matched by
     * identity (==), so an equal copy that is not the same object leaves every item unselected. If
     * position is not below the list size, e.g. 3 for a three-item list, no flag changes and no
     * listener is called.
     */
    public void selectPayWay(RechargeListBean tempPaymentInfo, int position) {
        if (payWayList != null && payWayList.size() > position) {
            for (RechargeListBean bean : payWayList) {
                //设置选中状态  其他设置成未选中状态
                if (bean != null) {
                    bean.isSelected = bean == tempPaymentInfo;
                }
            }
            adapter.notifyDataSetChanged();
            //通知监听者
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onPayWaySelected(tempPaymentInfo, position);
            }
        }
    }

    public final void inflateLayout() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        mInflater.inflate(R.layout.view_order_quick_pay_way, this, true);
    }

    /**
     * Returns the first bean whose isSelected flag is set, or null when the list is null or
     * nothing is selected.
     */
    public RechargeListBean getSelectedPayWay() {
        if (payWayList != null) {
            for (RechargeListBean bean : payWayList) {
                if (bean != null && bean.isSelected) {
                    return bean;
                }
            }
        }

        return null;
    }

    public void setOnItemSelectedListener(OrderQuickPayMoneyView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }


    public class OrderQuickPayWayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<RechargeListBean> items = new ArrayList<>();

        /**
         * Copies the given entries into the adapter's own list, so later additions to or removals
         * from the caller's list are not seen; a null argument leaves the list empty.
         */
        public void setItems(List<RechargeListBean> items) {
            if (this.items != null && this.items.size() > 0) {
                this.items.clear();
            }

            if (items != null) {
                this.items.addAll(items);
            }

            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (items != null && position < items.size()) {
                RechargeListBean bean = items.get(position);
                if (bean != null) {
                    if (holder instanceof OrderQuickPayWayViewHolder) {
                        ((OrderQuickPayWayViewHolder) holder).bind(bean, position, items.size());
                    }
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is an item view built in code and handed this outer view, so the row holds
            // a reference to it.
            OrderQuickPayWayItemView coinView = new OrderQuickPayWayItemView(parent.getContext());
            coinView.setOrderQuickPayWayView(OrderQuickPayWayView.this);
            return new OrderQuickPayWayViewHolder(coinView);
        }

        public class OrderQuickPayWayViewHolder extends RecyclerView.ViewHolder {

            public OrderQuickPayWayItemView wayItemView;

            public OrderQuickPayWayViewHolder(View itemView) {
                super(itemView);
                if (itemView != null) {
                    // Only an OrderQuickPayWayItemView is kept; any other view leaves wayItemView
                    // null, and bind then does nothing.
                    if (itemView instanceof OrderQuickPayWayItemView) {
                        this.wayItemView = (OrderQuickPayWayItemView) itemView;
                    }
                }
            }

            public void bind(RechargeListBean bean, int position, int size) {
                if (wayItemView != null) {
                    wayItemView.bind(bean, position, size);
                }
            }
        }

    }


}
