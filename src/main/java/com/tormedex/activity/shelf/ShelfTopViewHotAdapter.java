package com.tormedex.activity.shelf;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tormedex.bean.CellRechargeBean;
import com.tormedex.view.ActionImageCellView;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtils;

/**
 * The horizontal row of hot operation pictures at the top of the shelf: one image cell per item,
 * which runs the cell's action when tapped and reports its exposure once shown.
 */
public class ShelfTopViewHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<CellRechargeBean> items = new ArrayList<>();

    public ShelfTopViewHotAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the items (null clears them); the caller notifies the change. */
    public void addItems(List<CellRechargeBean> cells) {
        items.clear();
        if (cells != null) {
            items.addAll(cells);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ActionImageCellView cellView = new ActionImageCellView(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtils.dip2px(context, 8);
        cellView.setLayoutParams(params);
        cellView.setCorner(4);
        // the picture keeps its proportion within the 96dp row: a wrapped one came as wide as the window's long side
        cellView.imageView.setAdjustViewBounds(true);
        return new RecyclerView.ViewHolder(cellView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ActionImageCellView) holder.itemView).setData(items.get(position), "sj", "rmyyw", "rmyyw", "书架", "书架热门运营位");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
