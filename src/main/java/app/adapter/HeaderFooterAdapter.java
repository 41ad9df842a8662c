/*
 * Wraps another RecyclerView adapter and adds fixed header views before its items and footer views
 * after them. Positions fall into three ranges: headers, inner items, then footers. Each callback
 * maps the outer position into its range and subtracts the header count before delegating to the
 * inner adapter. Every header or footer gets its own view type, so onCreateViewHolder finds the
 * view again by type and wraps it in a holder that is never bound. Each add, clear or successful
 * remove refreshes the whole list.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class HeaderFooterAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public SparseArrayCompat<View> headerViews = new SparseArrayCompat();

    public SparseArrayCompat<View> footerViews = new SparseArrayCompat();

    // header and footer views are keyed by view types counted up from these bases
    public static int headerKeyBase = 10000000;
    /**
     * Both bases are static, so keys keep counting up across all instances and a removed view's
     * key is never handed out again.
     */
    public static int footerKeyBase = 20000000;

    public T innerAdapter;

    public HeaderFooterAdapter(Context contex, T innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    public void addFooterView(View view) {
        // Post-increment uses the current base as the key and then raises it. Keys therefore grow
        // in insertion order, and keyAt, which walks keys in ascending order, returns footers in
        // the order they were added.
        footerViews.put(footerKeyBase++, view);
        notifyDataSetChanged();
    }

    public void addHeaderView(View view) {
        headerViews.put(headerKeyBase++, view);
        notifyDataSetChanged();
    }

    /**
     * Header and footer holders carry no data, so an empty anonymous subclass is enough;
     * onBindViewHolder skips them.
     */
    public final RecyclerView.ViewHolder createStaticHolder(View view) {

        return new RecyclerView.ViewHolder(view) {
        };
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    @Override
    public int getItemCount() {
        return getInnerCount() + getHeaderCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // Because header keys rise with each addition, the position-th key in sorted order
            // belongs to the position-th header added.
            return headerViews.keyAt(position);//返回键值对的键
        }
        if (isFooterPosition(position)) {
            // Subtract the headers and inner items to get the footer index: with 2 headers and 5
            // items, position 8 is footer index 1.
            return footerViews.keyAt(position - getHeaderCount() - getInnerCount());
        }

        // The inner adapter sees its own positions: with 2 headers, position 3 asks for inner item
        // 1.
        return innerAdapter.getItemViewType(position - getHeaderCount());
    }

    public int getInnerCount() {
        return innerAdapter.getItemCount();
    }

    public boolean isFooterPosition(int position) {
        // Anything at or past the header count plus the inner count is a footer; positions are
        // assumed to be below getItemCount.
        return position >= getHeaderCount() + getInnerCount();
    }

    public boolean isFooterViewType(int viewType) {
        return footerViews.indexOfKey(viewType) >= 0;
    }

    public boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    public boolean isHeaderViewType(int viewType) {
        return headerViews.indexOfKey(viewType) >= 0;
    }

    public void clearHeaders() {
        headerViews.clear();
        notifyDataSetChanged();
    }

    public void removeFooterView(View view) {
        // Matches by reference to the stored View; a view that was never added returns early
        // without a refresh.
        int i = footerViews.indexOfValue(view);
        if (i < 0) {
            return;
        }
        footerViews.removeAt(i);
        notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        int i = headerViews.indexOfValue(view);
        if (i < 0) {
            return;
        }
        headerViews.removeAt(i);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return;
        }
        // Only inner-item positions reach here; removing the header count gives the inner
        // adapter's own index.
        int adjPosition = position - getHeaderCount();
        innerAdapter.onBindViewHolder(viewHolder, adjPosition);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, java.util.List<Object> payloads) {
        // RecyclerView binds through this form; vlayout's DelegateAdapter binds only through it
        // (its two-argument form does nothing), so the inner adapter gets it as it came.
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return;
        }
        innerAdapter.onBindViewHolder(viewHolder, position - getHeaderCount(), payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Header types are checked first, then footer types, and any other type goes to the inner
        // adapter. The inner adapter's view types must therefore not equal any generated key.
        if (isHeaderViewType(viewType)) {

            int index = headerViews.indexOfKey(viewType);
            View view = headerViews.valueAt(index);
            return createStaticHolder(view);
        }
        if (isFooterViewType(viewType)) {
            int index = footerViews.indexOfKey(viewType);
            View view = footerViews.valueAt(index);
            return createStaticHolder(view);
        }

        return innerAdapter.onCreateViewHolder(viewGroup, viewType);
    }
}
