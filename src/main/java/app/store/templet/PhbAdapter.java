/*
 * Supplies one row, view type 25, to a vlayout DelegateAdapter on a white linear background. The
 * row is a PhbView created with the callback and templetIndex, and bind passes it only the
 * inherited templet.
 */
package app.store.templet;

import android.graphics.Color;
import android.view.ViewGroup;

import app.presenter.StoreTempletController;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.PhbView;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

/**
 * PhbAdapter
 */

public class PhbAdapter extends TempletAdapter<StoreViewHolder> {

    public StoreTempletController callback;
    public int templetIndex;

    public PhbAdapter(TempletInfo info, StoreTempletController callback, int templetIndex) {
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
        // A null templet skips the bind. There is no view-type check here, unlike the other
        // single-row adapters.
        if (templet != null) {
            holder.bindPhb(templet);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 25;
    }

    /**
     * viewType is ignored, since this adapter only ever reports type 25.
     */
    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // templetIndex is passed through to PhbView.
        return new StoreViewHolder(new PhbView(parent.getContext(), callback, templetIndex));
    }
}
