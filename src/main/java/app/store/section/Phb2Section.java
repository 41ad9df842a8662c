/*
 * Adds a rank-switching block to a vlayout DelegateAdapter list: a one-row adapter of rank names,
 * followed by an adapter of the chosen rank's books. fillSections builds both.
 * SubTitleListener2.updateItems changes the rank by swapping ItemAdapter's list and refreshing it.
 * Both inner adapters read context, handler, sectionIndex and templetInfo from the enclosing
 * instance.
 */
package app.store.section;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Phb2ItemView;
import com.tormedex.view.store.Phb2SubTitleView;

import java.util.List;

import app.common.DensityUtils;
import app.presenter.StoreTempletController;
import app.store.templet.StoreViewHolder;

/**
 * Rank block of the phb2 kind: a row of rank names, then the selected rank's books one per row.
 * The first rank starts selected.
 */
public class Phb2Section {

    public Context context;
    public StoreTempletController handler;
    public int sectionIndex;
    public TempletInfo templetInfo;
    /**
     * Stays null until fillSections finds a first rank. Until then updateItems cannot change the
     * shown books.
     */
    public ItemAdapter itemAdapter;

    public Phb2Section(Context context, StoreTempletController handler, int sectionIndex) {
        this.context = context;
        this.handler = handler;
        this.sectionIndex = sectionIndex;
    }

    /** Adds the rank names and, when the first rank exists, its books. */
    public void fillSections(List<DelegateAdapter.Adapter> list, TempletInfo templetInfo) {
        // Stored before the adapters are created because both bind with it.
        this.templetInfo = templetInfo;
        SubTitleListener2 subTitleAdapter = new SubTitleListener2();
        // The names row is added even when there are no ranks, so the block always adds at least
        // one adapter.
        list.add(subTitleAdapter);
        if (templetInfo != null && templetInfo.items != null && templetInfo.items.size() > 0) {
            SubTempletInfo first = templetInfo.items.get(0);
            // A null first rank adds no book adapter and leaves selected null.
            if (first != null) {
                subTitleAdapter.selected = first;
                itemAdapter = new ItemAdapter(first.items);
                list.add(itemAdapter);
            }
        }
    }

    /** The row of rank names; choosing one shows its books. */
    public class SubTitleListener2 extends DelegateAdapter.Adapter<StoreViewHolder> {
        public SubTempletInfo selected;

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            LinearLayoutHelper helper = new LinearLayoutHelper();
            helper.setBgColor(Color.WHITE);
            return helper;
        }

        @Override
        public int getItemViewType(int position) {
            // One fixed view type for this row. It differs from the book rows' type, so the
            // RecyclerView keeps their holders apart.
            return 58;
        }

        @Override
        public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StoreViewHolder(new Phb2SubTitleView(context, handler));
        }

        @Override
        public void onBindViewHolder(StoreViewHolder holder, int position) {
            holder.bindPhb2SubTitle(templetInfo, this, sectionIndex);
        }

        @Override
        public int getItemCount() {
            // A single row: one Phb2SubTitleView is bound with the whole templetInfo.
            return 1;
        }

        public SubTempletInfo getSelected() {
            return selected;
        }

        /** Selects the rank and shows its books. */
        public void updateItems(SubTempletInfo rank) {
            selected = rank;
            // A null rank still becomes selected but leaves the shown books as they were.
            // notifyDataSetChanged redraws every row because the new list's size may differ.
            if (itemAdapter != null && rank != null) {
                itemAdapter.items = rank.items;
                itemAdapter.notifyDataSetChanged();
            }
        }
    }

    /** The selected rank's books, one per row. */
    public class ItemAdapter extends DelegateAdapter.Adapter<StoreViewHolder> {
        public List<SubTempletInfo> items;

        public ItemAdapter(List<SubTempletInfo> items) {
            this.items = items;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            // A one-column grid makes each book a full-width row. The padding is 15dp at the sides
            // and 10dp below, converted by dip2px, e.g. 15dp is 45px at density 3.
            GridLayoutHelper helper = new GridLayoutHelper(1);
            int margin = DensityUtils.dip2px(context, 15);
            helper.setPadding(margin, 0, margin, DensityUtils.dip2px(context, 10));
            helper.setAutoExpand(false);
            helper.setBgColor(Color.WHITE);
            return helper;
        }

        @Override
        public int getItemViewType(int position) {
            return 59;
        }

        @Override
        public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StoreViewHolder(new Phb2ItemView(context, handler));
        }

        @Override
        public void onBindViewHolder(StoreViewHolder holder, int position) {
            // Skips a position past the end of a list that has changed since counting. A null
            // entry is not bound, so the row keeps the content it already had.
            if (items != null && position < items.size()) {
                SubTempletInfo info = items.get(position);
                if (info != null) {
                    holder.bindPhb2Item(templetInfo, info, position, sectionIndex);
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows instead of failing.
            return items == null ? 0 : items.size();
        }
    }
}
