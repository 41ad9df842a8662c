/*
 * Lays out a templet's sub-items as one or two grid rows. The constructor trims the items to a
 * visible slice and picks the column count. onCreateLayoutHelper sets padding and the row gap from
 * that slice's size, and each cell binds one visible item through StoreViewHolder.bindModuleItem.
 * For five or more items, visibleItems is a subList view backed by templetInfo.items rather than a
 * copy.
 */
package app.store.templet;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import app.presenter.StoreTempletController;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.ModuleItemView;

import java.util.List;

import app.common.DensityUtils;

public class ModuleItem extends TempletAdapter<StoreViewHolder> {

    public Context context;
    public TempletInfo templetInfo;
    public StoreTempletController callback;
    public GridLayoutHelper grid;
    /**
     * Index of this templet in the whole store list, passed as the last bind argument. It is not
     * the per-cell position parameter of onBindViewHolder.
     */
    public int position;
    /**
     * Either the full item list or a prefix view of it. getItemCount and onCreateLayoutHelper both
     * size themselves from this list.
     */
    public List<SubTempletInfo> visibleItems;

    /**
     * The caller must pass non-empty items, which buildViews checks before constructing. The item
     * count picks the grid argument and how many items are shown: 3 gives GridLayoutHelper(3) with 3
     * shown, 7 gives GridLayoutHelper(5) with 5, 9 gives GridLayoutHelper(4) with 8, and 12 gives
     * GridLayoutHelper(5) with 10.
     */
    public ModuleItem(TempletInfo templetInfo, Context context, StoreTempletController callback, int position) {
        super(templetInfo);
        this.context = context;
        this.templetInfo = templetInfo;
        this.callback = callback;
        this.position = position;
        List<SubTempletInfo> items = templetInfo.items;
        int size = items.size();
        // For 1 to 4 items the column count equals the item count, so everything fits in one row
        // and the original list is used as is.
        if (size < 5) {
            //不足5个排布为一行
            grid = new GridLayoutHelper(size);
            this.visibleItems = items;
        } else if (size < 8) {
            //不足8个排布为5排布行
            grid = new GridLayoutHelper(5);
            this.visibleItems = items.subList(0, 5);
        } else if (size < 10) {
            grid = new GridLayoutHelper(4);
            this.visibleItems = items.subList(0, 8);
        } else {
            //10个及以上按照5排布且最多为2行10个item
            grid = new GridLayoutHelper(5);
            this.visibleItems = items.subList(0, 10);
        }
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // visibleItems size is only ever 1 to 5, 8 or 10. Every size except 1 therefore gets a
        // nonzero margin below.
        int size = visibleItems.size();
        int marginTop = DensityUtils.dip2px(context, 4);
        int marginBottom = DensityUtils.dip2px(context, 16);
        //8个或10个时为两行
        int maxRowsCount = size != 8 && size != 10 ? 1 : 2;
        int margin = 0;
        // Left and right get the same margin, while top and bottom stay 4dp and 16dp. For example,
        // 3 items get 20dp on each side, and a single item keeps margin 0.
        if (size != 1) {
            if (size == 2) {
                margin = DensityUtils.dip2px(context, 15);
            } else if (size == 3) {
                margin = DensityUtils.dip2px(context, 20);
            } else if (size == 4 || size == 8) {
                margin = DensityUtils.dip2px(context, 16);
            } else if (size == 5 || size == 10) {
                margin = DensityUtils.dip2px(context, 5);
            }
        }
        grid.setPadding(margin, marginTop, margin, marginBottom);
        // Only two-row grids get a vertical gap, placed between the rows.
        if (maxRowsCount == 2) {
            int mainItemSpace = DensityUtils.dip2px(context, 16);
            grid.setVGap(mainItemSpace);
        }
        grid.setBgColor(Color.WHITE);
        return grid;
    }


    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {

        // Positions past the visible slice and null entries get no bind call.
        if (position < visibleItems.size()) {
            SubTempletInfo subTempletInfo = visibleItems.get(position);
            if (subTempletInfo != null) {
                // Passes both indexes: position is the cell within the visible slice, and
                // this.position is the templet's place in the store list.
                holder.bindModuleItem(subTempletInfo, callback, templetInfo, position, this.position);
            }
        }

    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is built from the stored context, not the parent's.
        return new StoreViewHolder(new ModuleItemView(context));
    }

    @Override
    public int getItemCount() {
        // The count matches the slice chosen in the constructor, so it always agrees with the
        // grid's column count.
        return visibleItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 19;
    }
}
