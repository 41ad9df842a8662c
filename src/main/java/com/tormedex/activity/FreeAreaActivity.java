/*
 * A paged list of free-area content templates built on StorePresenter and a
 * VirtualLayoutManager-driven TempletAdapter. initView creates the presenter and adapter before
 * initData uses them to load the first page for the id passed in the launch intent. Each page
 * arrives in setFreeAreaData, which picks the next-page link out of the templates, stores it in
 * nextPageUrl and turns load-more on or off. Pull-to-refresh, load-more and the retry button on
 * the placeholder view all check or reload through the same presenter. A return-to-top button
 * appears or hides depending on scroll state. Fixed channel and log identifiers are supplied to
 * the FreeAreaView interface.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.dianzhong.dxks01.R;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.adapter.TempletAdapter;
import app.api.ApiUrls;
import helper.ActivityExitHelper;
import app.presenter.StorePresenter;
import app.base.SwipeBackActivity;
import app.ui.ToastHelper;
import app.common.AppPrefs;
import app.common.NetworkUtils;
import app.view.FreeAreaView;

/**
 * 免费专区
 */
public class FreeAreaActivity extends SwipeBackActivity implements FreeAreaView {

    /**
     * Value returned by getTagName.
     */
    public static String TAG = "FreeAreaActivity";
    private TempletAdapter mAdapter;
    private StorePresenter mPresenter;
    /**
     * Free-area id read from the "id" extra in initData and reused for the first load,
     * pull-to-refresh and retry.
     */
    private String id = "";
    private PullLoadMoreRecyclerViewLinearLayout mRecyclerView;

    private View loadingView;
    private DianzhongDefaultView mViewNoNet;
    /**
     * Set to true only by showReturnTop and never reset; the idle-scroll handler shows the
     * return-to-top button at the list end only once this is true.
     */
    private boolean isLoadMore = false;
    private ImageView ivReturntop;

    /**
     * URL of the next page, taken from the latest response; an empty value goes together with
     * load-more being turned off.
     */
    private String nextPageUrl = "";


    /**
     * 启动当前页面
     *
     * @param activity activity
     * @param id  id
     */
    public static void launch(Activity activity, String id) {
        Intent mIntent = new Intent();
        mIntent.setClass(activity, FreeAreaActivity.class);
        // The key "id" must match the one initData reads back.
        mIntent.putExtra("id", id);
        activity.startActivity(mIntent);
    }

