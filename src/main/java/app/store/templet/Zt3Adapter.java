/*
 * Shows a template as one block in a vertical linear layout on a white background. The view is
 * built from the context given to the constructor. Binding passes the local position first and
 * then the template's page index.
 */
package app.store.templet;

import app.presenter.StoreTempletController;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.ZT3View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class Zt3Adapter extends TempletAdapter<StoreViewHolder> {

    public Context context;
    public StoreTempletController callback;
    /**
     * The template's page index. It is separate from the local position parameter of
     * onBindViewHolder.
     */
    public int position;

    public Zt3Adapter(TempletInfo templet, Context context, StoreTempletController callback, int position) {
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
        // Here the local position comes before the page index, which is the reverse of some other
        // bind calls.
        holder.bindZt3(templet, position, this.position);
    }

    @NonNull
    @Override
    public StoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StoreViewHolder(new ZT3View(context, callback));
    }

    @Override
    public int getItemCount() {
        // A single item, so the local position passed to the bind call is always 0.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay unique among the adapters on the same page.
        return 34;
    }
}
