/*
 * A single-row vlayout adapter that shows a templet in one Pw7View on a white linear layout. The
 * whole templet held by TempletAdapter is passed to bindPw7.
 */
package app.store.section;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Pw7View;

import app.store.templet.StoreViewHolder;
import app.store.templet.TempletAdapter;

/**
 * One row for the view type 59 templet: its first item's picture and title in a Pw7View.
 */
public class Templet59Adapter extends TempletAdapter<StoreViewHolder> {
    public Context context;

    public Templet59Adapter(TempletInfo templetInfo, Context context) {
        super(templetInfo);
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        helper.setBgColor(Color.WHITE);
        return helper;
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed view type for this row, so rows of other types get their own holders.
        return 55;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreViewHolder(new Pw7View(context));
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        holder.bindPw7(templet);
    }

    @Override
    public int getItemCount() {
        // Always one row, whatever the templet holds.
        return 1;
    }
}
