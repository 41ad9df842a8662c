/*
 * Shows a templet as one white linear row holding a Zt5View. The row is padded 20dp left and
 * right, 16dp on top and 9dp at the bottom. Each bind passes the templet, the row index and the
 * templet's list position to bindZt5.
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
import com.tormedex.view.store.Zt5View;

import app.common.DensityUtils;

public class Zt5Item extends TempletAdapter<StoreViewHolder> {

    public Context context;
    public StoreTempletController callback;
    /**
     * The templet's index in the store list, forwarded on each bind.
     */
    public int position;

    public Zt5Item(TempletInfo templetInfo, Context context, StoreTempletController callback, int position) {
        super(templetInfo);
        this.context = context;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The dp values are converted to pixels with the stored context each time the layout
        // helper is created.
        int margin = DensityUtils.dip2px(context, 20);
        int marginTop = DensityUtils.dip2px(context, 16);
        int marginBottom = DensityUtils.dip2px(context, 9);
        LinearLayoutHelper helper = new LinearLayoutHelper();
        helper.setPadding(margin, marginTop, margin, marginBottom);
        helper.setBgColor(Color.WHITE);
        return helper;
    }

    @Override
    public void onBindViewHolder(@NonNull StoreViewHolder holder, int i) {
        holder.bindZt5(templet, i, position);
    }

    @NonNull
    @Override
    public StoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is built from the stored context, not the parent's.
        return new StoreViewHolder(new Zt5View(context, callback));
    }

    @Override
    public int getItemCount() {
        // There is always exactly one row, whatever the templet contains.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 40;
    }
}
