/*
 * Shows up to ten template items as Fl1View cells in a five-column grid. The constructor copies
 * the items and keeps at most the first ten as subItems, which set both the row count and what is
 * bound. The grid helper is built in the constructor and only configured in onCreateLayoutHelper,
 * which adds a margin, a vertical gap and a drawable background.
 */
package app.store.templet;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import app.common.DensityUtils;
import app.presenter.StoreTempletController;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Fl1View;

import java.util.ArrayList;
import java.util.List;

public class GridTempletAdapter extends TempletAdapter<StoreViewHolder> {
    public StoreTempletController listener;
    public Context context;
    public GridLayoutHelper layoutHelper;
    public TempletInfo templetInfo;
    public int templetIndex;
    /**
     * Either the copied list itself or a subList view of its first ten entries.
     */
    public List<SubTempletInfo> subItems;

    public GridTempletAdapter(TempletInfo templetInfo, Context context, StoreTempletController listener, int templetIndex) {
        super(templetInfo);
        this.context = context;
        this.templetInfo = templetInfo;
        this.listener = listener;
        this.templetIndex = templetIndex;
        List<SubTempletInfo> list = new ArrayList<>();
        // Copying into a new ArrayList means later adds or removals on templetInfo.items don't
        // change what this adapter shows. templetInfo and its items must be non-null here.
        list.addAll(this.templetInfo.items);
        // at most two rows of five items are shown
        if (list.size() < 10) {
            // Both branches use five columns. For example, 13 items keep indexes 0 to 9, and 7
            // items keep all 7.
            layoutHelper = new GridLayoutHelper(5);
            subItems = list;
        } else {
            layoutHelper = new GridLayoutHelper(5);
            subItems = list.subList(0, 10);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The same 15dp value, in pixels for the current density, feeds both the setMargin call and
        // the setVGap call.
        int bezel = DensityUtils.dip2px(context, 15);
        layoutHelper.setMargin(0, bezel, 0, 0);
        layoutHelper.setLayoutViewBindListener(new BaseLayoutHelper.LayoutViewBindListener() {
            @Override
            public void onBind(View view, BaseLayoutHelper layoutHelper) {
                // Applied to the layout's background view each time vlayout binds it.
                view.setBackgroundResource(R.drawable.shape_store_newstyle_all);
            }
        });
        layoutHelper.setVGap(bezel);
        layoutHelper.setAutoExpand(false);
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        return 19;
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        if (position < subItems.size()) {
            SubTempletInfo subTempletInfo = subItems.get(position);
            if (subTempletInfo != null) {
                // Also passes the number of shown cells, which the holder receives with the cell's
                // position.
                holder.bindFl1(subTempletInfo, listener, templetInfo, position, templetIndex, subItems.size());
            }
        }
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreViewHolder(new Fl1View(context));
    }

    @Override
    public int getItemCount() {
        return subItems.size();
    }
}
