/*
 * Supplies vlayout rows for one template in a single-column white grid. Each row is bound to
 * either an Sj3View or a SigleSmallBooKViewH, chosen by viewStyle. The number of rows comes from
 * the itemCount given to the constructor, not from the list size, so binding skips positions past
 * the end of items. setItems swaps in a slice of the template's list with an offset, so positions
 * handed to the holder stay relative to the whole template; force asks for an immediate refresh.
 */
package app.store.templet;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import app.presenter.StoreTempletController;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.SigleSmallBooKViewH;
import com.tormedex.view.store.Sj3View;

import java.util.List;

public class BookListAdapter extends DelegateAdapter.Adapter<StoreViewHolder> {
    public Context context;
    public StoreTempletController listener;
    public TempletInfo templetInfo;
    public int templetIndex;
    /**
     * Added to the adapter position before binding, so row 0 of a slice that starts at index 1 is
     * reported as position 1. It stays 0 until setItems is called.
     */
    public int offset;
    public int styleIndex;
    /**
     * Row count reported to vlayout. It is independent of items.size(): with itemCount 3 and two
     * items, the third row is created but never bound.
     */
    public int itemCount;
    /**
     * The value 1 selects Sj3View and any other value selects SigleSmallBooKViewH. The view type,
     * view creation and binding all branch on this same test, so they always agree.
     */
    public int viewStyle;
    public List<SubTempletInfo> items;

    public BookListAdapter(Context context, StoreTempletController listener, TempletInfo templetInfo, int leftRightSpan, int styleIndex, int itemCount, int viewStyle, int templetIndex) {
        this.context = context;
        this.listener = listener;
        this.templetInfo = templetInfo;
        this.styleIndex = styleIndex;
        this.itemCount = itemCount;
        this.viewStyle = viewStyle;
        this.templetIndex = templetIndex;
        // Until setItems runs, rows read the template's own list from index 0.
        this.items = templetInfo.items;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper layoutHelper = new GridLayoutHelper(1);
        layoutHelper.setAutoExpand(false);
        layoutHelper.setBgColor(Color.WHITE);
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on viewStyle, so every row of one adapter shares a view type.
        if (viewStyle == 1) {
            return 18;
        } else {
            return 27;
        }
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        // A null list, an index past the list or a null entry leaves the holder as it was created.
        if (items != null && position < items.size()) {
            SubTempletInfo subTempletInfo = items.get(position);
            if (subTempletInfo != null) {
                if (viewStyle == 1) {
                    holder.bindSj3(subTempletInfo, templetInfo, listener, styleIndex, position + offset, templetIndex);
                } else {
                    holder.bindSmallBookH(subTempletInfo, templetInfo, listener, styleIndex, position + offset, templetIndex);
                }
            }
        }
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewStyle == 1) {
            return new StoreViewHolder(new Sj3View(context));
        } else {
            return new StoreViewHolder(new SigleSmallBooKViewH(context));
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Stores the new list and offset. Without force nothing is redrawn until the next bind, so
     * callers that build the adapter first can pass false.
     */
    public void setItems(int offset, List<SubTempletInfo> subs, boolean force) {
        this.items = subs;
        this.offset = offset;
        if (force) {
            notifyDataSetChanged();
        }
    }
}
