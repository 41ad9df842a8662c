/*
 * Assembles the Xm0 section and keeps references to its adapters so the tab row can later redirect
 * the book list. build stores the templet and appends a title. If there are several tabs, it marks
 * the first one selected and appends a tab row. It then loads the first tab's books into a
 * SigleBooKSection. The inner tab adapter reads the outer templet and bookAdapter, so build must
 * run before it binds or showTab is called.
 */
package app.store.templet;

import android.graphics.Color;
import android.content.Context;
import android.view.ViewGroup;

import app.presenter.StoreTempletController;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Xm0HTView;

import java.util.List;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.DelegateAdapter;

import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

/**
 * Builds the Xm0 templet: a title, a tab row when there is more than one tab, and the book list.
 */
public class TempletBuilder {

    public StoreTempletController callback;
    public Context context;
    public XmTitleAdapter headerAdapter;

    public Xm0TabAdapter tabAdapter;

    /**
     * Shared with Xm0TabAdapter, which binds from this field rather than from its own copy.
     */
    public TempletInfo templet;

    /**
     * Set only when the first tab is non-null. showTab depends on it.
     */
    public SigleBooKSection bookAdapter;

    public int templetIndex;

    public TempletBuilder(Context context, StoreTempletController callback, int templetIndex) {
        this.context = context;
        this.callback = callback;
        this.templetIndex = templetIndex;
    }


    /**
     * Adapters are appended in this order: a header (added even when templetInfo is null), a tab row only
     * for more than one tab, then the book list for the first tab.
     */
    public void build(List<DelegateAdapter.Adapter> adapterList, TempletInfo templetInfo) {
        templet = templetInfo;
        // isFirst is false, so XmTitleAdapter binds the title with the values 4 and 1001.
        headerAdapter = new XmTitleAdapter(templetInfo, callback, false);
        adapterList.add(headerAdapter);
        if (templetInfo != null && templetInfo.items != null && templetInfo.items.size() > 1) { //多于一个tab, 显示tab
            // Only the tab at index 0 is flagged selected and every other tab is cleared. Null
            // entries are skipped but still count toward the tab total.
            for (int j = 0; j < templetInfo.items.size(); j++) {
                SubTempletInfo subTemplet = templetInfo.items.get(j);
                if (subTemplet != null) {
                    subTemplet.isXm0Selected = (j == 0);
                }
            }
            tabAdapter = new Xm0TabAdapter();
            adapterList.add(tabAdapter);
        }

        if (templetInfo != null && templetInfo.items != null && templetInfo.items.size() > 0) {  //这个没处理空信息, 全空时应不显示
            SubTempletInfo info = templetInfo.items.get(0);
            if (info != null) {
                // Records the first tab's id on the templet so it matches the items loaded below.
                templetInfo.tab_id = info.id;
                bookAdapter = new SigleBooKSection(context, callback, templetInfo, true, 4, 1, templetIndex);
                // Loads the first tab's own item list, not templetInfo.items, which here holds
                // tabs.
                bookAdapter.updateItemsAt(0, info.items, false);
                adapterList.add(bookAdapter);
            }
        }
    }


    /**
     * Inner class, so it uses the enclosing builder's context, callback, templet and bookAdapter.
     */
    public class Xm0TabAdapter extends DelegateAdapter.Adapter<StoreViewHolder> {

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            BaseLayoutHelper config = new LinearLayoutHelper();
            config.setBgColor(Color.WHITE);
            return config;
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public void onBindViewHolder(StoreViewHolder holder, int position) {
            // Hands the holder this adapter together with the shared templet.
            holder.bindXm0HT(templet, this);
        }

        @Override
        public int getItemViewType(int position) {
            return 21;
        }

        @Override
        public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the builder's context rather than parent.getContext().
            return new StoreViewHolder(new Xm0HTView(context, callback));
        }

        /**
         * Replaces the book list's items with the chosen tab's items and id. It requires that
         * build created bookAdapter.
         */
        public void showTab(SubTempletInfo tab) {
            bookAdapter.updateTabItems(tab.items, true, tab.id);
        }
    }

}
