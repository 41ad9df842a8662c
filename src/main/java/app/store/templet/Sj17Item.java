/*
 * Wraps a templet in a single white linear row whose view is a Sj17View built with the callback.
 * Each bind hands the whole templet, the row index and the templet's list position to
 * StoreViewHolder.bindSj17.
 */
package app.store.templet;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import app.presenter.StoreTempletController;

import android.graphics.Color;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Sj17View;

public class Sj17Item extends TempletAdapter<StoreViewHolder> {
    public StoreTempletController callback;
    /**
     * Index of the templet in the store list, forwarded on each bind.
     */
    public int position;

    public Sj17Item(TempletInfo templetInfo, StoreTempletController callback, int position) {
        super(templetInfo);
        this.callback = callback;
        this.position = position;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        BaseLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setBgColor(Color.WHITE);
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(StoreViewHolder storeViewHolder, int i) {
        storeViewHolder.bindSj17(templet, callback, i, position);
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is built from the parent's context, since this adapter keeps no context field.
        return new StoreViewHolder(new Sj17View(callback, parent.getContext()));
    }

    @Override
    public int getItemCount() {
        // There is exactly one row no matter how many items the templet holds.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 62;
    }
}
