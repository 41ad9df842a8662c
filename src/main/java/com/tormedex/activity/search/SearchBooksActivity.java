/*
 * Shows the books of one list whose id arrives in the launch intent, filling a SearchBooksAdapter
 * inside a pull-to-load-more recycler view with pages fetched by a CloudBookShelfPresenter. The
 * presenter can read the id back through getBooksId and reports through the BookDetailListView
 * callbacks: setBooksData adds rows, stopReference ends the loading footer, and showEmptyView or
 * showNoNetView swap the list container for the default view, but only while the adapter holds no
 * rows. initData dereferences the views found in initView, so initView has to run first; the
 * presenter created in initData is released in onDestroy. Most callbacks post their work with
 * runOnUiThread, but setBooksData touches views directly and so must itself be called on the UI
 * thread.
 */
package com.tormedex.activity.search;

import app.presenter.CloudBookShelfPresenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.base.SwipeBackHelperActivity;
import app.common.NetworkUtils;
import app.ui.ToastHelper;
import app.view.BookDetailListView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import navigation.ActivityNavigator;

/**
 * 搜索的书籍列表
 */
public class SearchBooksActivity extends SwipeBackHelperActivity implements BookDetailListView {

    private LinearLayout mLinearLayoutCloudShelf;
    private PullLoadMoreRecyclerViewLinearLayout mRecyclerView;
    private SearchBooksAdapter mAdapter;
    private DianzhongDefaultView mNoNetView;
    private CloudBookShelfPresenter mPresenter;

    private static final String TAG = "SearchBooksActivity";
    /**
     * List id copied from the intent's "id" extra in initData; null before that, or when the extra
     * is absent.
     */
    private String booksId;

    /**
     * 获取书单id
     *
     * @return String
     */
    @Override
    public String getBooksId() {
        return booksId;
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // The adapter receives the presenter before any rows exist, and booksId is assigned before
        // the first refreshBooks(true), so getBooksId already returns the intent's id once that
        // request starts.
        mAdapter = new SearchBooksAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mPresenter = new CloudBookShelfPresenter(this);
        mAdapter.setSearchBooksPresenter(mPresenter);
        booksId = getIntent().getStringExtra("id");
        mPresenter.refreshBooks(true);


    }

    /**
     * 初始化布局
     */
    @Override
    public void initView() {
        mLinearLayoutCloudShelf = (LinearLayout) findViewById(R.id.ll_my_book_listview);
        mRecyclerView = (PullLoadMoreRecyclerViewLinearLayout) findViewById(R.id.pullLoadMoreRecyclerView);
        mNoNetView = (DianzhongDefaultView) findViewById(R.id.defaultview_nonet);
        mRecyclerView.initLinearLayout();
        mRecyclerView.setAllReference(false);
    }


    /**
     * 入口
     *
     * @param context 上下文
     * @param id      书单id
     */
    public static void launch(Activity context, String id) {
        // Stores the id under the same "id" key that initData reads back; the two must be kept in
        // step.
        Intent intent = new Intent(context, SearchBooksActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    /**
     * onCreate
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchbooks);
        // With the window background cleared, only the layout's own background is drawn, saving
        // one full-screen layer of overdraw.
        getWindow().setBackgroundDrawable(null);
    }

    /**
     * onDestroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // mPresenter stays null if the activity is destroyed before initData runs, hence the
        // check.
        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    /**
     * 刷新view
     */
    @Override
    public void referenceAdapter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置数据源
     *
     * @param arrayList arrayList
     * @param isRefresh isRefresh
     */
    @Override
    public void setBooksData(List<BookDetailInfoResBean> arrayList, boolean isRefresh) {
        // With isRefresh true the adapter replaces its rows and the list is scrolled back to the
        // first item; posting the scroll defers it until after the layout pass the data change
        // triggers. With false the rows are appended and the scroll position is kept.
        mAdapter.addItems(arrayList, isRefresh);
        if (isRefresh) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setSelectionFromTop(0);
                }
            });
        }
        // Any delivered page undoes showEmptyView or showNoNetView: the default view is hidden and
        // the list container shown again.
        if (mNoNetView.getVisibility() == View.VISIBLE) {
            mNoNetView.setVisibility(View.GONE);
        }


        if (mLinearLayoutCloudShelf.getVisibility() == View.GONE) {
            mLinearLayoutCloudShelf.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 初始化监听器
     */
    @Override
    public void setListener() {
        DianZhongCommonTitle titleView = (DianZhongCommonTitle) findViewById(R.id.include_top_title_item);
        titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SearchBooksActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mNoNetView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Retry from the default view issues the refreshing request, updatePage(false)
                // with refreshBooks(true), the reverse pair of what onLoadMore sends to fetch the
                // next page.
                mPresenter.updatePage(false);
                mPresenter.refreshBooks(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Offline, the presenter is never asked; a toast explains why and finishLoad
                // clears the footer so the list does not stay stuck in its loading state.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    mPresenter.updatePage(true);
                    mPresenter.refreshBooks(false);
                } else {
                    ToastHelper.showShortResource(R.string.net_work_notuse);
                    SearchBooksActivity.this.mRecyclerView.finishLoad();
                }
            }
        });
    }

    /**
     * 设置是否可加载更多
     *
     * @param canLoadMore canLoadMore
     */
    @Override
    public void setLoadMore(boolean canLoadMore) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * 空页面
     */
    @Override
    public void showEmptyView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Guarded on an empty adapter: if earlier pages are already showing, a failed
                // later request leaves them visible instead of blanking the screen.
                if (mAdapter.getItemCount() <= 0) {
                    mLinearLayoutCloudShelf.setVisibility(View.GONE);
                    mNoNetView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 展示信息
     *
     * @param msg 信息
     */
    @Override
    public void showMessage(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.showShortToast(msg);
            }
        });
    }

    /**
     * 无网络页面
     */
    @Override
    public void showNoNetView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same guard and same default view as showEmptyView, so an empty result and a lost
                // connection look identical to the user.
                if (mAdapter.getItemCount() <= 0) {
                    mLinearLayoutCloudShelf.setVisibility(View.GONE);
                    mNoNetView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 停止刷新
     */
    @Override
    public void stopReference() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Ends the pull-load footer started by onLoadMore or the retry, whether the
                // request succeeded or not.
                mRecyclerView.finishLoad();
            }
        });
    }

    /**
     * 页面标签名
     *
     * @return String
     */
    @Override
    public String getTagName() {
        return TAG;
    }


}
