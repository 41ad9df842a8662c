/*
 * Shows each weal of a package in its own SuperWealSimpleView: addItems swaps in a new list and
 * redraws, and each position's view is filled from items when bound.
 */
package wealadapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tormedex.bean.recharge.RechargeWealInfo;
import com.tormedex.view.recharge.superweal.SuperWealSimpleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The horizontal strip of a weal package: one SuperWealSimpleView per weal.
 */
public class SuperWealSimpleAdapter extends RecyclerView.Adapter<SuperWealSimpleAdapter.SimpleViewHolder> {

    public List<RechargeWealInfo> items = new ArrayList<>();

    /**
     * Replaces the shown weals; null shows none.
     */
    public void addItems(List<RechargeWealInfo> weals) {
        items.clear();
        if (weals != null) {
            // Entries are copied, so a caller editing its own list afterwards changes nothing here
            // until the next addItems.
            items.addAll(weals);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SimpleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SimpleViewHolder(new SuperWealSimpleView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleViewHolder holder, int position) {
        RechargeWealInfo weal = items.get(position);
        // Null entries are counted as cells but skipped when binding.
        if (weal != null) {
            holder.view.bindInfo(weal);
        }
    }

    @Override
    public int getItemCount() {
        // Includes any null entries, matching what addItems stored.
        return items.size();
    }

    static class SimpleViewHolder extends RecyclerView.ViewHolder {
        final SuperWealSimpleView view;

        SimpleViewHolder(SuperWealSimpleView view) {
            super(view);
            this.view = view;
        }
    }
}
