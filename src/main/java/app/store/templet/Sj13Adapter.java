/*
 * Shows a template as one block in a vertical linear layout on a white background. The view is
 * built from the context given to the constructor, not from the parent's context. Binding passes
 * only the template's page index.
 */
package app.store.templet;

import app.presenter.StoreTempletController;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Sj13View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class Sj13Adapter extends TempletAdapter<StoreViewHolder> {

    public StoreTempletController callback;
    public int position;
    /**
     * This context is used to build the view, so it must be able to inflate views.
     */
    public Context context;

    public Sj13Adapter(TempletInfo templet, Context context, StoreTempletController callback, int position) {
        super(templet);
        this.context = context;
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
    public void onBindViewHolder(@NonNull StoreViewHolder holder, int position) {
        // The local position is ignored because the adapter has exactly one item.
        holder.bindSj13(templet, this.position);
    }

    @NonNull
    @Override
    public StoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StoreViewHolder(new Sj13View(context, callback));
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay unique among the adapters on the same page, so that holders of other types are
        // never handed to this adapter.
        return 41;
    }
}
