/*
 * Pages through a category's book list, with a presenter doing the loading. initView places the
 * pull-to-load list and a hidden back-to-top arrow in the shared page layout. initData builds one
 * filter from the extras and asks the presenter for the first page. Each later request, a refresh
 * on pull or the next page at the list's end, reuses that same filter object. The presenter calls
 * back through MainTypeDetailView to fill the header and list, stop the spinners, mark the end of
 * the data and toggle the arrow.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.MainTypeDetailBean;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;

import java.util.ArrayList;

import app.presenter.MainTypeDetailPresenter;
import app.view.MainTypeDetailView;
import navigation.ActivityNavigator;

/**
 * The books of a category (or of the VIP library): the first page loads on opening, the next
 * pages as the list is scrolled to its end, and pulling it down loads it again.
 * Extras: "title", "cid" (the category), "from" (where it was opened), "vipType" (VIP library).
 */
public class MainTypeDetailActivity extends ActivityNavigator implements MainTypeDetailView {

    private DianZhongCommonTitle commonTitle;
    private PullLoadMoreRecyclerViewLinearLayout bookList;
    private ImageView ivReturntop;
    private MainTypeDetailPresenter presenter;
    private MainTypeDetailBean.FilterBean filter;

    public static void launch(Context context, String title, String cid, String from) {
        Intent intent = new Intent(context, MainTypeDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("cid", cid);
        intent.putExtra("from", from);
        // Starting an activity from a context that is not an Activity, such as an application
        // context, needs a new task, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    /**
     * The VIP library of the given kind.
     */
    public static void launchVip(Activity activity, String title, String type) {
        // No "cid" is put here, so initData reads null for both the category and the sub-category,
        // and only the VIP type is set.
        Intent intent = new Intent(activity, MainTypeDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("vipType", type);
        activity.startActivity(intent);
        ActivityNavigator.showActivity(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_common_page);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        FrameLayout content = findViewById(R.id.layout_content);
        bookList = new PullLoadMoreRecyclerViewLinearLayout(this);
        bookList.initLinearLayout();
        content.addView(bookList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ivReturntop = new ImageView(this);
        ivReturntop.setId(R.id.iv_returnTop);
        ivReturntop.setImageResource(android.R.drawable.arrow_up_float);
        ivReturntop.setVisibility(View.GONE);
        content.addView(ivReturntop, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // A missing or empty title falls back to the category heading.
        commonTitle.setTitle(TextUtils.isEmpty(title) ? "分类" : title);
        filter = new MainTypeDetailBean.FilterBean();
        filter.categoryId = intent.getStringExtra("cid");
        // the category opened is the sub-category picked in the filter header
        filter.subCategoryId = filter.categoryId;
        // This is null for pages opened with launch, which puts no VIP type.
        filter.typeId = intent.getStringExtra("vipType");
        presenter = new MainTypeDetailPresenter(this);
        presenter.setRecyclerView(bookList);
        // The first page is requested with type 17; pull-to-refresh uses 19 and loading more uses
        // 18, all on the same filter.
        presenter.onItemSelected(17, filter);
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivReturntop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow is hidden first so it does not linger while the list jumps back to its
                // first item.
                ivReturntop.setVisibility(View.GONE);
                bookList.scrollToPosition(0);
            }
        });
        bookList.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                presenter.onItemSelected(19, filter);
            }

            @Override
            public void onLoadMore() {
                presenter.onItemSelected(18, filter);
            }
        });
    }

    @Override
    public void showView() {
        bookList.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        presenter.showEmptyView();
    }

    @Override
    public void onError() {
        showMessage(R.string.net_work_notcool);
    }

    @Override
    public void stopLoad() {
        // All three flags are reset whichever request finished, so neither the refresh state nor
        // the load-more state is left on.
        bookList.setRefreshing(false);
        bookList.setIsRefresh(false);
        bookList.setIsLoadMore(false);
    }

    @Override
    public void noMore() {
        // Loading more stays off until a later answer of a type other than 18 turns it back on in
        // bindBottomBookInfoData.
        bookList.setHasMore(false);
    }

    @Override
    public void bindTopViewData(MainTypeDetailBean data, MainTypeDetailBean.FilterBean topInfoBean) {
        // the filter header (sort, sub-category, status marks) above the books
        presenter.showBooksSection(bookList, data, topInfoBean, false);
    }

    @Override
    public void bindBottomBookInfoData(int requestType, ArrayList<MainTypeDetailBean.BookInfo> bookInfoBeanList) {
        // Any answer except a load-more (18) starts a fresh list, so more pages are allowed again;
        // a load-more answer leaves the flag alone, so an earlier noMore still holds.
        if (requestType != 18) {
            bookList.setHasMore(true);
        }
        // A null list becomes an empty one, so showBookList never receives null.
        presenter.showBookList(requestType, bookList, bookInfoBeanList == null ? new ArrayList<MainTypeDetailBean.BookInfo>() : bookInfoBeanList);
    }

    @Override
    public void showReturnTop() {
        ivReturntop.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideReturnTop() {
        ivReturntop.setVisibility(View.GONE);
    }

    @Override
    public String getTagName() {
        return "MainTypeDetailActivity";
    }
}
