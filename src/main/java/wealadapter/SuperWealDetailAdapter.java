/*
 * Shows each weal of a package in its own SuperWealDetailView: addItems replaces the list and
 * redraws, and onBindViewHolder fills the view of each position from it.
 */
package wealadapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tormedex.bean.recharge.RechargeWealInfo;
import com.tormedex.view.recharge.superweal.SuperWealDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * The three-column grid of a weal package: one SuperWealDetailView per weal.
 */
public class SuperWealDetailAdapter extends RecyclerView.Adapter<SuperWealDetailAdapter.DetailViewHolder> {

    public List<RechargeWealInfo> items = new ArrayList<>();

    /**
     * Replaces the shown weals; null shows none.
     */
    public void addItems(List<RechargeWealInfo> weals) {
        items.clear();
        if (weals != null) {
            // The entries are copied into items, so later changes to the caller's list show only
            // after addItems runs again.
            items.addAll(weals);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DetailViewHolder(new SuperWealDetailView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull DetailViewHolder holder, int position) {
        RechargeWealInfo weal = items.get(position);
        // A null entry still takes a cell but its view is not bound.
        if (weal != null) {
            holder.view.bindInfo(weal);
        }
    }

    @Override
    public int getItemCount() {
        // The count is the size of the copied list, null entries included.
        return items.size();
    }

    static class DetailViewHolder extends RecyclerView.ViewHolder {
        final SuperWealDetailView view;

        DetailViewHolder(SuperWealDetailView view) {
            super(view);
            this.view = view;
        }
    }
}
