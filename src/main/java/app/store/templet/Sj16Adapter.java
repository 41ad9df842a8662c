/*
 * Shows a template as one block in a vertical linear layout on a white background. The controller
 * is given to the view when it is built and again on every bind. The bind call gets both the local
 * position, which is always 0, and the template's page index.
 */
package app.store.templet;

import app.presenter.StoreTempletController;

import android.graphics.Color;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Sj16View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class Sj16Adapter extends TempletAdapter<StoreViewHolder> {

    public StoreTempletController callback;
    public int position;

    public Sj16Adapter(TempletInfo templet, StoreTempletController callback, int position) {
        super(templet);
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
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view takes the controller before the context, unlike most views built in this
        // package.
        return new StoreViewHolder(new Sj16View(callback, parent.getContext()));
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        // The order is the local position, then the page index.
        holder.bindSj16(templet, callback, position, this.position);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay unique among the adapters on the same page.
        return 57;
    }
}
