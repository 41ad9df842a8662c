/*
 * Lays out a template's first two sub-templates as two cells in a grid on a white background. The
 * item count is fixed at two, so both cells appear even when the template has fewer entries. A
 * missing or null entry is bound with null, and the view is left to handle that case.
 */
package app.store.templet;

import app.presenter.StoreTempletController;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Zt11View;

import java.util.List;

import app.common.DensityUtils;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

/**
 * 两列
 *
 */

public class Zt11Adapter extends TempletAdapter<StoreViewHolder> {

    public Context context;
    public StoreTempletController callback;
    public int templetIndex;

    /**
     * Set once from templet.items in the constructor. If templet.items is later replaced with a
     * new list, this field still points to the old one. It stays null when the template is null.
     */
    public List<SubTempletInfo> subTemplets;

    public Zt11Adapter(Context context, TempletInfo templet, StoreTempletController callback, int templetIndex) {
        super(templet);
        this.context = context;
        this.callback = callback;
        this.templetIndex = templetIndex;
        if (templet != null) {
            this.subTemplets = templet.items;
        }
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper layoutHelper = new GridLayoutHelper(2);
        int paddingTop = DensityUtils.dpToPx(context, 32);
        int padding = DensityUtils.dpToPx(context, 15);
        // The padding is 15dp at the sides, 32dp on top and 5dp at the bottom, turned into pixels
        // for the device's density.
        layoutHelper.setPadding(padding, paddingTop, padding, DensityUtils.dpToPx(context, 5));
        layoutHelper.setGap(DensityUtils.dpToPx(context, 1));
        // With auto-expand off, each cell keeps its column width instead of stretching to fill the
        // row.
        layoutHelper.setAutoExpand(false);
        layoutHelper.setBgColor(Color.WHITE);
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        // Example: if the list has one entry, position 0 binds that entry and position 1 falls
        // through to bind null.
        if (subTemplets != null && position < subTemplets.size()) {
            SubTempletInfo subTempletInfo = subTemplets.get(position);
            if (subTempletInfo != null) {
                holder.bindZt11(templet, subTempletInfo, position, templetIndex);
            } else {
                holder.bindZt11(templet, null, position, templetIndex);
            }
        } else {
            holder.bindZt11(templet, null, position, templetIndex);
        }
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreViewHolder(new Zt11View(context, callback));
    }

    @Override
    public int getItemCount() {
        // Not tied to the list size; see the binding checks above.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Shared by both cells, so a single view class serves the whole grid.
        return 23;
    }
}
