/*
 * Shows a templet as one white linear row holding a ZT6View. The row has 16dp of padding above and
 * below and none at the sides. Each bind passes the templet, the row index and the templet's list
 * position to bindZt6.
 */
package app.store.templet;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import app.presenter.StoreTempletController;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.ZT6View;

import app.common.DensityUtils;

public class ZT6Item extends TempletAdapter<StoreViewHolder> {

    public Context context;
    public StoreTempletController callback;
    /**
     * The templet's index in the store list, forwarded on each bind.
     */
    public int position;

    public ZT6Item(TempletInfo templetInfo, Context context, StoreTempletController callback, int position) {
        super(templetInfo);
        this.context = context;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        int margin = DensityUtils.dip2px(context, 16);
        LinearLayoutHelper helper = new LinearLayoutHelper();
        // The single margin value is applied only to the top and bottom.
        helper.setPadding(0, margin, 0, margin);
        helper.setBgColor(Color.WHITE);
        return helper;
    }

    @Override
    public void onBindViewHolder(@NonNull StoreViewHolder holder, int i) {
        holder.bindZt6(templet, i, position);
    }

    @NonNull
    @Override
    public StoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is built from the context stored by the constructor.
        return new StoreViewHolder(new ZT6View(context, callback));
    }

    @Override
    public int getItemCount() {
        // There is always exactly one row, whatever the templet contains.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 36;
    }
}
