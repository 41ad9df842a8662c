/*
 * Builds a two-part ranking block: a one-row title section followed by a two-column grid of
 * entries, both added as vlayout sub-adapters by fillSections. The inner adapter classes read the
 * enclosing instance's context, handler, sectionIndex and templetInfo, so fillSections must run
 * before either of them binds. The grid shows the entries nested inside the first SubTempletInfo
 * of templetInfo.items. The title adapter can swap that list through refreshItems, which reuses
 * the grid adapter created in fillSections.
 */
package app.store.templet;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import app.common.DensityUtils;
import app.presenter.StoreTempletController;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Phb1ItemView;
import com.tormedex.view.store.Phb1TitleView;

import java.util.List;

public class Phb1Section {

    public Context context;
    public StoreTempletController handler;
    public int sectionIndex;
    /**
     * Grid adapter created by fillSections; it stays null when templetInfo has no usable first
     * sub-entry.
     */
    public Phb1ItemAdapter adapter;

    public TempletInfo templetInfo;

    public Phb1Section(Context context, StoreTempletController handler, int sectionIndex) {
        this.context = context;
        this.handler = handler;
        this.sectionIndex = sectionIndex;
    }


    /**
     * The title is appended even for a null templetInfo. The grid follows only when items has at
     * least one element and its first element is non-null, so list grows by one or two adapters.
     */
    public void fillSections(List<DelegateAdapter.Adapter> list, TempletInfo templetInfo) {
        this.templetInfo = templetInfo;
        list.add(new Phb1TitleAdapter());
        if (templetInfo != null && templetInfo.items != null && templetInfo.items.size() > 0) {
            SubTempletInfo subTempletInfo0 = templetInfo.items.get(0);
            if (subTempletInfo0 != null) {
                adapter = new Phb1ItemAdapter(subTempletInfo0.items);
                list.add(adapter);
            }
        }
    }


    public class Phb1TitleAdapter extends DelegateAdapter.Adapter<StoreViewHolder> {

        public SubTempletInfo item;

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            LinearLayoutHelper helper = new LinearLayoutHelper();
            helper.setBgColor(Color.WHITE);
            return helper;
        }

        @Override
        public void onBindViewHolder(StoreViewHolder holder, int position) {
            holder.bindPhb1Title(templetInfo, this, sectionIndex);
        }

        @Override
        public int getItemViewType(int position) {
            return 51;
        }

        @Override
        public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StoreViewHolder(new Phb1TitleView(context, handler));
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        public SubTempletInfo getItem() {
            return item;
        }

        /**
         * Replaces the grid's data with subTempletInfo.items and redraws it. This is only valid
         * after fillSections has created the grid adapter.
         */
        public void refreshItems(SubTempletInfo subTempletInfo) {
            adapter.setItems(subTempletInfo.items);
            adapter.notifyDataSetChanged();
        }
    }

    public class Phb1ItemAdapter extends DelegateAdapter.Adapter<StoreViewHolder> {
        public List<SubTempletInfo> items;

        public Phb1ItemAdapter(List<SubTempletInfo> items) {
            this.items = items;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            // Two columns, with 20 padding on each side, 15 below and a 23 gap between columns,
            // all passed through dip2px, and no gap between rows. Auto-expand is off, so an odd
            // last entry keeps single-column width instead of stretching across the row.
            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
            int margin = DensityUtils.dip2px(context, 20);
            gridLayoutHelper.setPadding(margin, 0, margin, DensityUtils.dip2px(context, 15));
            gridLayoutHelper.setHGap(DensityUtils.dip2px(context, 23));
            gridLayoutHelper.setAutoExpand(false);
            gridLayoutHelper.setBgColor(Color.WHITE);
            return gridLayoutHelper;
        }

        @Override
        public void onBindViewHolder(StoreViewHolder holder, int position) {
            // The range check covers a list that shrank after the count was taken. Null entries
            // skip binding.
            if (position < items.size()) {
                SubTempletInfo subTempletInfo = items.get(position);
                if (subTempletInfo != null) {
                    holder.bindPhb1Item(templetInfo, subTempletInfo, position, sectionIndex);
                }

            }
        }

        @Override
        public int getItemViewType(int position) {
            return 52;
        }

        @Override
        public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StoreViewHolder(new Phb1ItemView(context, handler));
        }

        /**
         * Returns zero rows when the list is null, so a missing sub-entry list renders no cells.
         */
        @Override
        public int getItemCount() {
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        public void setItems(List<SubTempletInfo> items) {
            this.items = items;
        }
    }

}
