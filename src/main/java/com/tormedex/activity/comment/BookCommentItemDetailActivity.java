/*
 * Shows a single book comment on its own page. The comment comes as a serializable intent extra
 * and is drawn by the same CommentItemView the list pages use. The book name from the intent
 * becomes the title. The base ActivityNavigator calls initView, initData and setListener, and
 * these work on the views found in ac_common_page.
 */
package com.tormedex.activity.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import android.widget.FrameLayout;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.comment.BookCommentInfo;
import com.tormedex.view.comment.CommentItemView;
import com.tormedex.view.DianZhongCommonTitle;

import navigation.ActivityNavigator;

/**
 * Detail page of one comment ("tag_comment_bean") of a book ("tag_book_name").
 */
public class BookCommentItemDetailActivity extends ActivityNavigator {

    private DianZhongCommonTitle commonTitle;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_common_page);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        // If the extra is missing or holds some other type, the instanceof check fails and the
        // page shows only its title bar.
        Object comment = getIntent().getSerializableExtra("tag_comment_bean");
        if (comment instanceof BookCommentInfo) {
            CommentItemView itemView = new CommentItemView(this);
            itemView.bindData((BookCommentInfo) comment);
            // Clears whatever click handler the item view holds, so tapping the comment on its own
            // detail page does nothing.
            itemView.setOnClickListener(null);
            ((FrameLayout) findViewById(R.id.layout_content)).addView(itemView);
        }
    }

    @Override
    public void initData() {
        // With no "tag_book_name" extra, getStringExtra returns null and the title receives null.
        commonTitle.setTitle(getIntent().getStringExtra("tag_book_name"));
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
        return "BookCommentItemDetailActivity";
    }
}
