/*
 * Shows a row of filter tabs backed by ParamItem objects and turns a tap into a filter change. A
 * tap always notifies tabListener. If the tapped value differs from selectedValue, the adapter
 * schedules a scroll that centres the tab and checks only that item. It then passes the key, value
 * and tag name to the ClassifyPresenter, records the value and logs an event whose line_numb comes
 * from buildStatParams. recyclerView is set only in onAttachedToRecyclerView, so no scrolling
 * happens before the adapter is attached. setItems clears selectedValue, so the next tap on a tab
 * with a non-empty value goes through the change path.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.view.ClassifyHeaderItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;

import app.analytics2.StatisticsManager;
import app.common.DensityUtils;
import app.model2.ParamItem;
import app.presenter.ClassifyPresenter;

public class ClassifyTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Untyped list; its elements are cast to ParamItem in onBindViewHolder and updateCheckedState,
     * so every element must be a ParamItem.
     */
    public ArrayList items;
    public Context context;
    /**
     * Value of the last tab that went through the change path; tapping that tab again only
     * notifies tabListener.
     */
    public String selectedValue = "";
    public OnTabSelectListener tabListener;
    public ClassifyPresenter filterCallback;
    public String tabGroupName;
    public RecyclerView recyclerView;
    /**
     * When true, each header item is created with the item count at creation time.
     */
    public boolean numbered;

    public ClassifyTabAdapter(Context context, ArrayList items, ClassifyPresenter callback, String tName) {
        this.context = context;
        this.items = items;
        this.filterCallback = callback;
        this.tabGroupName = tName;
        DensityUtils.dip2px(context, 50);
    }

    public ClassifyTabAdapter(Context context, ArrayList items, ClassifyPresenter callback, String tName, boolean numbered) {
        this.context = context;
        this.items = items;
        this.filterCallback = callback;
        this.tabGroupName = tName;
        this.numbered = numbered;
        DensityUtils.dip2px(context, 50);
    }

    /**
     * Copies the new items into the existing list and clears the remembered selection. The checked
     * flags carried by the new ParamItems are left as they are.
     */
    public void setItems(ArrayList items) {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        this.items.clear();
        selectedValue = "";
        if (items != null) {
            this.items.addAll(items);
        }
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
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final Object item = items.get(position);
        ((TabViewHolder) holder).bindItem((ParamItem) item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Called before the duplicate check, so the listener also hears repeated taps on
                // the selected tab.
                if(tabListener != null){
                    tabListener.onTabSelected(position);
                }
                if (item instanceof ParamItem) {
                    String tempValue = ((ParamItem) item).getParamValue();
                    if (selectedValue.equals(tempValue)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // The scroll is posted 100 ms later on a Handler for the current thread's
                    // looper, so it runs after this click handler and updateCheckedState's rebind
                    // request have returned.
                    scrollToCenterDelayed(position);
                    updateCheckedState(position);
                    if (filterCallback != null) {
                        filterCallback.onFilterChanged(((ParamItem) item).getParamKey(), tempValue, ((ParamItem) item).getTagName());
                    }
                    // Set after the presenter call and before logging, so the event records the
                    // new selection.
                    selectedValue = tempValue;
                    StatisticsManager.getInstance().logEvent("flejt", tabGroupName, tempValue, buildStatParams(((ParamItem) item).getParamKey()), "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Builds a map with the single key line_numb: cid and oid give 0, sort gives 1, tid gives 2,
     * status gives 3, and any other key falls through with 0. For example, "tid" yields
     * {line_numb="2"}.
     */
    public HashMap<String, String> buildStatParams(String paramKey){
        HashMap<String, String> stringHashMap = new HashMap<>(16);
        int line_numb = 0;
        switch (paramKey) {
            case "cid":
                line_numb = 0;
                break;
            case "oid":
                line_numb = 0;
                break;
            case "tid":
                line_numb = 2;
                break;
            case "sort":
                line_numb = 1;
                break;
            case "status":
                line_numb = 3;
                break;
            default:
                break;
        }
        stringHashMap.put("line_numb",String.valueOf(line_numb));
        return stringHashMap;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(numbered){
            // The count is fixed when the holder is created, so recycled holders keep the count
            // from before a later setItems.
            return new TabViewHolder(new ClassifyHeaderItem(context, getItemCount()));
        }
        return new TabViewHolder(new ClassifyHeaderItem(context));
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {
        public ClassifyHeaderItem headerItem;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            headerItem = (ClassifyHeaderItem) itemView;
        }

        public void bindItem(ParamItem item) {
            headerItem.bindData(item);
        }
    }

    public interface OnTabSelectListener {
        void onTabSelected(int index);
    }

    /**
     * Leaves exactly the tab at position checked and rebinds every row so all headers redraw their
     * state.
     */
    public final void updateCheckedState(int position) {
        for (int i = 0; i < items.size(); i++) {
            ((ParamItem) items.get(i)).setChecked(i == position);
        }
        notifyDataSetChanged();
    }

    public final void scrollToCenterDelayed(final int position) {
        if (recyclerView != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToCenter(position);
                }
            }, 100);
        }
    }

    /**
     * Scrolls by the distance between the tab's centre and the list's centre; the tab must be laid
     * out, or findViewByPosition returns null. For example, a list 1080 px wide and a tab with
     * right 900 and width 200 give 900 - 100 - 540 = 260 px to the right.
     */
    public final void scrollToCenter(int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View centerView = layoutManager.findViewByPosition(position);
        int width = recyclerView.getWidth();
        int offset = centerView.getRight() - centerView.getWidth() / 2 - width / 2;
        recyclerView.smoothScrollBy(offset, 0);
    }

}
