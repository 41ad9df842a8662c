/*
 * Lists payment options in a RecyclerView using VipPayWayItemView rows tied to a SuperMoneyView.
 * addItems replaces the whole list, and onBindViewHolder binds only non-null beans. selectItem
 * sets isSelected by id and refreshes.
 */
package app.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.SuperPayWayBean;
import com.tormedex.view.vip.VipPayWayItemView;

import java.util.ArrayList;
import java.util.List;

import app.view.SuperMoneyView;

public class SuperPayWayAdapter extends RecyclerView.Adapter<SuperPayWayAdapter.PayWayViewHolder> {

    public List<SuperPayWayBean> items = new ArrayList<>();
    public SuperMoneyView vipView;

    public SuperPayWayAdapter(SuperMoneyView view) {
        vipView = view;
    }

    public class PayWayViewHolder extends RecyclerView.ViewHolder {
        public VipPayWayItemView payWayItemView;

        public PayWayViewHolder(View itemView) {
            super(itemView);
            // If the view is not a VipPayWayItemView, the field stays null and bind does nothing
            // for this row.
            if (itemView != null && itemView instanceof VipPayWayItemView) {
                payWayItemView = (VipPayWayItemView) itemView;
            }
        }

        public void bind(SuperPayWayBean data, int position) {
            if (payWayItemView != null) {
                payWayItemView.setListUI(vipView);
                payWayItemView.bindData(data, position);
            }
        }
    }

    public void addItems(List<SuperPayWayBean> dataList) {
        // This is always a replace: existing items are dropped first, and a null dataList leaves
        // the list empty.
        if (items != null && items.size() > 0) {
            items.clear();
        }
        if (dataList != null) {
            items.addAll(dataList);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull PayWayViewHolder holder, int position) {
        // Skips positions past the end and null entries, leaving that row's view unchanged.
        if (items != null && position < items.size()) {
            SuperPayWayBean data = items.get(position);
            if (data != null) {
                holder.bind(data, position);
            }
        }
    }

    @NonNull
    @Override
    public PayWayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VipPayWayItemView vipPayWayItemView = new VipPayWayItemView(parent.getContext());
        return new PayWayViewHolder(vipPayWayItemView);
    }

    public void selectItem(SuperPayWayBean item) {
        if (item == null) {
            return;
        }
        if (items.size() > 0) {
            for (SuperPayWayBean s : items) {
                if (s == null) {
                    continue;
                }
                // Matching is by id, not by object: every entry whose non-empty id equals item's
                // id is selected, so two entries sharing an id are both selected. Entries with an
                // empty id are always deselected. An empty list returns without a refresh.
                if (TextUtils.isEmpty(s.getId()) || !s.getId().equals(item.getId())) {
                    s.isSelected = false;
                    continue;
                }
                s.isSelected = true;
            }
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
