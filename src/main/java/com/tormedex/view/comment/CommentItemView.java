package com.tormedex.view.comment;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tormedex.activity.comment.BookCommentItemDetailActivity;
import com.tormedex.bean.comment.BookCommentInfo;

import navigation.ActivityNavigator;

/**
 * One comment of a book in a list; a tap opens the comment's detail page.
 */
public class CommentItemView extends LinearLayout {

    public CommentItemView(Context context) {
        this(context, null);
    }

    public CommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Opens the detail page of a comment; from tells which page opened it (3: after signing in).
     */
    public static void showCommentDetail(Context context, BookCommentInfo commentInfo, int from) {
        if (context == null || commentInfo == null) {
            return;
        }
        Intent intent = new Intent(context, BookCommentItemDetailActivity.class);
        intent.putExtra("tag_comment_bean", commentInfo);
        intent.putExtra("from", from);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    /** A star count (0 to 5) rounded to the nearest half star: 3.2 gives 3.0, 3.3 gives 3.5. */
    public static float float52point5(float star) {
        return Math.round(star * 2f) / 2f;
    }

    /** Same as float52point5. */
    public static float roundStar(float star) {
        return float52point5(star);
    }
}
