/*
 * Shows template entries as a book grid whose cell view, view type, column count and spacing all
 * follow viewStyle. Style 1 gives three columns with SigleBooKViewV, 2 gives four with
 * SigleBooKViewVSmall, and 3 gives four with SigleBooKViewVSj9. The constructor fixes columnCount
 * from viewStyle; onCreateLayoutHelper and getItemCount branch on columnCount, while the bind,
 * view-type and create methods branch on viewStyle, so the two must agree. updateTabItems and
 * updateItemsAt swap the list afterwards, and updateItemsAt also shifts every bound position by
 * offset.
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
import com.tormedex.view.store.SigleBooKViewV;
import com.tormedex.view.store.SigleBooKViewVSj9;
import com.tormedex.view.store.SigleBooKViewVSmall;

import java.util.List;

public class SigleBooKSection extends DelegateAdapter.Adapter<StoreViewHolder> {
    public StoreTempletController handler;
    public boolean highlight;

    public TempletInfo templetInfo;
    public List<SubTempletInfo> items;
    public Context context;
    public int styleIndex;

    public int viewStyle = 1;
    public int columnCount;
    public int sectionIndex;
    public int offset;

    /**
     * Requires a non-null templetInfo. Items is taken from it and may be null, which yields zero
     * rows.
     */
    public SigleBooKSection(Context context, StoreTempletController handler, TempletInfo templetInfo, boolean highlight, int styleIndex, int viewStyle, int sectionIndex) {
        this.context = context;
        this.handler = handler;
        this.templetInfo = templetInfo;
        items = templetInfo.items;
        this.highlight = highlight;
        this.styleIndex = styleIndex;
        this.viewStyle = viewStyle;
        this.sectionIndex = sectionIndex;
        if (viewStyle == 1) {
            columnCount = 3;
        } else if (viewStyle == 2 || viewStyle == 3) {
            columnCount = 4;
        }

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Four columns get 15 side padding, 7 below and 12 gaps both ways. Three columns get 20
        // side padding, 12 below, 12 between rows and 16 between columns. All values go through
        // dip2px, and there is no top padding in either case.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(columnCount);
        int margin = DensityUtils.dip2px(context, 20);
        int vSpace = 0;
        if (columnCount == 4) {
            margin = DensityUtils.dip2px(context, 15);
            vSpace = DensityUtils.dip2px(context, 7);
            int space = DensityUtils.dip2px(context, 12);
            gridLayoutHelper.setVGap(space);
            gridLayoutHelper.setHGap(space);
        } else {
            vSpace = DensityUtils.dip2px(context, 12);
            int space = DensityUtils.dip2px(context, 16);
            gridLayoutHelper.setVGap(DensityUtils.dip2px(context, 12));
            gridLayoutHelper.setHGap(space);
        }
        gridLayoutHelper.setPadding(margin, 0, margin, vSpace);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setBgColor(Color.WHITE);

        return gridLayoutHelper;
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {

        // Passes position + offset so a grid holding a slice reports positions in the full list;
        // offset 3 turns cell 0 into 3.
        if (position < items.size()) {
            SubTempletInfo info = items.get(position);
            if (info != null) {
                if (viewStyle == 3) {
                    holder.bindBookVSj9(info, templetInfo, handler, highlight, styleIndex, position + offset, sectionIndex);
                } else if (viewStyle == 2) {
                    holder.bindBookVSmall(info, templetInfo, handler, highlight, styleIndex, position + offset, sectionIndex);
                } else {
                    holder.bindBookV(info, templetInfo, handler, highlight, styleIndex, position + offset, sectionIndex);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type follows the same viewStyle branches as onCreateViewHolder, so each type always
        // matches the view class created for it.
        if (viewStyle == 3) {
            return 32;
        } else if (viewStyle == 2) {
            return 31;
        } else {
            return 17;
        }
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StoreViewHolder holder;
        if (viewStyle == 3) {
            holder = new StoreViewHolder(new SigleBooKViewVSj9(context));
        } else if (viewStyle == 2) {
            holder = new StoreViewHolder(new SigleBooKViewVSmall(context));
        } else {
            holder = new StoreViewHolder(new SigleBooKViewV(context));
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            // Four-column grids show at most eight entries and three-column grids at most six, two
            // full rows either way.
            if (columnCount == 4) {
                return Math.min(8, items.size());
            } else {
                return Math.min(6, items.size());
            }
        }
        return 0;
    }

    /**
     * Sets the template's tab_id and replaces the list without touching offset. With isNotify
     * false, the caller must trigger a redraw later.
     */
    public void updateTabItems(List<SubTempletInfo> item, boolean isNotify, String tab_id) {
        templetInfo.tab_id = tab_id;
        this.items = item;
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Stores a slice and the index of its first entry; StoreSectionBuilder passes entries 3 to 6
     * with offset 3.
     */
    public void updateItemsAt(int offset, List<SubTempletInfo> items, boolean notifyDataSetChanged) {
        this.items = items;
        this.offset = offset;
        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }

}
