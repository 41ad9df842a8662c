/*
 * Supplies one title row, view type 10, on a white linear layout. isFirst picks both the
 * XmTitleView variant at creation and the pair of numbers passed to bindXmTitle at bind time, so
 * the two must agree for a given instance.
 */
package app.store.templet;

import android.graphics.Color;
import android.view.ViewGroup;

import app.presenter.StoreTempletController;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.XmTitleView;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

/**
 * XmTitle
 */
public class XmTitleAdapter extends TempletAdapter<StoreViewHolder> {

    public StoreTempletController callback;
    public boolean isFirst;

    public XmTitleAdapter(TempletInfo info, StoreTempletController callback, boolean isFirst) {
        // isFirst is fixed at construction, so one instance always binds the same way.
        super(info);
        this.isFirst = isFirst;
        this.callback = callback;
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
        // isFirst true passes -10 and -10. Otherwise 4 and 1001 are passed. TempletBuilder always
        // uses false.
        if (isFirst) {
            holder.bindXmTitle(templet, -10, -10);
        } else {
            holder.bindXmTitle(templet, 4, 1001);
        }
    }


    @Override
    public int getItemViewType(int position) {
        return 10;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreViewHolder(new XmTitleView(parent.getContext(), isFirst, callback));
    }
}
