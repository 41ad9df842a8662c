/*
 * Shows award entries in a RecyclerView, optionally led by a header entry. setData rebuilds items
 * with the header first. getItemViewType picks type 1 for entries whose moudle is 1 and type 2
 * otherwise, and onCreateViewHolder builds a header view or an item view to match. Only item rows
 * receive data; header rows are created but not bound.
 */
package app.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.EquityAwardItemInfo;
import com.tormedex.view.recharge.EquityAwardHeaderView;
import com.tormedex.view.recharge.EquityAwardThirdItemView;

import java.util.ArrayList;
import java.util.List;

import app.common.ListUtils;

public class EquityAwardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<EquityAwardItemInfo> items = new ArrayList<>();

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class ThirdItemViewHolder extends RecyclerView.ViewHolder {

        public EquityAwardThirdItemView thirdItemView;

        public ThirdItemViewHolder(@NonNull View itemView) {
            super(itemView);
            thirdItemView = (EquityAwardThirdItemView) itemView;
        }

        public void bind(EquityAwardItemInfo data) {
            if (data != null) {
                thirdItemView.bindData(data.name, data.desc, data.type, data.status, data.num, data.orderNum);
            }
        }
    }

    /**
     * 设置数据
     *
     * @param dataList 数据列表
     * @param item     header = item
     */
    public void setData(List<EquityAwardItemInfo> dataList, EquityAwardItemInfo item) {
        items.clear();
        // The header is added only when dataList has entries, so an empty list with a header still
        // gives zero rows.
        if (!ListUtils.isEmpty(dataList)) {
            if (item != null) {
                items.add(item);
            }
            items.addAll(dataList);
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (ListUtils.isEmpty(items)) {
            return 2;
        } else {
            // The type comes from the entry, not its index: the header passed to setData gets a
            // header view only if its moudle is 1, and any list entry with moudle 1 gets one too.
            return items.get(position).moudle == 1 ? 1 : 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header holders fail this check, so their entry's fields are never shown.
        if (holder instanceof ThirdItemViewHolder) {
            EquityAwardItemInfo data = items.get(position);
            ((ThirdItemViewHolder) holder).bind(data);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            EquityAwardHeaderView consumeHeaderView = new EquityAwardHeaderView(parent.getContext());
            return new HeaderViewHolder(consumeHeaderView);
        } else {
            EquityAwardThirdItemView consumeThirdView = new EquityAwardThirdItemView(parent.getContext());
            return new ThirdItemViewHolder(consumeThirdView);
        }
    }

}
