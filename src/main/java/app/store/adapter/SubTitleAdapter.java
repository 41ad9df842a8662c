/*
 * Shows a row of subtitle tabs for one template and handles tab selection. setData supplies the
 * items and the listener, and setTemplet supplies the template; clicks need both. A click first
 * marks the tab selected across all items by title. It then tells the listener to update its
 * items, stores the tab's id on the template and reports the action through the presenter. Clicks
 * arriving within 200 ms of the last accepted click on the same row are dropped.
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
import com.tormedex.view.store.Jjsj0SubTitleItemView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.store.templet.JjsjSectionAdapter;

public class SubTitleAdapter extends RecyclerView.Adapter<SubTitleAdapter.SubTitleHolder> {
    public List<SubTempletInfo> items;
    public StoreTempletController presenter;
    public Context context;
    public JjsjSectionAdapter.SubTitleAdapter listener;
    public TempletInfo templet;

    public SubTitleAdapter(Context context, StoreTempletController presenter) {
        this.context = context;
        this.presenter = presenter;
        items = new ArrayList<>();
    }

    /**
     * The listener is replaced on every call; the list must not be null.
     */
    public void setData(List<SubTempletInfo> subTempletInfos, JjsjSectionAdapter.SubTitleAdapter listener) {
        this.listener = listener;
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
    public void onBindViewHolder(@NonNull SubTitleHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public SubTitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubTitleHolder(new Jjsj0SubTitleItemView(context, presenter));
    }

    public class SubTitleHolder extends RecyclerView.ViewHolder {
        public Jjsj0SubTitleItemView titleView;
        /**
         * Per holder, so the debounce applies to each row separately; it moves only on accepted
         * clicks.
         */
        public long lastClickTime = 0;

        public SubTitleHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView != null) {
                titleView = (Jjsj0SubTitleItemView) itemView;
            }
        }

        public void bind(SubTempletInfo info) {
            if (titleView != null) {
                // A new listener is attached on each bind so the click acts on the item from the
                // latest bind, not on one from before recycling.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        long currentTime = System.currentTimeMillis();
                        // ignore clicks that follow the previous one within 200 ms
                        if (currentTime - lastClickTime > 200) {
                            lastClickTime = currentTime;
                            markSelected(info);
                            listener.updateItems(info);
                            // Set before reporting so the reported template carries the tab just
                            // chosen.
                            templet.tab_id = info.id;
                            presenter.reportXmAction(29, 1002, templet);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                titleView.bindData(info);
            }
        }
    }

    /**
     * Selects by title, not id, so all items sharing the clicked title become selected and every
     * other non-null item is cleared; each item's title must be non-null.
     */
    public final void markSelected(SubTempletInfo info) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                SubTempletInfo subTempletInfo = items.get(i);
                if (subTempletInfo != null && subTempletInfo.title.equals(info.title)) {
                    subTempletInfo.isSj14Selected = true;
                } else if (subTempletInfo != null) {
                    subTempletInfo.isSj14Selected = false;
                }
            }
        }
        // Rebinds all rows even when the list is empty, so tab highlights reflect the new flags.
        notifyDataSetChanged();
    }

    public void setTemplet(TempletInfo templet) {
        this.templet = templet;
    }
}
