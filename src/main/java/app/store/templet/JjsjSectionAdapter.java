/*
 * Builds a tabbed section from three adapters: a TitleAdapter header, a SubTitleAdapter tab row
 * and an ItemsAdapter that puts the selected sub item's list into a single Jjsj0View. addItems
 * marks the first sub item selected and fills ItemsAdapter with that sub item's items. A later
 * switch goes through SubTitleAdapter.updateItems, which replaces ItemsAdapter's list and
 * refreshes it. The inner adapters read the outer templetInfo, context, listener and templetIndex,
 * so they see whatever the latest addItems call stored.
 */
package app.store.templet;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import app.presenter.StoreTempletController;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Jjsj0SubTitleView;
import com.tormedex.view.store.Jjsj0View;

import java.util.List;

public class JjsjSectionAdapter {
    public Context context;
    public StoreTempletController listener;
    public TempletInfo templetInfo;
    /**
     * Set only when the first sub item exists and is non-null; updateItems depends on it.
     */
    public ItemsAdapter itemsAdapter;
    public int templetIndex;

    public JjsjSectionAdapter(Context context, StoreTempletController listener, int templetIndex) {
        this.context = context;
        this.listener = listener;
        this.templetIndex = templetIndex;
    }

    public void addItems(List<DelegateAdapter.Adapter> adapterList, TempletInfo templetInfo) {
        this.templetInfo = templetInfo;
        adapterList.add(new TitleAdapter(templetInfo, listener));
        if (templetInfo != null && templetInfo.items != null) {
            // the first tab is selected initially
            for (int i = 0; i < templetInfo.items.size(); i++) {
                SubTempletInfo subTempletInfo = templetInfo.items.get(i);
                if (subTempletInfo != null) {
                    // Also clears the flag on every other entry, so calling addItems again returns
                    // to the first tab even after another one was chosen.
                    subTempletInfo.isSj14Selected = i == 0;
                }
            }
            // The tab row is added for any non-null list, even an empty one. The items row needs
            // at least one entry with a non-null first element.
            adapterList.add(new SubTitleAdapter());
        }
        if (templetInfo != null && templetInfo.items != null && templetInfo.items.size() > 0) {
            SubTempletInfo subTempletInfo = templetInfo.items.get(0);
            if (subTempletInfo != null) {
                itemsAdapter = new ItemsAdapter(subTempletInfo.items);
                adapterList.add(itemsAdapter);
            }
        }
    }

    public class ItemsAdapter extends DelegateAdapter.Adapter<StoreViewHolder> {
        public List<SubTempletInfo> items;

        public ItemsAdapter(List<SubTempletInfo> items) {
            this.items = items;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            BaseLayoutHelper layoutHelper = new LinearLayoutHelper();
            layoutHelper.setBgColor(Color.WHITE);
            return layoutHelper;
        }

        @Override
        public int getItemViewType(int position) {
            return 44;
        }

        @Override
        public void onBindViewHolder(StoreViewHolder holder, int position) {
            // The whole list goes to one view, which is why the item count stays 1 whatever the
            // list size.
            holder.bindJjsj0(templetInfo, items, 29, templetIndex);
        }

        @Override
        public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StoreViewHolder(new Jjsj0View(context, listener));
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        public void setItems(List<SubTempletInfo> items) {
            this.items = items;
            // Triggers a rebind of the single row with the new list.
            notifyDataSetChanged();
        }
    }

    public class SubTitleAdapter extends DelegateAdapter.Adapter<StoreViewHolder> {

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            BaseLayoutHelper layoutHelper = new LinearLayoutHelper();
            layoutHelper.setBgColor(Color.WHITE);
            return layoutHelper;
        }

        @Override
        public int getItemViewType(int position) {
            return 43;
        }

        @Override
        public void onBindViewHolder(StoreViewHolder holder, int position) {
            // Hands this adapter to the holder. updateItems on it is the route by which a chosen
            // sub item's list reaches ItemsAdapter.
            holder.bindJjsj0SubTitle(templetInfo, this);
        }

        @Override
        public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StoreViewHolder(new Jjsj0SubTitleView(context, listener));
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        public void updateItems(SubTempletInfo sub) {
            // Requires itemsAdapter to have been set by addItems. sub.items is passed on as it is,
            // even when null.
            itemsAdapter.setItems(sub.items);
        }
    }
}
