/*
 * Wraps a RecyclerView in a SwipeRefreshLayout and routes refresh and next-page requests to an
 * OnPullLoadMoreListener. Pull gestures and scroll events go to PullRefreshListener and
 * LoadMoreScrollListener, which are handed this view; callers end either kind of load with
 * setPullLoadMoreCompleted. The caller's adapter is wrapped in a HeaderFooterAdapter. Header and
 * footer views are also kept in lists of their own, so they survive an adapter swap, and every
 * change in the inner adapter is passed to the wrapper as a full data-set change.
 */
package com.tormedex.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.adapter.HeaderFooterAdapter;
import app.widget.LoadMoreScrollListener;
import app.widget.PullRefreshListener;

/**
 * A RecyclerView inside a SwipeRefreshLayout: pulling down at the top refreshes, scrolling to the
 * last row while more data exists loads the next page (OnPullLoadMoreListener). The adapter is
 * wrapped so that header and footer views can be added.
 */
public class PullLoadMoreRecyclerViewLinearLayout extends LinearLayout {

    /** Told when the list is pulled to refresh and when the next page is wanted. */
    public interface OnPullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final RecyclerView recyclerView;
    private final SwipeRefreshLayout swipeRefreshLayout;
    private OnPullLoadMoreListener listener;
    /**
     * The wrapper that is actually set on the RecyclerView; null until setAdapter gets a non-null
     * adapter.
     */
    private HeaderFooterAdapter<RecyclerView.Adapter> wrapAdapter;
    private RecyclerView.Adapter innerAdapter;
    /**
     * The observer registered on innerAdapter, kept so that setAdapter can unregister it before
     * switching adapters.
     */
    private RecyclerView.AdapterDataObserver innerObserver;
    /**
     * The master lists of headers and footers: each new wrapper is given them again, so views
     * added before setAdapter still appear.
     */
    private final List<View> pendingHeaders = new ArrayList<>();
    private final List<View> pendingFooters = new ArrayList<>();

    /**
     * hasMore starts true and is only changed by setHasMore; the flags below are stored for
     * callers and the helper listeners through the public accessors.
     */
    private boolean hasMore = true;
    private boolean isRefresh;
    private boolean isLoadMore;
    /**
     * The caller's on/off choice for pull to refresh, combined with the position check in
     * setCanRefresh.
     */
    private boolean pullRefreshEnable = true;
    private boolean firstItemShow = true;
    private boolean lastItemShow;

