/*
 * Shows up to two of a template's sub-templates in a two-column grid on a white background. The
 * item count follows the template's item list, capped at two. Binding reads the entry at the same
 * position, and each bind call also receives the template's page index.
 */
package app.store.templet;

import app.presenter.StoreTempletController;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.ZT4View;

import app.common.DensityUtils;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

public class Zt4Adapter extends TempletAdapter<StoreViewHolder> {

    public Context context;
    public StoreTempletController callback;
    public int position;

    public Zt4Adapter(TempletInfo templet, Context context, StoreTempletController callback, int position) {
        super(templet);
        this.context = context;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper layoutHelper = new GridLayoutHelper(2);
        int margin = DensityUtils.dpToPx(context, 20);
        int marginTop = DensityUtils.dpToPx(context, 16);
        // The padding is 20dp at the sides, 16dp on top and 9dp at the bottom, turned into pixels
        // for the device's density.
        layoutHelper.setPadding(margin, marginTop, margin, DensityUtils.dpToPx(context, 9));
        layoutHelper.setGap(DensityUtils.dpToPx(context, 7));
        // With one item, auto-expand off keeps that cell at half the row width instead of letting
        // it fill the row.
        layoutHelper.setAutoExpand(false);
        layoutHelper.setBgColor(Color.WHITE);
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(@NonNull StoreViewHolder holder, int position) {
        // This repeats the check from getItemCount, so no index is read out of range. If the check
        // fails, nothing is bound and the holder is left as it was.
        if (templet != null && templet.items != null && position < templet.items.size()) {
            SubTempletInfo info = templet.items.get(position);
            // The entry itself may be null; it is passed through unchecked.
            holder.bindZt4(templet, info, position, this.position);
        }
    }

    @NonNull
    @Override
    public StoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StoreViewHolder(new ZT4View(context, callback));
    }

    @Override
    public int getItemCount() {
        // at most two items are shown
        if (templet != null && templet.items != null && templet.items.size() > 0) {
            // Example: five entries give 2, one entry gives 1, and an empty or null list gives 0.
            return Math.min(2, templet.items.size());
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay unique among the adapters on the same page.
        return 35;
    }
}
