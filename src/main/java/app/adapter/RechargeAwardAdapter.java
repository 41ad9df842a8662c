/*
 * Shows recharge award offers in a RecyclerView, one RechargeAwardGridItemView per
 * RechargeAwardItemInfo. setItems replaces the list and records a single awardType that every row
 * receives when it binds.
 */
package app.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.common.ListUtils;

import com.tormedex.bean.RechargeAwardItemInfo;
import com.tormedex.view.recharge.RechargeAwardGridItemView;

import java.util.ArrayList;
import java.util.List;

public class RechargeAwardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public int awardType;

    public List<RechargeAwardItemInfo> items = new ArrayList<>();


    /**
     * The list is cleared first, so null or empty input leaves it empty, and awardType is still
     * updated in that case.
     */
    public void setItems(List<RechargeAwardItemInfo> items, int awardType) {
        this.items.clear();
        this.awardType = awardType;

        if (!ListUtils.isEmpty(items)) {
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The cast always holds because onCreateViewHolder builds only RechargeAwardViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((RechargeAwardAdapter.RechargeAwardViewHolder)holder).bind(items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new RechargeAwardAdapter.RechargeAwardViewHolder(new RechargeAwardGridItemView(parent.getContext()));
    }

    public class RechargeAwardViewHolder extends RecyclerView.ViewHolder {
        public RechargeAwardGridItemView awardView;

        public RechargeAwardViewHolder(@NonNull View itemView) {
            super(itemView);
            awardView = (RechargeAwardGridItemView) itemView;
        }

        public void bind(RechargeAwardItemInfo data) {
            // Null entries are skipped, so the row keeps its earlier data. Otherwise each field,
            // plus the shared awardType, goes into bindData.
            if (data != null) {
                awardView.bindData(data.name, data.currentPrice, data.originalPrice, data.label, data.desc, awardType, data.id);
            }
        }
    }

}
