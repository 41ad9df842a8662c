/*
 * Supplies one row, view type 3, to a vlayout DelegateAdapter in a white linear layout. It creates
 * a Bn0View with the stored callback and binds the inherited templet and templetIndex to it
 * through bindBn0. The Context argument is not kept.
 */
package app.store.templet;

import android.graphics.Color;
import android.content.Context;
import android.view.ViewGroup;

import app.presenter.StoreTempletController;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Bn0View;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

/**
 * ChannelItem
 */
public class ChannelItem extends TempletAdapter<StoreViewHolder> {

    public StoreTempletController callback;
    public int templetIndex;

    public ChannelItem(Context context, TempletInfo info, StoreTempletController callback, int templetIndex) {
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
        // getItemViewType returns 3 for every position, so only the null check on templet can stop
        // the bind.
        if (getItemViewType(position) == 3 && templet != null) {
            holder.bindBn0(templet, templetIndex);
        }
    }


    @Override
    public int getItemViewType(int position) {
        return 3;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 3 builds a holder; other types return null. This adapter never reports another
        // type.
        if (viewType == 3) {
            return new StoreViewHolder(new Bn0View(parent.getContext(), callback));
        }
        return null;
    }
}
