/*
 * Builds a title row followed by a paged row that shows six of a templet's items at a time.
 * buildRows adds a ChangeTitleItem and a SigleBooKSection holding the first page. Each accepted
 * title click increments pageIndex, re-slices templet.items through getPage and pushes the new
 * page into the same section with updateItemsAt. pageIndex, templet and pagedRow are shared
 * between the builder and its inner title adapter, so buildRows must run before any click is
 * handled.
 */
package app.store.templet;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import app.presenter.StoreTempletController;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.SjChangeTitleView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class RotatingItemsBuilder {

    /**
     * Zero-based page number. Clicks advance it, and getPage resets it to 0 when it runs past the
     * end.
     */
    public int pageIndex = 0;
    public int pageSize = 6;
    public TempletInfo templet;
    public Context context;
    public StoreTempletController callback;
    public SigleBooKSection pagedRow;
    public int position;

    public RotatingItemsBuilder(Context context, StoreTempletController callback, int position) {
        this.context = context;
        this.callback = callback;
        this.position = position;
    }

    public void buildRows(List<DelegateAdapter.Adapter> result, TempletInfo templet) {
        this.templet = templet;
        result.add(new ChangeTitleItem());
        // Kept in a field so later clicks update the same section instance that was already added
        // to the result list.
        pagedRow = new SigleBooKSection(context, callback, templet, false, 7, 1, position);
        List<SubTempletInfo> pageItems = getPage(templet.items);
        pagedRow.updateItemsAt(0, pageItems, false);
        result.add(pagedRow);
    }

    /**
     * Returns a subList view for page pageIndex, or null when items is null or empty. With 14
     * items and page size 6: page 0 is 0–6, page 1 is 6–12, and page 2 is 12–14 because min clamps
     * the end. Page 3 would start at 18, which is at least 14, so it wraps to 0–6.
     */
    public final List<SubTempletInfo> getPage(List<SubTempletInfo> items) {
        if (items != null && items.size() > 0) {
            int prePageIndex = pageIndex * pageSize;
            int curPageIndex = prePageIndex + pageSize;
            //超出范围时回到第一页
            if (prePageIndex >= items.size()) {
                pageIndex = 0;
                prePageIndex = pageIndex * pageSize;
                curPageIndex = prePageIndex + pageSize;
            }
            return items.subList(prePageIndex, Math.min(curPageIndex, items.size()));
        }
        return null;
    }


    public class ChangeTitleItem extends DelegateAdapter.Adapter<StoreViewHolder> {

        /**
         * Lives on the adapter rather than the listener, so the one-second throttle still holds
         * across rebinds that install a fresh listener.
         */
        public long lastClickTime = 0L;

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new LinearLayoutHelper();
        }

        @Override
        public void onBindViewHolder(StoreViewHolder holder, int position) {
            holder.bindChangeTitle(templet);
            holder.setChangeTitleClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    long currentTimeMillis = System.currentTimeMillis();
                    long timeInterval = currentTimeMillis - lastClickTime;
                    // Clicks within 1000 ms of the last accepted click are ignored. Only accepted
                    // clicks reset lastClickTime.
                    if (timeInterval > 1000) {
                        if (templet != null) {
                            //切换到下一页
                            pageIndex++;
                            List<SubTempletInfo> pageItems = getPage(templet.items);
                            pagedRow.updateItemsAt(0, pageItems, true);
                        }
                        lastClickTime = currentTimeMillis;
                    }
                    // The tracking call runs on every click, whether accepted or throttled.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StoreViewHolder(new SjChangeTitleView(context, callback));
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 16;
        }
    }
}