    /**
     * 显示加载的进度
     */
    public void ShowLoading() {
        // The view is shown only when it is GONE, so a view currently INVISIBLE is left unchanged.
        if (loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏加载视图
     */
    @Override
    public void dismissLoading() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void finishThisActivity() {
        finish();
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    public void hideReturnTop() {
        ivReturntop.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();
        // Swipe-to-go-back is turned off for this screen.
        setSwipeBackEnable(false);
        id = getIntent().getStringExtra("id");
        // The first load passes false as the last argument, while refresh and retry pass true.
        mPresenter.loadFreeList(id, AppPrefs.initWithContext(getContext()).getPersonReadPref(), false);
    }

    @Override
    public void initView() {
        super.initView();
        // The presenter is created here rather than in initData because the adapter below needs it
        // and initData calls it straight away, so initView has to run before initData.
        mPresenter = new StorePresenter(this);
        mRecyclerView = (PullLoadMoreRecyclerViewLinearLayout) findViewById(R.id.pullLoadMoreRecyclerView);
        loadingView = findViewById(R.id.linearlayout_loading);
        mViewNoNet = (DianzhongDefaultView) findViewById(R.id.defaultview_nonet);
        ivReturntop = (ImageView) findViewById(R.id.iv_returnTop);

        VirtualLayoutManager mLayoutManager = new VirtualLayoutManager(getContext());
        // Recycles child views when the RecyclerView is detached from its window, so they go back
        // to the pool instead of being kept.
        mLayoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new TempletAdapter(mLayoutManager, true, getContext(), mPresenter);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onBackPressed() {
        // The exit helper runs before super.onBackPressed, which finishes the activity; the
        // title's back button follows the same order.
        ActivityExitHelper.handleExit(this);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_commen_free);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked because onDestroy may run without initView having created the presenter;
        // disposeAll ends the presenter's pending work.
        if (mPresenter != null) {
            mPresenter.disposeAll();
        }
    }


    @Override
    public void setFreeAreaData(List<TempletInfo> list, boolean isClear) {
        //初始化 验证NextPage
        TempletInfo templetInfo = mPresenter.findTempletByViewType(list);
        // Re-shows the list in case showEmptyView or showNoNetView had hidden it.
        mRecyclerView.setVisibility(View.VISIBLE);
        if (templetInfo != null && templetInfo.action != null && !TextUtils.isEmpty(templetInfo.action.url)) {
            nextPageUrl = ApiUrls.resolveUrl(templetInfo.action.url);
            setHasMore(true);
        } else {
            nextPageUrl = "";
            setHasMore(false);
        }

        // A full reload replaces the adapter's items; a further page is appended to them.
        if (isClear) {
            mAdapter.setItems(list);
        } else {
            mAdapter.addItems(list);
        }
    }


    public void setHasMore(boolean hasMore) {
        mRecyclerView.setHasMore(hasMore);
    }

    @Override
    public void setListener() {
        super.setListener();
        DianZhongCommonTitle mTitleView = (DianZhongCommonTitle) findViewById(R.id.include_top_title_item);
        mTitleView.setLeftClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ActivityExitHelper.handleExit(FreeAreaActivity.this);
                FreeAreaActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mTitleView.setViewLineVisible(View.GONE);

        mRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.OnPullLoadMoreListener() {

            @Override
            public void onLoadMore() {

                // Without a network the pull is marked complete so the footer stops loading, and
                // no request is sent.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastHelper.showShortResource(R.string.net_work_notuse);
                    mRecyclerView.setPullLoadMoreCompleted();
                    return;
                }
                // Requests the page whose URL the last setFreeAreaData stored.
                mPresenter.loadNextPage(nextPageUrl);
            }

            @Override
            public void onRefresh() {
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    mRecyclerView.setPullLoadMoreCompleted();
                    ToastHelper.showShortResource(R.string.net_work_notcool);
                    return;
                }
                // A refresh reloads the first page for the same id.
                mPresenter.loadFreeList(id, AppPrefs.initWithContext(getContext()).getPersonReadPref(), true);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // When scrolling stops, the button is hidden at the top of the list and
                        // shown at the bottom, the latter only after showReturnTop has set
                        // isLoadMore.
                        if (mRecyclerView.getFirstItemIsShow() && ivReturntop.getVisibility() == View.VISIBLE) {
                            ivReturntop.setVisibility(View.GONE);
                        } else if (mRecyclerView.getLastItemShow() && isLoadMore) {
                            ivReturntop.setVisibility(View.VISIBLE);
                        }
                        return;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // Any drag hides the button; the idle branch decides again whether it
                        // should reappear.
                        if (ivReturntop.getVisibility() == View.VISIBLE) {
                            ivReturntop.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
        mViewNoNet.setOperClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Swaps the placeholder for the loading view before the retry request goes out.
                mViewNoNet.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                //刷新重新请求数据 仅第一页
                mPresenter.loadFreeList(id, AppPrefs.initWithContext(getContext()).getPersonReadPref(), true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ivReturntop.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ivReturntop.setVisibility(View.GONE);
                // Jumps straight to the first item without animated scrolling.
                mRecyclerView.scrollToPosition(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showEmptyView() {
        // Posted through runOnUiThread, so this view update happens on the UI thread whichever
        // thread calls it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.setVisibility(View.GONE);
                // The shared placeholder view is refilled with the empty-list image and texts,
                // since showNoNetView puts different ones into the same view.
                mViewNoNet.setImageviewMark(R.drawable.ic_default_empty);
                mViewNoNet.settextViewTitle(getActivity().getString(R.string.string_store_empty));
                mViewNoNet.setTextviewOper(getActivity().getString(R.string.string_store_oper));
                if (mViewNoNet != null && mViewNoNet.getVisibility() != View.VISIBLE) {
                    mViewNoNet.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void showNoNetView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The no-network placeholder only replaces an empty list; if items are already
                // shown, they stay on screen.
                if (mAdapter.getItemCount() <= 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    mViewNoNet.setImageviewMark(R.drawable.ic_default_nonet);
                    mViewNoNet.settextViewTitle(getActivity().getString(R.string.string_nonetconnect));
                    mViewNoNet.setTextviewOper(getActivity().getString(R.string.string_reference));

                    if (mViewNoNet != null && mViewNoNet.getVisibility() != View.VISIBLE) {
                        mViewNoNet.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void showReturnTop() {
        // Sets the flag that lets the idle-scroll handler bring the button back at the list end.
        isLoadMore = true;
        ivReturntop.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopLoadMore() {
        // Ends the pull-to-refresh or load-more indicator without changing any data.
        mRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public String getChannelID() {
        // Fixed channel identifier returned to the FreeAreaView interface; getLogModule returns
        // the same string.
        return "fsj_mfzq";
    }

    @Override
    public String getChannelName() {
        return "免费专区";
    }

    @Override
    public String getChannelPosition() {
        // Position and template id are both the fixed string "0".
        return "0";
    }

    @Override
    public String getChannelTemID() {
        return "0";
    }

    @Override
    public String getLogModule() {
        return "fsj_mfzq";
    }

    @Override
    public boolean isTargetPage() {
        // Always reports this screen as a target page.
        return true;
    }
}
