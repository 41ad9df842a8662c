/*
 * Shows pay-way entries in RechargePayWayItemView rows, and each row receives the RechargeView
 * listener, its index and the list size when bound. Selection lives in each bean's isSelected
 * flag: markSelected sets the flag by matching ids, and getSelectedItem returns the first bean
 * that has it. Neither addItems nor markSelected calls a notify method, so the caller must refresh
 * the list after changing it.
 */
package app.recharge.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.view.recharge.RechargePayWayItemView;

import java.util.ArrayList;
import java.util.List;

import app.view.RechargeView;

/**
 * 支付方式列表适配器
 */
public class RechargePayWayAdapter extends RecyclerView.Adapter<RechargePayWayAdapter.PayWayViewHolder> {

    public List<RechargeListBean> items = new ArrayList<>();
    public RechargeView listener;

    /**
     * Refills the same list object instead of replacing it.
     */
    public void addItems(List<RechargeListBean> o) {
        if (items != null && items.size() > 0) {
            items.clear();
        }
        if (o != null) {
            items.addAll(o);
        }
    }

    public void setListener(RechargeView o) {
        listener = o;
    }

    @NonNull
    @Override
    public PayWayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RechargePayWayItemView view;
        view = new RechargePayWayItemView(parent.getContext());
        return new PayWayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PayWayViewHolder holder, final int position) {
        if (items == null) {
            return;
        }

        if (position >= items.size()) {
            return;
        }

        final RechargeListBean o = items.get(position);

        if (o == null) {
            return;
        }

        holder.bind(o, position, items.size());

    }

    /**
     * Returns the first flagged bean, or null when the list is empty or nothing is flagged.
     */
    public RechargeListBean getSelectedItem() {
        if (items != null && items.size() > 0) {
            for (RechargeListBean bean : items) {
                if (bean != null && bean.isSelected) {
                    return bean;
                }
            }
        }
        return null;
    }

    public void markSelected(RechargeListBean rechargeListBean) {
        // A null argument or an empty list leaves all flags as they were.
        if (null != rechargeListBean && items.size() > 0) {
            for (RechargeListBean bean : items) {
                // Beans with an empty id end up deselected, and every bean whose id equals the
                // argument's id ends up selected.
                bean.isSelected = (null != bean) && (!TextUtils.isEmpty(bean.getId())) && bean.getId().equals(rechargeListBean.getId());
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class PayWayViewHolder extends RecyclerView.ViewHolder {
        public RechargePayWayItemView view;

        public PayWayViewHolder(View itemView) {
            super(itemView);
            if (itemView != null) {
                if (itemView instanceof RechargePayWayItemView) {
                    view = ((RechargePayWayItemView) itemView);
                }
            }
        }

        public void bind(RechargeListBean o, int position, int length) {
            if (view != null) {
                // The listener is read at bind time, so a later setListener reaches rows as they
                // are rebound.
                this.view.setListUI(listener);
                this.view.bindData(o, position, length);
            }
        }
    }

}
