/*
 * Each cell is bound to one VipQyInfo and given the adapter's current presenter at bind time.
 * addItems and setPresenter both trigger a full refresh, so a presenter set after the data still
 * reaches cells already on screen.
 */
package app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tormedex.bean.VipQyInfo;
import com.tormedex.view.vip.VipQyItemView;

import java.util.ArrayList;
import java.util.List;

import app.presenter.VipPresenter2;

/**
 * The VIP rights grid: one VipQyItemView per right; a tap on one goes to the VIP presenter.
 */
public class VipQyAdapter extends RecyclerView.Adapter<VipQyAdapter.VipQyViewHolder> {

    public Context context;
    /**
     * Null until setPresenter is called; cells bound before then get a null presenter.
     */
    public VipPresenter2 presenter;
    public List<VipQyInfo> items = new ArrayList<>();

    public VipQyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the shown rights.
     */
    public void addItems(List<VipQyInfo> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Clearing first means a null list empties the grid; the full refresh covers both a
        // changed size and changed entries.
        notifyDataSetChanged();
    }

    public void setPresenter(VipPresenter2 presenter) {
        this.presenter = presenter;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VipQyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context given at construction is used, or the parent's context when that one is
        // null.
        return new VipQyViewHolder(new VipQyItemView(context != null ? context : parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull VipQyViewHolder holder, int position) {
        VipQyInfo info = items.get(position);
        // The presenter is set before the null check, so a cell whose entry is null still gets the
        // current presenter while keeping whatever data it showed before.
        holder.itemViewVipQy.setVipPresenter(presenter);
        if (info != null) {
            holder.itemViewVipQy.bindData(info);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class VipQyViewHolder extends RecyclerView.ViewHolder {
        final VipQyItemView itemViewVipQy;

        VipQyViewHolder(VipQyItemView view) {
            super(view);
            this.itemViewVipQy = view;
        }
    }
}
