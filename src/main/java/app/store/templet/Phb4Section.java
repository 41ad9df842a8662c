/*
 * Single-row section that hands the whole template, the controller and its index to one view, and
 * takes no rows at all when the template has no items.
 */
package app.store.templet;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import android.view.ViewGroup;

import app.presenter.StoreTempletController;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Phb4View;

public class Phb4Section extends TempletAdapter<StoreViewHolder> {
    public StoreTempletController handler;
    public int templetIndex;

    public Phb4Section(TempletInfo templetInfo, StoreTempletController handler, int templetIndex) {
        super(templetInfo);
        this.handler = handler;
        this.templetIndex = templetIndex;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        holder.bindPhb4(handler,templet, templetIndex);
    }

    @Override
    public int getItemViewType(int position) {
        return 60;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreViewHolder(new Phb4View(parent.getContext()));
    }

    @Override
    public int getItemCount() {
        // Returns one row when templet.items is non-empty and zero otherwise, so an empty template
        // takes no space in the list. It dereferences templet, which must be non-null.
        if (templet.items != null && templet.items.size() > 0) {
            return 1;
        }
        return 0;
    }
}
