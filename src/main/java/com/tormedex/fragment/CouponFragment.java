/*
 * Shows a paged list of coupons for one coupon status and switches among the list, the loading
 * view, the no-network view and the empty view. initView finds the views, and initData and
 * setListener use those fields, so initView must have run before them. initData reads the
 * "couponStatus" argument, builds the CouponPresenter and CouponListAdapter, and starts the first
 * load. The presenter reports back through setCouponList, setHasMore, showEmptyView and
 * showNoNetView. footerAdded records whether the end-of-list footer is attached, so it is added
 * once when paging ends and removed before each reload from the first page.
 */
package com.tormedex.fragment;

import app.presenter.CouponPresenter;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.person.CouponListAdapter;
import com.tormedex.bean.recharge.CouponBean;
import com.tormedex.fragment.main.AbsFragment;
import com.tormedex.view.CouponFooterView;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.tormedex.view.recharge.RechargeCouponEmptyView;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

import java.util.List;

import app.base.AppState;

import app.common.NetworkUtils;
import app.common.DensityUtils;

import app.ui.ToastHelper;

import app.view.CouponView;

@SensorsDataFragmentTitle(title = "CouponFragment")
public class CouponFragment extends AbsFragment implements CouponView {
    public static String tagName = CouponFragment.class.getSimpleName();
    public PullLoadMoreRecyclerViewLinearLayout recyclerLayout;
    public View loadingView;
    public DianzhongDefaultView noNetView;
    public RechargeCouponEmptyView emptyView;

    public CouponPresenter presenter;
    public CouponListAdapter adapter;
    /**
     * True while footerView is attached to recyclerLayout; it keeps setHasMore from adding the
     * footer a second time and tells the refresh paths whether there is a footer to remove.
     */
    public boolean footerAdded;
    public CouponFooterView footerView;
    /**
     * Used when the fragment has no arguments. It must parse as an integer because initData passes
     * Integer.valueOf(couponStatus) + 1 to the adapter. loadData treats "2" specially and never
     * reloads for it.
     */
    public String couponStatus = "0";

    @Override
    public void dismissLoading() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public String getTagName() {
        return tagName;
    }

    @Override

    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon, container, false);
        return view;
    }

    @Override
    public void initData(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            couponStatus = (String) bundle.get("couponStatus");
        }
        presenter = new CouponPresenter(this, couponStatus);
        // The adapter receives the status plus one, so "0" gives 1 and "2" gives 3.
        adapter = new CouponListAdapter(Integer.valueOf(couponStatus).intValue() + 1);

        recyclerLayout.initLayout();
        // The 16dp gap is converted to pixels once here and then applied by SpaceItemDecoration to
        // every item.
        int height = DensityUtils.dip2px(AppState.getAppContext(), 16);
        recyclerLayout.setItemDivider(new SpaceItemDecoration(height));
        recyclerLayout.setAdapter(adapter);

        // The first load passes false, the same flag load-more passes, while the refresh and retry
        // paths pass true.
        presenter.loadCoupons(false);
    }

    @Override

    public void initView(View view) {
        recyclerLayout = (PullLoadMoreRecyclerViewLinearLayout) view.findViewById(R.id.pullLoadMoreRecyclerView);
        loadingView = view.findViewById(R.id.linearlayout_loading);
        noNetView = (DianzhongDefaultView) view.findViewById(R.id.defaultview_nonet);
        emptyView = (RechargeCouponEmptyView) view.findViewById(R.id.emptyview);
        footerView = new CouponFooterView(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is read into a local before the null check, and release is called only if
        // initData created a presenter.
        CouponPresenter couponPresenterCopy = presenter;
        if (couponPresenterCopy != null) {
            couponPresenterCopy.release();
        }
    }

    @Override
    public void setCouponList(final List<CouponBean> items, final boolean isRefresh) {
        // The update is posted with runOnUiThread so the view changes happen on the UI thread
        // whichever thread the presenter calls from. The same pattern is used in setHasMore,
        // showEmptyView and showNoNetView.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.addItems(items, isRefresh);
                recyclerLayout.setVisibility(View.VISIBLE);
                noNetView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setHasMore(final boolean hasMore) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerLayout.setHasMore(hasMore);
                // When the presenter reports that no pages remain, the footer is attached once.
                // For example, three calls with false in a row add it only on the first call.
                if (!hasMore) {
                    if (!footerAdded) {
                        recyclerLayout.addFooterView(footerView);
                        footerAdded = true;
                    }
                }
            }
        });
    }

    @Override
    public void setListener(View view) {
        recyclerLayout.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.OnPullLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more first advances the presenter's page with updatePage(true) and then
                // loads it. Without a network it shows a toast and calls finishLoading so the pull
                // indicator stops instead of spinning.
                if (NetworkUtils.isNetworkAvailable(getContext())) {//网络可用
                    presenter.updatePage(true);
                    presenter.loadCoupons(false);
                } else {
                    ToastHelper.showShortResource(R.string.net_work_notuse);
                    recyclerLayout.finishLoading();
                }
            }

            @Override
            public void onRefresh() {
                // The page is reset with updatePage(false) before the network check, so it is
                // reset even when the refresh then fails offline.
                presenter.updatePage(false);
                if (NetworkUtils.isNetworkAvailable(getContext())) {//网络可用
                    presenter.loadCoupons(true);
                    // The footer is removed on refresh so that a later setHasMore(false) can
                    // attach it again after the new last page.
                    if (footerAdded) {
                        recyclerLayout.removeFooterView(footerView);
                        footerAdded = false;
                    }
                } else {
                    recyclerLayout.finishLoading();
                    ToastHelper.showShortResource(R.string.net_work_notcool);
                }
            }
        });
        noNetView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry hides the no-network view, shows the loading view and reloads from the
                // first page.
                noNetView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                presenter.updatePage(false);
                presenter.loadCoupons(true);
            }
        });
    }

    @Override
    public void showEmptyView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                noNetView.setVisibility(View.GONE);
                recyclerLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showNoNetView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The no-network view replaces the list only when the adapter has no items. When
                // coupons are already shown, a network failure leaves them visible.
                if (adapter.getItemCount() <= 0) {
                    recyclerLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    noNetView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void stopLoadMore() {
        // Unlike the other callbacks, this one is not wrapped in runOnUiThread.
        recyclerLayout.finishLoading();
    }

    /**
     * Reloads from the first page and detaches the footer, like a pull-to-refresh, for every
     * status except "2". For status "2" nothing happens.
     */
    public void loadData() {
        if (!TextUtils.equals("2", couponStatus)) {
            presenter.updatePage(false);
            presenter.loadCoupons(true);
            if (footerAdded) {
                recyclerLayout.removeFooterView(footerView);
                footerAdded = false;
            }
        }
    }

    /**
     * Puts space on the left, right and top of each item and none on the bottom, so neighbouring
     * items are separated by exactly one space. With a 16dp space, the gap between items is 16dp
     * and not 32dp.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public int space;

        public SpaceItemDecoration(int space) {
            this.space = space;

        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.top = space;

            outRect.bottom = 0;

        }
    }

}
