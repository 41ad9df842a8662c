/*
 * Two-column grid of up to six template entries. Each entry is handed, with the template, its
 * position and the template index, to a view built with the controller. The list comes from
 * templetInfo.items at construction time. Unlike the other grids here, a null entry is still
 * passed on to bindSj12.
 */
package app.store.templet;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import app.common.DensityUtils;
import app.presenter.StoreTempletController;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Sj12View;

import java.util.List;

public class Sj12Section extends DelegateAdapter.Adapter<StoreViewHolder> {
    public StoreTempletController handler;

    public TempletInfo templetInfo;
    public List<SubTempletInfo> items;
    public Context context;
    public int templetIndex;

    public Sj12Section(Context context, StoreTempletController handler, TempletInfo templetInfo, int templetIndex) {
        this.context = context;
        this.handler = handler;
        this.templetInfo = templetInfo;
        items = templetInfo.items;
        this.templetIndex = templetIndex;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Two columns, with 20 side padding, 8 top, 4 bottom, 10 between columns and 16 between
        // rows, via dip2px. Auto-expand is off, so an odd last entry stays one column wide.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        int margin = DensityUtils.dip2px(context, 20);
        gridLayoutHelper.setPadding(margin, DensityUtils.dip2px(context, 8), margin, DensityUtils.dip2px(context, 4));
        gridLayoutHelper.setHGap(DensityUtils.dip2px(context, 10));
        gridLayoutHelper.setVGap(DensityUtils.dip2px(context, 16));
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setBgColor(Color.WHITE);
        return gridLayoutHelper;
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {

        // The range check covers a list that shrank after the row count was taken.
        if (items != null&&position<items.size()) {
            SubTempletInfo info = items.get(position);
            holder.bindSj12(templetInfo, info, position, templetIndex);
        }

    }

    @Override
    public int getItemViewType(int position) {
        return 38;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreViewHolder(new Sj12View(context, handler));
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return Math.min(6, items.size());
        }
        return 0;
    }
}