    public PullLoadMoreRecyclerViewLinearLayout(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerViewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setHasFixedSize(false);
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Refresh gestures and scroll events are handled by helper listeners that receive this
        // view.
        swipeRefreshLayout.setOnRefreshListener(new PullRefreshListener(this));
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setOnPullLoadMoreListener(OnPullLoadMoreListener listener) {
        this.listener = listener;
    }

    /** A vertical linear list. */
    public void setLinearLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    public void initLinearLayout() {
        setLinearLayout();
    }

    public void initLayout() {
        setLinearLayout();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void setItemDivider(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        recyclerView.addOnScrollListener(scrollListener);
    }

    /** Sets the list's adapter; header and footer views added before or after are kept. */
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Unregisters from the previous adapter first; otherwise that adapter would keep notifying
        // a wrapper that is no longer shown.
        if (innerAdapter != null && innerObserver != null) {
            innerAdapter.unregisterAdapterDataObserver(innerObserver);
            innerObserver = null;
        }
        innerAdapter = adapter;
        // A null adapter empties the list but keeps pendingHeaders and pendingFooters for the next
        // adapter.
        if (adapter == null) {
            wrapAdapter = null;
            recyclerView.setAdapter(null);
            return;
        }
        wrapAdapter = new HeaderFooterAdapter<>(getContext(), adapter);
        for (View header : pendingHeaders) {
            wrapAdapter.addHeaderView(header);
        }
        for (View footer : pendingFooters) {
            wrapAdapter.addFooterView(footer);
        }
        // A final copy, so each observer keeps notifying the wrapper it was created for even after
        // wrapAdapter is reassigned.
        final HeaderFooterAdapter<RecyclerView.Adapter> outer = wrapAdapter;
        innerObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Every kind of change, ranged ones included, is passed on as a full data-set
                // change, so inner positions never need mapping onto the wrapper's positions.
                outer.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                outer.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                outer.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                outer.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                outer.notifyDataSetChanged();
            }
        };
        adapter.registerAdapterDataObserver(innerObserver);
        recyclerView.setAdapter(wrapAdapter);
    }

    /** The adapter given to setAdapter (not the header/footer wrapper). */
    public RecyclerView.Adapter getAdapter() {
        return innerAdapter;
    }

    public void addHeaderView(View view) {
        // A view already in the list is ignored. Without a wrapper the header only waits in the
        // list; with one, it is added and the list is refreshed at once.
        if (!pendingHeaders.contains(view)) {
            pendingHeaders.add(view);
            if (wrapAdapter != null) {
                wrapAdapter.addHeaderView(view);
                wrapAdapter.notifyDataSetChanged();
            }
        }
    }

    public void removeHeaderView(View view) {
        // Also dropped from the pending list, so a later setAdapter does not bring it back.
        pendingHeaders.remove(view);
        if (wrapAdapter != null) {
            wrapAdapter.removeHeaderView(view);
        }
    }

    public void removeAllHeaderViews() {
        // Clears the pending list as well, so a later adapter starts with no headers.
        pendingHeaders.clear();
        if (wrapAdapter != null) {
            wrapAdapter.clearHeaders();
        }
    }

    public void clearHeaderViews() {
        removeAllHeaderViews();
    }

    public void addFooterView(View view) {
        // Same rules as addHeaderView: duplicates are ignored, and the footer waits for a wrapper
        // if there is none yet.
        if (!pendingFooters.contains(view)) {
            pendingFooters.add(view);
            if (wrapAdapter != null) {
                wrapAdapter.addFooterView(view);
                wrapAdapter.notifyDataSetChanged();
            }
        }
    }

    public void removeFooterView(View view) {
        // Also dropped from the pending list, so a later setAdapter does not bring it back.
        pendingFooters.remove(view);
        if (wrapAdapter != null) {
            wrapAdapter.removeFooterView(view);
        }
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    /** Puts the given row at the top of the list. */
    public void setSelectionFromTop(int position) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only LinearLayoutManager and its subclasses, such as GridLayoutManager, can pin a row to
        // offset 0; other managers just scroll the row into view, wherever it lands.
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    public int getFirstVisibleItemPosition() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            // Gives RecyclerView.NO_POSITION (-1) when no row is visible; other layout managers
            // always report 0.
            return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        }
        return 0;
    }

    /** 1 for the first screen height of the list, 2 for the second, and so on. */
    public int getScreenIndex() {
        int height = recyclerView.getHeight();
        // The height is 0 before layout; answering 1 here avoids dividing by zero.
        if (height <= 0) {
            return 1;
        }
        // Integer division of the scrolled distance by the visible height; for example, height
        // 1000 and offset 2500 give 2 + 1 = 3.
        return recyclerView.computeVerticalScrollOffset() / height + 1;
    }

    /** Whether pulling down refreshes the list. */
    public void setAllReference(boolean enable) {
        pullRefreshEnable = enable;
        // Applies at once, so turning refresh off stops a pull even at the top of the list.
        swipeRefreshLayout.setEnabled(enable);
    }

    public boolean isPullRefreshEnable() {
        return pullRefreshEnable;
    }

    /** Pull to refresh is possible only while the top of the list shows (and refresh is on). */
    public void setCanRefresh(boolean canRefresh) {
        // Never turns pulling back on once setAllReference(false) has been called: canRefresh true
        // with refresh off keeps it disabled.
        swipeRefreshLayout.setEnabled(pullRefreshEnable && canRefresh);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setIsRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setIsLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }

    public void setRefreshing(final boolean refreshing) {
        // Posted to the refresh layout's queue, so the spinner changes after any work already
        // queued there; two calls in a row keep their order.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(refreshing);
            }
        });
    }

    public void refresh() {
        // Does nothing without a listener, and the isRefresh flag is not set here.
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void loadMore() {
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    /** Ends a refresh or a page load, so the next one may start. */
    public void setPullLoadMoreCompleted() {
        // Clears both flags, whichever load was running, and then hides the spinner.
        isRefresh = false;
        isLoadMore = false;
        setRefreshing(false);
    }

    public void finishLoad() {
        // Another name for setPullLoadMoreCompleted.
        setPullLoadMoreCompleted();
    }

    public void finishLoading() {
        // Another name for setPullLoadMoreCompleted.
        setPullLoadMoreCompleted();
    }

    public void setFirstItemShow(boolean show) {
        firstItemShow = show;
    }

    public boolean getFirstItemIsShow() {
        return firstItemShow;
    }

    public void setLastItemShow(boolean show) {
        lastItemShow = show;
    }

    public boolean getLastItemShow() {
        return lastItemShow;
    }
}
