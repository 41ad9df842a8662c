/*
 * Shows a template as one item and forwards scroll events to the view that shows it. The adapter
 * keeps the last view it created, so events from the list's scroll listener reach that view. Until
 * onCreateViewHolder has run, the field is null and scroll events are dropped.
 */
package app.store.templet;

import app.presenter.StoreTempletController;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Db2View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import app.listener.ItemScrollListener;

public class Db2Adapter extends TempletAdapter<StoreViewHolder> implements ItemScrollListener {

    public StoreTempletController callback;
    public int position;
    /**
     * Null until the first holder is created. If holders are created again, this field is
     * replaced, so only the newest view gets scroll events.
     */
    public Db2View view;

    public Db2Adapter(TempletInfo templet, StoreTempletController callback, int position) {
        super(templet);
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Scrolling can start before any holder exists, so the null check is needed.
        if (view != null) {
            view.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (view != null) {
            view.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // kept so scroll events can be forwarded to the view
        view = new Db2View(parent.getContext(), callback);
        return new StoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        // Only the template's page index is passed; the local position is not used here.
        holder.bindDb2(templet, this.position);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay distinct from the other adapters' view types, or holders built for Db2View
        // could be reused for other item types.
        return 64;
    }
}
