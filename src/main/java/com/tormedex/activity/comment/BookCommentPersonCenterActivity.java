/*
 * Lists the comments the user has written. It follows the same request flow as the book's comment
 * list, but goes through UserCommentPresenter and needs no book id. initData shows the first page,
 * scrolling to the last row asks for the next one, and the presenter answers through the
 * CommentDetailView callbacks. The loading flag allows one request at a time, and hasMore stops
 * paging at the end or after an error.
 */
package com.tormedex.activity.comment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.comment.BookCommentInfo;
import com.tormedex.view.DianZhongCommonTitle;

import java.util.ArrayList;
import java.util.List;

import app.presenter.UserCommentPresenter;
import app.view.CommentDetailView;
import navigation.ActivityNavigator;

/**
 * The user's own book comments, opened from the personal centre, 20 a page: the first page on
 * opening, the next ones when the list is scrolled to its end.
 */
public class BookCommentPersonCenterActivity extends ActivityNavigator implements CommentDetailView {

    /**
     * These values must match what UserCommentPresenter hands back to fillData. Only REQUEST_MORE
     * appends.
     */
    private static final int REQUEST_REFRESH = 19;
    private static final int REQUEST_MORE = 20;

    private DianZhongCommonTitle commonTitle;
    private ListView listView;
    private UserCommentPresenter presenter;
    private boolean loading;
    private boolean hasMore = true;
    private final List<BookCommentInfo> comments = new ArrayList<>();
    /**
     * The adapter is built with this page's tag as its from value, so every row knows it is shown
     * in the personal centre.
     */
    private final CommentListAdapter adapter = new CommentListAdapter(this, comments, "BookCommentPersonCenterActivity");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_common_page);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        FrameLayout content = findViewById(R.id.layout_content);
        listView = new ListView(this);
        content.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initData() {
        commonTitle.setTitle("我的书评");
        listView.setAdapter(adapter);
        presenter = new UserCommentPresenter(this);
        load(REQUEST_REFRESH);
    }

    /**
     * Drops the call while a request is pending. The flag is cleared only in stopLoad.
     */
    private void load(int mode) {
        if (loading) {
            return;
        }
        loading = true;
        presenter.loadComments(mode);
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The same end-of-list test as the book comment page: for example, 20 rows with
                // row 12 first and 8 visible gives 20 >= 20, which asks for more.
                if (hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    load(REQUEST_MORE);
                }
            }
        });
    }

    @Override
    public void fillData(BookCommentInfo bookCommentInfo, int requestType) {
        // Any type other than REQUEST_MORE counts as a refresh. It empties the list and re-enables
        // paging, so a fresh load can page again after an earlier end or error.
        if (requestType != REQUEST_MORE) {
            comments.clear();
            hasMore = true;
        }
        if (bookCommentInfo != null && bookCommentInfo.getBookCommentInfo() != null) {
            comments.addAll(bookCommentInfo.getBookCommentInfo());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void stopLoad() {
        loading = false;
    }

    @Override
    public void showEmpty() {
        hasMore = false;
        // The message appears only when the user has no comments at all. An end reached after some
        // pages stays silent.
        if (comments.isEmpty()) {
            showMessage("暂无书评");
        }
    }

    @Override
    public void showView() {
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {
        // Unlike the book comment page, an error also stops paging, and only a refresh turns it
        // back on.
        hasMore = false;
    }

    @Override
    public void noMore() {
        hasMore = false;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getTagName() {
        return "BookCommentPersonCenterActivity";
    }
}
