/*
 * Lays out a templet's sub-items as Zs0View cells in a three-column vlayout grid, with at most
 * nine cells. The constructor captures templetInfo.items once. Count and bind both read that
 * captured list, and each bind passes the templet, the cell's sub-item, templetIndex and the
 * position.
 */
package app.store.templet;

import android.graphics.Color;
import android.content.Context;
import android.view.ViewGroup;

import app.presenter.StoreTempletController;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Zs0View;

import java.util.List;

import app.common.DensityUtils;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.DelegateAdapter;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

/**
 * Zs0Adapter: shows up to nine items in a three-column grid
 */
public class Zs0Adapter extends DelegateAdapter.Adapter<StoreViewHolder> {

    public Context context;
    public StoreTempletController callback;
    public List<SubTempletInfo> subTemplets;
    public TempletInfo templetInfo;
    public int templetIndex;

    public Zs0Adapter(Context context, StoreTempletController callback, TempletInfo templetInfo, int templetIndex) {
        this.context = context;
        this.callback = callback;
        this.templetInfo = templetInfo;
        // templetInfo must be non-null here, or this throws. The list reference is kept as it is,
        // so if templetInfo.items is later reassigned, this adapter still reads the old list.
        this.subTemplets = templetInfo.items;
        this.templetIndex = templetIndex;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Example: with the 20dp side margins and 10dp gaps, three columns share the remaining
        // width. Margins are 6dp at the top and 8dp at the bottom.
        GridLayoutHelper config = new GridLayoutHelper(3);
        int hor = DensityUtils.dp2px(context, 20);
        config.setMargin(hor, DensityUtils.dp2px(context, 6), hor, DensityUtils.dp2px(context, 8));
        int gap = DensityUtils.dp2px(context, 10);
        config.setHGap(gap);
        config.setVGap(gap);
        // With auto-expand off, a short last row keeps the normal cell width instead of
        // stretching. For example, 7 items leave one cell in the third row.
        config.setAutoExpand(false);
        config.setBgColor(Color.WHITE);
        return config;
    }


    @Override
    public int getItemCount() {
        if (subTemplets != null) {
            // Example: 11 items give 9 cells, which is three full rows. 0 items give an empty
            // grid.
            return Math.min(9, subTemplets.size());
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 39;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreViewHolder(new Zs0View(context, callback));
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        // The bounds check guards against the list shrinking after the count was reported.
        if (subTemplets != null && position < subTemplets.size()) {
            SubTempletInfo subTempletInfo = subTemplets.get(position);
            holder.bindZs0(templetInfo, subTempletInfo, templetIndex, position);
        }
    }
}
