/*
 * A RelativeLayout that shows a book's comment preview. The constructor inflates a cell layout,
 * looks up its child views, attaches a RecyclerView adapter and registers itself as click
 * listener, in that order, since each step uses views found by the one before. bindData either
 * shows the comment list with an optional "more" link or switches to the empty layout. In both
 * cases it stores the book id, name, score and cover in fields. onClick reads those fields:
 * sending a comment or opening the full comment screen needs a non-empty book id, and both handled
 * clicks log a statistics event with the id and name.
 */
package com.tormedex.view.comment;

import app.presenter.CommentSendPresenter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.comment.BookCommentMoreActivity;
import com.tormedex.bean.comment.BookCommentInfo;
import com.tormedex.view.recharge.SelfAdapterLinearLayoutManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics2.StatisticsManager;
import app.ui.ToastHelper;

import comment.BookCommentAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import navigation.ActivityNavigator;

/**
 * BookDetailView
 */
public class CommentBookDetailViewV2 extends RelativeLayout implements View.OnClickListener {

    private RecyclerView recyclerView;
    private BookCommentAdapter adapter;
    private Context context;
    private TextView sendButton;

    /**
     * 全部评论新布局
     */
    private RelativeLayout moreLayout;
    private TextView moreCommentText;
    private RelativeLayout emptyLayout;

    private String bookId;
    private String bookName;
    /**
     * Held only so the more-comments click can pass it to the next screen.
     */
    private String score;
    private String cover;

    /**
     * bookdetail view
     *
     * @param context context
     * @param attrs   attrs
     */
    public CommentBookDetailViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_comment_bookdetail_cell, this);
    }

    /**
     * 设置数据
     *
     * @param commentList commentList
     * @param bookId      bookId
     * @param bookName    bookName
     * @param cover       封面
     * @param score       书籍评论总分
     * @param showNum     评论显示数
     */
    public void bindData(ArrayList<BookCommentInfo> commentList, String bookId, String bookName, String score, String cover, String showNum) {
        // The empty branch is taken when the list is null or empty, or when the book id is empty.
        // For example, three comments with an empty book id still show the empty layout.
        if (commentList == null || commentList.size() <= 0 || TextUtils.isEmpty(bookId)) {
            //全部评论按钮隐藏
            moreLayout.setVisibility(GONE);
            //隐藏评论
            recyclerView.setVisibility(GONE);
            //显示空布局
            if (emptyLayout != null) {
                // The inflated layout may lack the empty view, hence the null checks here and in
                // initListeners.
                emptyLayout.setVisibility(VISIBLE);
            }
        } else {
            // A null or empty count hides the more button. Otherwise the count is formatted into
            // the comment_more_v2 string.
            if (TextUtils.isEmpty(showNum)) {
                // 全部评论按钮隐藏
                moreLayout.setVisibility(GONE);
            } else {
                //按钮显示
                moreCommentText.setText(String.format(getContext().getString(R.string.comment_more_v2), showNum));
                moreLayout.setVisibility(VISIBLE);
            }
            //显示评论
            recyclerView.setVisibility(VISIBLE);
            //更新数据
            adapter.updateData(commentList, bookId, bookName);
            //刷新列表
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
            //隐藏空布局
            if (emptyLayout != null) {
                emptyLayout.setVisibility(GONE);
            }
        }
        // Stored in both branches, so later clicks use the latest values. With an empty id, a
        // click shows an error toast instead of acting.
        this.bookId = bookId;
        this.bookName = bookName;
        this.score = score;
        this.cover = cover;

    }

    private void initListeners() {
        sendButton.setOnClickListener(this);
        moreCommentText.setOnClickListener(this);
        if (emptyLayout != null) {
            emptyLayout.setOnClickListener(this);
        }
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        sendButton = findViewById(R.id.tv_sendComment);
        moreLayout = findViewById(R.id.rl_moreComment);
        moreCommentText = findViewById(R.id.tv_moreComment);
        emptyLayout = findViewById(R.id.rl_comment_empty);
        // Uses the context field, which the constructor sets before calling initView.
        recyclerView.setLayoutManager(new SelfAdapterLinearLayoutManager(context, false));
        adapter = new BookCommentAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A null view skips the dispatch, but the click is still passed to the tracking helper
        // below.
        if(v!=null){
            switch (v.getId()) {
                case R.id.tv_sendComment:
                // Tapping the empty layout behaves exactly like the send button.
                case R.id.rl_comment_empty:
                    if (!TextUtils.isEmpty(bookId)) {
                        // Appending "" turns a null book name into the text "null".
                        CommentSendPresenter.checkAndSendComment(context, bookId, bookName + "",1);
                    } else {
                        ToastHelper.showShortResource(R.string.comment_send_comment_error);
                    }
                    HashMap<String, String> uploadMap = getUploadMap();
                    StatisticsManager.getInstance().logEvent("sjxq", "fspl", "", uploadMap, null);
                    break;

                case R.id.tv_moreComment:
                    if (!TextUtils.isEmpty(bookId)) {
                        //跳转到全部评论列表
                        Intent intent = new Intent(getContext(), BookCommentMoreActivity.class);
                        intent.putExtra("tag_book_name", bookName + "");
                        intent.putExtra("tag_book_id", bookId);
                        intent.putExtra("tag_book_cover", cover);
                        intent.putExtra("tag_book_score", score);
                        context.startActivity(intent);
                        // Called after startActivity with the same context.
                        ActivityNavigator.showActivity(context);
                    } else {
                        ToastHelper.showShortResource(R.string.comment_error);
                    }
                    HashMap<String, String> uploadMap1 = getUploadMap();
                    StatisticsManager.getInstance().logEvent("sjxq", "qbpl", "", uploadMap1, null);
                    break;
                default:
                    break;
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds a fresh map on each call; a null id or name is stored as a null value.
     */
    @NonNull
    private HashMap<String, String> getUploadMap() {
        HashMap<String, String> uploadMap = new HashMap<>();
        uploadMap.put("bid", bookId);
        uploadMap.put("book_name", bookName);
        return uploadMap;
    }

    /**
     * bookdetail view
     *
     * @param context  context
     * @param attrs    attrs
     * @param defStyle defStyle
     */
    public CommentBookDetailViewV2(Context context, AttributeSet attrs, int defStyle) {
        // The field assignment, inflation, view lookup and listener setup must run in this order,
        // because each step depends on the one before.
        super(context, attrs, defStyle);

        this.context = context;

        inflateLayout();

        initView();

        initListeners();

    }

}
