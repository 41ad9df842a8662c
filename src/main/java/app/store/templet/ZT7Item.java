/*
 * Shows up to four of a templet's items in a two-column white grid of ZT7View cells, giving at
 * most two rows. getItemCount caps the number of cells, and onBindViewHolder binds each cell to
 * the item at the same index.
 */
package app.store.templet;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import app.presenter.StoreTempletController;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.ZT7View;

import app.common.DensityUtils;

public class ZT7Item extends TempletAdapter<StoreViewHolder> {

    public Context context;
    public StoreTempletController callback;
    public int position;

    public ZT7Item(TempletInfo templetInfo, Context context, StoreTempletController callback, int position) {
        super(templetInfo);
        this.context = context;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        int margin = DensityUtils.dip2px(context, 20);
        int marginTop = DensityUtils.dip2px(context, 16);
        int marginBottom = DensityUtils.dip2px(context, 9);
        gridLayoutHelper.setPadding(margin, marginTop, margin, marginBottom);

        int itemSpace = DensityUtils.dip2px(context, 10);
        gridLayoutHelper.setHGap(itemSpace);
        gridLayoutHelper.setVGap(itemSpace);
        // With auto-expand off, a lone item in the last row keeps one column's width. For example,
        // with 3 items the third cell stays half width.
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setBgColor(Color.WHITE);
        return gridLayoutHelper;
    }

    @Override
    public void onBindViewHolder(@NonNull StoreViewHolder holder, int i) {
        // Only indexes that still exist in templet.items are bound.
        if (templet != null && templet.items != null && i < templet.items.size()) {
            SubTempletInfo info = templet.items.get(i);
            holder.bindZt7(templet, info, i, position);
        }

    }

    @NonNull
    @Override
    public StoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StoreViewHolder(new ZT7View(context, callback));
    }

    @Override
    public int getItemCount() {
        if (templet != null && templet.items != null && templet.items.size() > 0) {
            // For example, 6 items give 4 cells in two rows and 3 items give 3 cells. Null or
            // empty items give 0, so nothing is laid out.
            return Math.min(4, templet.items.size());
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 37;
    }
}
