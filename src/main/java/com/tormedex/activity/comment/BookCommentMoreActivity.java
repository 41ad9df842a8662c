/*
 * Pages through every comment on one book. The ListView is built in code and placed inside
 * ac_common_page. initData starts a refresh request through BookCommentPresenter. Results come
 * back through the CommentListView callbacks: fillData, then stopLoad, noMore, showEmpty or
 * onError. Scrolling to the last row asks for the next page. The loading and hasMore flags keep
 * requests from overlapping and stop paging once the presenter reports the end.
 */
package com.tormedex.activity.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import app.presenter.BookCommentPresenter;
import app.view.CommentListView;
import navigation.ActivityNavigator;

/**
 * All comments of a book (extras "tag_book_id", "tag_book_name", "tag_book_cover",
 * "tag_book_score"), 20 a page: the first page on opening, the next ones when the list is
 * scrolled to its end.
 */
public class BookCommentMoreActivity extends ActivityNavigator implements CommentListView {

    /**
     * The two request types go to the presenter and come back unchanged in fillData.
     * REQUEST_REFRESH replaces the list and REQUEST_MORE appends to it.
     */
    private static final int REQUEST_REFRESH = 19;
    private static final int REQUEST_MORE = 20;

    private DianZhongCommonTitle commonTitle;
    private ListView listView;
    private BookCommentPresenter presenter;
    private String bookId;
    private boolean loading;
    /**
     * Starts true so the first scroll to the end can page. It becomes false only through noMore or
     * showEmpty, and nothing on this page sets it back.
     */
    private boolean hasMore = true;
    private final List<BookCommentInfo> comments = new ArrayList<>();
    /**
     * The adapter holds this same list instance, so fillData edits it in place and then calls
     * notifyDataSetChanged.
     */
    private final CommentListAdapter adapter = new CommentListAdapter(this, comments, null);

    public static void launch(Context context, String bookId, String bookName, String cover) {
        Intent intent = new Intent(context, BookCommentMoreActivity.class);
        intent.putExtra("tag_book_id", bookId);
        intent.putExtra("tag_book_name", bookName);
        intent.putExtra("tag_book_cover", cover);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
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
        listView = new ListView(this);
        content.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initData() {
        bookId = getIntent().getStringExtra("tag_book_id");
        String bookName = getIntent().getStringExtra("tag_book_name");
        // Falls back to the generic "all comments" title when the name is null, empty or the
        // literal text "null".
        commonTitle.setTitle(TextUtils.isEmpty(bookName) || "null".equals(bookName) ? "全部评论" : bookName);
        listView.setAdapter(adapter);
        presenter = new BookCommentPresenter(this);
        load(REQUEST_REFRESH);
    }

    /**
     * Allows only one request at a time, and only stopLoad from the presenter lets the next one
     * through. Without a book id nothing is requested and the list stays empty.
     */
    private void load(int type) {
        if (loading || TextUtils.isEmpty(bookId)) {
            return;
        }
        loading = true;
        presenter.requestComments(bookId, type);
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
                // onScroll fires on every scroll step and at layout time, so the loading guard in
                // load drops repeats. totalItemCount > 0 keeps an empty list from triggering a
                // load. For example, 20 rows with row 12 first and 8 visible gives 12 + 8 >= 20,
                // which loads the next page.
                if (hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    load(REQUEST_MORE);
                }
            }
        });
    }

    @Override
    public void fillData(BookCommentInfo bookCommentInfo, int requestType) {
        // Only a refresh clears the list. Any other type appends.
        if (requestType == REQUEST_REFRESH) {
            comments.clear();
        }
        // A null response, or one with no comment list, adds nothing, but the adapter is still
        // notified.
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
        // Further paging stops. The "no comments" message appears only when nothing has loaded at
        // all, so reaching the end of a non-empty list stays silent.
        hasMore = false;
        if (comments.isEmpty()) {
            showMessage("暂无评论");
        }
    }

    @Override
    public void showView() {
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {
        // hasMore is left as it was, so scrolling to the end again after a network failure retries
        // the request.
        showMessage(R.string.net_work_notcool);
    }

    @Override
    public void noMore() {
        hasMore = false;
    }

    @Override
    public String getTagName() {
        return "BookCommentMoreActivity";
    }
}
