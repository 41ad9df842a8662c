/*
 * Shows a template as one block in a vertical linear layout on a white background, with 20dp of
 * padding at the sides, 12dp on top and 14dp at the bottom. The view is built from the parent's
 * context. Binding passes both the template's index on the page and the item's position within
 * this adapter.
 */
package app.store.templet;

import app.presenter.StoreTempletController;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Db1View;

import app.common.DensityUtils;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class Db1Adapter extends TempletAdapter<StoreViewHolder> {
    public Context context;
    public StoreTempletController callback;
    /**
     * The template's index on the page. It is kept apart from the position parameter of
     * onBindViewHolder, which is local to this adapter and is always 0.
     */
    public int position;

    public Db1Adapter(Context context, TempletInfo templet, StoreTempletController callback, int position) {
        super(templet);
        this.context = context;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        int horizontalMargin = DensityUtils.dpToPx(context, 20);
        // Each dp value is turned into pixels for the device's density before it is used as
        // padding.
        layoutHelper.setPadding(horizontalMargin, DensityUtils.dpToPx(context, 12), horizontalMargin, DensityUtils.dpToPx(context, 14));
        layoutHelper.setBgColor(Color.WHITE);
        return layoutHelper;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreViewHolder(new Db1View(parent.getContext(), callback));
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        holder.bindDb1(templet, this.position, position);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed view type, so holders are shared only with adapters that return the same number.
        return 6;
    }
}
