/*
 * Shows a list of single-book views for one template. setData records the template, its id and its
 * position in the outer list, then replaces the items. Each bind hands those stored values, the
 * presenter and the row index to the book view. setData should run before binding, since binds
 * read the stored template fields.
 */
package app.store.adapter;

import app.presenter.StoreTempletController;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.SigleBooKViewVExactly;

import java.util.ArrayList;
import java.util.List;

public class SingleBookAdapter extends RecyclerView.Adapter<SingleBookAdapter.SingleBookHolder> {
    public List<SubTempletInfo> items;
    public StoreTempletController presenter;
    public Context context;
    public TempletInfo templet;
    public int templetId;
    public int templetPosition;

    public SingleBookAdapter(Context context, StoreTempletController presenter) {
        this.context = context;
        this.presenter = presenter;
        items = new ArrayList<>();
    }

    /**
     * Stores the template context first, so the rebind triggered at the end already sees the new
     * values. The list argument must not be null.
     */
    public void setData(TempletInfo templetInfo, List<SubTempletInfo> subTempletInfos, int templetId, int templetPosition) {
        this.templet = templetInfo;
        this.templetId = templetId;
        this.templetPosition = templetPosition;
        // Clearing only a non-empty list gives the same result as always clearing.
        if (items != null && items.size() > 0) {
            items.clear();
        }

        items.addAll(subTempletInfos);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SingleBookHolder holder, int position) {
        // No bounds check: the RecyclerView only asks for positions below getItemCount, and null
        // entries are passed straight to the view.
        holder.bind(items.get(position), position);
    }

    @NonNull
    @Override
    public SingleBookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SingleBookHolder(new SigleBooKViewVExactly(context));
    }

    public class SingleBookHolder extends RecyclerView.ViewHolder {
        public SigleBooKViewVExactly bookView;

        public SingleBookHolder(@NonNull View itemView) {
            super(itemView);
            // onCreateViewHolder always supplies a SigleBooKViewVExactly, so the cast holds for
            // holders this adapter creates.
            if (itemView != null) {
                bookView = (SigleBooKViewVExactly) itemView;
            }
        }

        public void bind(SubTempletInfo subTempletInfo, int position) {
            if (bookView != null) {
                // The presenter is set again on every bind, so a recycled view always carries the
                // adapter's current presenter before bindData runs.
                bookView.setTempletPresenter(presenter);
                bookView.bindData(subTempletInfo, templet, false, templetId, position, templetPosition);
            }
        }
    }
}
