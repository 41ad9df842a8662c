/*
 * Supplies one row, view type 50, to a vlayout DelegateAdapter in a white linear layout. It builds
 * a Bn3View wired to the stored callback and binds the inherited templet to it together with
 * templetIndex. The Context argument is accepted but not stored.
 */
package app.store.templet;

import android.graphics.Color;
import android.content.Context;
import android.view.ViewGroup;

import app.presenter.StoreTempletController;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Bn3View;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

/**
 * Bn3Adapter
 */
public class Bn3Adapter extends TempletAdapter<StoreViewHolder> {

    public StoreTempletController callback;
    public int templetIndex;

    public Bn3Adapter(Context context, TempletInfo info, StoreTempletController callback, int templetIndex) {
        super(info);
        this.callback = callback;
        this.templetIndex = templetIndex;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        BaseLayoutHelper config = new LinearLayoutHelper();
        config.setBgColor(Color.WHITE);
        return config;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        // The type check always passes, because getItemViewType returns 50 for every position. A
        // null templet leaves the holder unbound.
        if (getItemViewType(position) == 50 && templet != null) {
            holder.bindBn3(templet, templetIndex);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 50;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 50 yields null. Only 50 reaches here, because that is the only
        // type this adapter reports.
        if (viewType == 50) {
            return new StoreViewHolder(new Bn3View(parent.getContext(), callback));
        }
        return null;
    }
}
