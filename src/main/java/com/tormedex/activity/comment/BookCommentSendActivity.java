package com.tormedex.activity.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dianzhong.dxks01.R;
import com.tormedex.view.DianZhongCommonTitle;

import navigation.ActivityNavigator;

/**
 * Write (or edit) a comment on a book.
 */
public class BookCommentSendActivity extends ActivityNavigator {

    private DianZhongCommonTitle commonTitle;


    public static void launch(Context context, String bookId, String content, float score, String bookName, String commentId, int type) {
        Intent intent = new Intent(context, BookCommentSendActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("content", content);
        intent.putExtra("score", score);
        intent.putExtra("book_name", bookName);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("type", type);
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
    }

    @Override
    public void initData() {
        commonTitle.setTitle(getIntent().getStringExtra("book_name"));
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public String getTagName() {
        return "BookCommentSendActivity";
    }
}
