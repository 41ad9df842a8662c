/*
 * Shows up to six entries of a template as a two-column grid of book cells. Each cell is bound
 * with the template, the controller, layoutStyle, its position and the section index. The entry
 * list is taken from templetInfo.items once in the constructor, so a later reassignment of
 * templetInfo.items is not seen; only changes made to the same list object are.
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
import com.tormedex.view.store.SigleBooKViewVH;

import java.util.List;

public class SigleBooKHSection extends DelegateAdapter.Adapter<StoreViewHolder> {
    public StoreTempletController handler;

    public TempletInfo templetInfo;
    public List<SubTempletInfo> items;
    public Context context;
    public int layoutStyle;
    public int sectionIndex;

    public SigleBooKHSection(Context context, StoreTempletController handler, TempletInfo templetInfo, int layoutStyle, int sectionIndex) {
        this.context = context;
        this.handler = handler;
        this.templetInfo = templetInfo;
        this.layoutStyle = layoutStyle;
        this.sectionIndex = sectionIndex;
        // Dereferences templetInfo, so the constructor requires a non-null template; items itself
        // may be null.
        items = templetInfo.items;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Two columns, with 15 padding on the left, right and bottom, none on top, and 16 between
        // cells in both directions, all via dip2px. Auto-expand off keeps a lone last cell at
        // column width.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        int margin = DensityUtils.dip2px(context, 15);
        int space = DensityUtils.dip2px(context, 16);
        gridLayoutHelper.setPadding(margin,0, margin, margin);
        gridLayoutHelper.setHGap(space);
        gridLayoutHelper.setVGap(space);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setBgColor(Color.WHITE);
        return gridLayoutHelper;
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {

        if (position < items.size()) {
            SubTempletInfo info = items.get(position);
            if (info != null) {

                holder.bindBookVH(info,templetInfo, handler, layoutStyle, position, sectionIndex);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        return 30;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreViewHolder(new SigleBooKViewVH(context));
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            // Caps the grid at six cells: 9 entries show 6, 4 entries show 4, and a null list
            // shows none.
            return Math.min(6, items.size());
        }
        return 0;
    }
}
