package com.tormedex.activity.shelf;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tormedex.bean.CellRechargeBean;
import com.tormedex.view.ShelfTopTabItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of operation icons at the top of the shelf: one ShelfTopTabItemView per cell, which
 * runs the cell's action when tapped.
 */
public class ShelfTopViewTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<CellRechargeBean> items = new ArrayList<>();

    public ShelfTopViewTabAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the cells (null clears them); the caller notifies the change. */
    public void addItems(List<CellRechargeBean> cells) {
        items.clear();
        if (cells != null) {
            items.addAll(cells);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ShelfTopTabItemView itemView = new ShelfTopTabItemView(context);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ShelfTopTabItemView) holder.itemView).setRechargeBean(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
