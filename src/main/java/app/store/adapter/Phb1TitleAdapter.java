/*
 * Shows a row of title items in a RecyclerView and keeps exactly one marked as selected. The
 * selection is not held here but in the listener's item field, which this adapter and the section
 * object share. addItems picks the first title when nothing is chosen yet. Each bind compares ids
 * against that shared item, and a click replaces it and asks the listener to refresh. setListener
 * must run before addItems or any bind, since both read listener.item without a null check.
 */
package app.store.adapter;

import app.presenter.StoreTempletController;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.view.store.Phb1titleItemView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.store.templet.Phb1Section;

public class Phb1TitleAdapter extends RecyclerView.Adapter<Phb1TitleAdapter.Phb1TitleHolder> {
    public Context context;
    public List<SubTempletInfo> items;
    public Phb1Section.Phb1TitleAdapter listener;

    public Phb1TitleAdapter(Context context, StoreTempletController presenter) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Replaces the whole list; the incoming list must not be null, and an empty list keeps
     * whatever selection the listener already had.
     */
    public void addItems(List<SubTempletInfo> list) {
        items.clear();
        items.addAll(list);
        if (items != null && items.size() > 0) {
            // select the first title when nothing is selected yet
            if (listener.item == null) {
                listener.item = items.get(0);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull Phb1TitleHolder holder, int position) {
        if (position < items.size()) {
            SubTempletInfo item = items.get(position);
            if (item != null) {
                // The separator line is hidden only on the last row: with 3 items, positions 0 and
                // 1 show it and position 2 gets GONE.
                int lineVisibility = position == items.size() - 1 ? View.GONE : View.VISIBLE;
                // Selection is decided by id equality against the listener's item, so item ids
                // must be non-null.
                holder.bind(item, item.id.equals(listener.item.id), lineVisibility);
            }
        }
    }

    @NonNull
    @Override
    public Phb1TitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Phb1TitleHolder(new Phb1titleItemView(context));
    }

    public class Phb1TitleHolder extends RecyclerView.ViewHolder {
        public Phb1titleItemView itemView;
        /**
         * Set by bind; stays null until the holder is first bound, which the click handler checks.
         */
        public SubTempletInfo item;

        public Phb1TitleHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = (Phb1titleItemView) itemView;
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (item != null && listener != null) {
                        listener.item = item;
                        // Rebinds every row so the previously selected title loses its highlight
                        // before the listener refreshes its content.
                        notifyDataSetChanged();
                        listener.refreshItems(item);
                    }
                    // Runs on every click, including clicks ignored because no item or listener is
                    // set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        public void bind(SubTempletInfo item, boolean selected, int lineVisibility) {
            this.item = item;
            if (this.itemView != null) {
                this.itemView.bindData(item, selected, lineVisibility);
            }
        }
    }

    public void setListener(Phb1Section.Phb1TitleAdapter listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
