/*
 * Base class that holds the template an adapter shows, so its subclasses can read it when binding.
 */
package app.store.templet;

import android.support.v7.widget.RecyclerView;

import com.tormedex.bean.Store.TempletInfo;

import com.alibaba.android.vlayout.DelegateAdapter;

public abstract class TempletAdapter<VH extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<VH> {
    public TempletInfo templet;

    public TempletAdapter(TempletInfo templet) {
        this.templet = templet;
    }
}
