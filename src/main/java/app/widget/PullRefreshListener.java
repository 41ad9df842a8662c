/*
 * Swipe-refresh callback that starts a refresh unless one is already running, and clears the
 * refresh state after 5000 ms whether or not the refresh has finished.
 */
package app.widget;

import android.support.v4.widget.SwipeRefreshLayout;

import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;

public class PullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	public PullLoadMoreRecyclerViewLinearLayout pullLayout;

	public PullRefreshListener(PullLoadMoreRecyclerViewLinearLayout pullLayout) {
		this.pullLayout = pullLayout;
	}

	@Override
	public void onRefresh() {
		// A refresh already in progress is not restarted, but another 5-second timer is still
		// posted.
		if (!pullLayout.isRefresh()) {
			pullLayout.setIsRefresh(true);
			pullLayout.refresh();
		}

		//设置为5秒钟为最长刷新时间，超时结束刷新状态
		pullLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				pullLayout.setRefreshing(false);
				pullLayout.setIsRefresh(false);
			}
		}, 5000);
	}
}
