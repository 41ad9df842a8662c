/*
 * After every scroll, reads the first completely visible and last visible positions from the
 * layout manager. From them it sets the pull layout's can-refresh, first-item-shown and
 * last-item-shown flags. It starts `loadMore` when the last item is reached while scrolling
 * forward, provided no refresh or load is running and more data exists. `setIsLoadMore(true)` runs
 * before `loadMore`, so later scroll events skip loading until the layout clears the flag.
 */
package app.widget;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;

/**
 * RecyclerView的滚动监听事件，主要判断是否为最后一条，从而触发加载更多事件
 *
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    public PullLoadMoreRecyclerViewLinearLayout mPullLoadMoreRecyclerViewLinearLayout;

    public LoadMoreScrollListener(PullLoadMoreRecyclerViewLinearLayout mPullLoadMoreRecyclerViewLinearLayout) {
        this.mPullLoadMoreRecyclerViewLinearLayout = mPullLoadMoreRecyclerViewLinearLayout;
    }

    /**
     * 查找数组中最大的元素
     */
    private int findMax(int[] lastPositions) {
        // Assumes a non-empty array; the span count from the staggered manager sizes it.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int lastVisibleItemPosition = 0;
        int firstVisibleItemPosition = 0;
        // Total adapter item count, compared with the last visible position to detect the end.
        int recyclerViewItemCount = recyclerView.getLayoutManager().getItemCount();

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            //获取最后一个可见视图
            lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            //获取第一个完全可见视图
            firstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();

        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

            //获取最后一个可见视图
            lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
            //获取第一个完全可见视图
            firstVisibleItemPosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition();

        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();

            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            // Takes the furthest span, for example per-span last positions [7, 9] give 9.
            lastVisibleItemPosition = findMax(staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions));

            // Uses only the first span's entry, and it is the first visible position rather than
            // the first fully visible one.
            firstVisibleItemPosition = staggeredGridLayoutManager.findFirstVisibleItemPositions(lastPositions)[0];

        }
        //刷新和加载的具体实现
        if (firstVisibleItemPosition == 0 && mPullLoadMoreRecyclerViewLinearLayout.isPullRefreshEnable()) {
            if (!mPullLoadMoreRecyclerViewLinearLayout.isLoadMore()) {
                mPullLoadMoreRecyclerViewLinearLayout.setCanRefresh(true);
            }
        } else {
            mPullLoadMoreRecyclerViewLinearLayout.setCanRefresh(false);
        }
        if(firstVisibleItemPosition == 0){
            mPullLoadMoreRecyclerViewLinearLayout.setFirstItemShow(true);
        }else{
            mPullLoadMoreRecyclerViewLinearLayout.setFirstItemShow(false);
        }
        // For example, with 20 items and last visible 19, 19 >= 19 holds, so the flag is true only
        // when scrolling right or down.
        if(lastVisibleItemPosition>=(recyclerViewItemCount-1)){
            if (dx>0 || dy>0) {
                mPullLoadMoreRecyclerViewLinearLayout.setLastItemShow(true);
            } else {
                mPullLoadMoreRecyclerViewLinearLayout.setLastItemShow(false);
            }
        }else{
            mPullLoadMoreRecyclerViewLinearLayout.setLastItemShow(false);
        }

        //如果是在刷新状态，就不能加载更多数据
        if (!mPullLoadMoreRecyclerViewLinearLayout.isRefresh() && mPullLoadMoreRecyclerViewLinearLayout.hasMore()) {
            //表示已经滑到预留位置了
            if (lastVisibleItemPosition >= (recyclerViewItemCount - 1)) {
                //RecyclerView的滑动方向（右：dx>0，左：dx<0，下：dy>0，上：dy<0）

                //当前正在加载更多，则不再重复加载
                if (!mPullLoadMoreRecyclerViewLinearLayout.isLoadMore()) {
                    // Only positive dx/dy, meaning forward scrolling, triggers a load; calls with
                    // zero deltas from layout passes do not.
                    if (dx > 0 || dy > 0) {
                        //在用户手指滑动的情况下，才会加载更多
                        //正在刷新的时候不能加载更多
                        mPullLoadMoreRecyclerViewLinearLayout.setIsLoadMore(true);
                        mPullLoadMoreRecyclerViewLinearLayout.loadMore();
                    }
                }

            }
        }

    }

}
