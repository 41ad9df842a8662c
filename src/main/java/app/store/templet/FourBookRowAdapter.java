/*
 * Shows a template's items as Zt8View cells in a two-column white grid. The count is capped at
 * four, so there are at most two rows of two. Each cell is bound with the template, its sub item,
 * its position and templetIndex.
 */
package app.store.templet;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import app.common.DensityUtils;
import app.presenter.StoreTempletController;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Zt8View;

import android.support.annotation.NonNull;

public class FourBookRowAdapter extends DelegateAdapter.Adapter<StoreViewHolder> {
    public StoreTempletController listener;
    public Context context;
    public TempletInfo templetInfo;
    public int templetIndex;

    public FourBookRowAdapter(Context context, TempletInfo templetInfo, StoreTempletController listener, int templetIndex) {
        this.context = context;
        this.templetInfo = templetInfo;
        this.listener = listener;
        this.templetIndex = templetIndex;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper layoutHelper = new GridLayoutHelper(2);
        int bezel = DensityUtils.dip2px(context, 20);
        int gap = DensityUtils.dip2px(context, 16);
        int top = DensityUtils.dip2px(context, 8);
        // setPadding takes left, top, right and bottom. The 16dp gap value therefore becomes the
        // top padding and the 8dp value the bottom padding, with 20dp at each side.
        layoutHelper.setPadding(bezel, gap, bezel, top);
        layoutHelper.setHGap(gap);
        layoutHelper.setVGap(gap);
        layoutHelper.setAutoExpand(false);
        layoutHelper.setBgColor(Color.WHITE);
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        return 48;
    }

    @Override
    public void onBindViewHolder(@NonNull StoreViewHolder holder, int position) {
        // Skips binding when the template or list is null, or when the position lies past the
        // list.
        if (templetInfo != null && templetInfo.items != null && position < templetInfo.items.size()) {
            SubTempletInfo subTempletInfo = templetInfo.items.get(position);
            holder.bindZt8(templetInfo, subTempletInfo, position, templetIndex);
        }
    }

    @NonNull
    @Override
    public StoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StoreViewHolder(new Zt8View(context, listener));
    }

    @Override
    public int getItemCount() {
        if (templetInfo != null && templetInfo.items != null) {
            // Six items give 4, three give 3, and a null template or list gives 0.
            return Math.min(templetInfo.items.size(), 4);
        }
        return 0;
    }
}
