/*
 * Feeds a RecyclerView with catalog entries, one SingCatalogItemView per entry. addItems replaces
 * the whole list and reverseItems flips its order in place, and each then triggers a full refresh.
 * The adapter's presenter is handed to each row view at bind time, so only rows bound after
 * setPresenter receive it.
 */
package app.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.presenter.CatalogPresenter;

import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.view.SingCatalogItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CatalogAdapter extends RecyclerView.Adapter<CatalogAdapter.CatalogViewHolder> {
    public List<CatelogInfo> items = new ArrayList<>();
    public CatalogPresenter presenter;

    public void addItems(List<CatelogInfo> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CatalogViewHolder holder, int position) {
        // Positions past the list end are ignored, and null entries are left unbound, so such a
        // row keeps whatever it last showed.
        if (position < items.size()) {
            CatelogInfo info = items.get(position);
            if (info != null) {
                holder.bind(info);
            }
        }
    }

    @NonNull
    @Override
    public CatalogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CatalogViewHolder(new SingCatalogItemView(parent.getContext()));
    }

    public void reverseItems() {
        // Reverses the list that addItems filled, so the shown order stays flipped until the next
        // addItems call.
        Collections.reverse(items);
        notifyDataSetChanged();
    }

    /**
     * An inner class rather than a static one, so bind can read the adapter's current presenter.
     */
    public class CatalogViewHolder extends RecyclerView.ViewHolder {
        public SingCatalogItemView itemView;

        public CatalogViewHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView == null) return;
            if (itemView instanceof  SingCatalogItemView) {
                this.itemView = (SingCatalogItemView) itemView;
            }
        }

        public void bind(CatelogInfo item) {
            if (this.itemView != null) {
                this.itemView.setPresenter(presenter);
                this.itemView.bindData(item);
            }
        }
    }

    public void setPresenter(CatalogPresenter presenter) {
        this.presenter = presenter;
    }
}
