/*
 * One-row white section that binds the inherited templet into a ZT9View. The view is created with
 * the listener, and each bind passes the template, the position and the stored index.
 */
package app.store.templet;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import app.common.DensityUtils;
import app.presenter.StoreTempletController;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.ZT9View;

public class SingleItemAdapter extends TempletAdapter<StoreViewHolder> {
    public StoreTempletController listener;
    public Context context;
    /**
     * Handed to bindZt9 on every bind, so a change to it reaches the existing row on the next
     * bind.
     */
    public int index;

    public SingleItemAdapter(TempletInfo templetInfo, Context context, StoreTempletController listener, int index) {
        super(templetInfo);
        this.context = context;
        this.listener = listener;
        this.index = index;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        int padding = DensityUtils.dip2px(context, 16);
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        // Only top padding, 16dp, is set.
        layoutHelper.setPadding(0, padding, 0, 0);
        layoutHelper.setBgColor(Color.WHITE);
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        return 47;
    }

    @Override
    public void onBindViewHolder(@NonNull StoreViewHolder holder, int position) {
        // The position is always 0, because the count is fixed at 1.
        holder.bindZt9(templet, position, index);
    }

    @NonNull
    @Override
    public StoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StoreViewHolder(new ZT9View(context, listener));
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
