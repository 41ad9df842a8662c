/*
 * Shows the recommendations at the end of a book: one recommended book above a list of
 * recommendation groups for the finished book. ChaseRecommendPresenter2 reads the intent and loads
 * the data, and the adapter and single-book view act through that same presenter. Results return
 * through the view callbacks. setChaseRecommendInfo fills the list, setSingleRecommendData shows
 * the single book, and setLoadFail swaps the list for a retry text. updateShelfViewStatus
 * refreshes the shelf state in both parts after a book is added.
 */
package com.tormedex.activity.reader;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.ChaseRecommendBeanInfo;
import com.tormedex.bean.RecommendBookBean;
import com.tormedex.view.DianZhongCommonTitle;

import app.adapter.ChaseRecommendAdapter;
import app.common.DensityUtils;
import app.presenter.ChaseRecommendPresenter2;
import app.view.ChaseRecommendSingleView;
import navigation.ActivityNavigator;

/**
 * The page after the last chapter of a book (extras chase_recommend_bookinfo,
 * chase_recommend_last_chapterid, chase_recommend_singlebookinfo): the single book the reader
 * recommends, above the recommendation groups for the finished book, which the user can read,
 * shelve or open.
 */
public class ChaseRecommendActivity extends ActivityNavigator implements ChaseRecommendSingleView {

    private DianZhongCommonTitle commonTitle;
    private RecyclerView recyclerView;
    /**
     * This is fully qualified because the activity implements an interface with the same simple
     * name.
     */
    private com.tormedex.view.reader.ChaseRecommendSingleView singleView;
    private TextView stateView;
    private ChaseRecommendAdapter adapter;
    private ChaseRecommendPresenter2 presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_common_page);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        ViewGroup content = findViewById(R.id.layout_content);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChaseRecommendAdapter(this);
        recyclerView.setAdapter(adapter);
        // The single book sits at its natural height on top, and the list takes all the space left
        // below it through weight 1 and height 0.
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        singleView = new com.tormedex.view.reader.ChaseRecommendSingleView(this, null);
        singleView.setVisibility(View.GONE);
        column.addView(singleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        content.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the column, so when visible it covers the content area with the failure
        // text.
        stateView = new TextView(this);
        int pad = DensityUtils.dip2px(this, 16);
        stateView.setPadding(pad, pad, pad, pad);
        stateView.setGravity(Gravity.CENTER);
        stateView.setTextColor(Color.GRAY);
        stateView.setVisibility(View.GONE);
        content.addView(stateView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initData() {
        commonTitle.setTitle("追更推荐");
        presenter = new ChaseRecommendPresenter2(this);
        // The adapter and the single view get the presenter before any data arrives, so their
        // actions have a presenter to call.
        adapter.setPresenter(presenter);
        singleView.setChaseRecommendPresenter(presenter);
        presenter.initFromIntent();
        // Reading the intent can finish the page, and then no load is sent.
        if (!isFinishing()) {
            presenter.loadChaseRecommend();
        }
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A tap on the failure text retries: the list comes back and the load runs again.
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                presenter.loadChaseRecommend();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.cancelRequests();
        }
        super.onDestroy();
    }

    @Override
    public void showLoadProgresss() {
        // Shows the activity's loading dialog of type 2.
        showDialogByType(2);
    }

    @Override
    public void dismissProgress() {
        dissMissDialog();
    }

    @Override
    public void updateShelfViewStatus(String bookId) {
        // Every list row is redrawn, while the single view is marked only when it holds the book
        // with this id.
        adapter.notifyDataSetChanged();
        // singleView.book stays null until setSingleRecommendData binds a book.
        if (singleView.book != null && singleView.book.bookId.equals(bookId)) {
            singleView.markAddedToShelf();
        }
    }

    @Override
    public void setTitle(String name) {
        commonTitle.setTitle(name);
    }

    @Override
    public void setChaseRecommendInfo(ChaseRecommendBeanInfo chaseRecommendInfo) {
        // A null result is handled as a failed load and shows the retry text.
        if (chaseRecommendInfo == null) {
            setLoadFail();
            return;
        }
        adapter.setData(chaseRecommendInfo.recommendBeans, chaseRecommendInfo, true);
    }

    @Override
    public void setLoadFail() {
        // Only the list is hidden; the single book view, if shown, stays under the failure text.
        recyclerView.setVisibility(View.GONE);
        stateView.setVisibility(View.VISIBLE);
        stateView.setText("加载失败，点击重试");
    }

    @Override
    public void myFinish() {
        finish();
    }

    @Override
    public void setSingleRecommendData(RecommendBookBean recommendBookBean) {
        // A null recommendation leaves the single view hidden.
        if (recommendBookBean == null) {
            return;
        }
        // The recommended book's fields are copied into a BookSimpleBean, the type the single view
        // binds.
        BookSimpleBean book = new BookSimpleBean();
        book.bookId = recommendBookBean.bookId;
        book.bookName = recommendBookBean.bookName;
        book.author = recommendBookBean.author;
        book.coverWap = recommendBookBean.coverWap;
        book.introduction = recommendBookBean.introduction;
        book.hot = recommendBookBean.hot;
        book.tags = recommendBookBean.tags;
        singleView.bindBook(book);
        singleView.setVisibility(View.VISIBLE);
    }

    /**
     * The presenter gets the hosting activity through this.
     */
    @Override
    public ActivityNavigator getHostActivity() {
        return this;
    }

    @Override
    public String getTagName() {
        return "ChaseRecommendActivity";
    }
}
