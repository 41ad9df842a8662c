/*
 * Builds a comment row in code: a head with the avatar, the name and the rating bar, then the
 * comment text and the time. bindData fills the row and sets a click listener that opens the
 * comment's detail page through showCommentDetail with from 1. The static helpers work without an
 * instance. showCommentDetail starts BookCommentItemDetailActivity with the comment and a from
 * code, and float52point5 (and roundStar, which calls it) round a star count to half steps.
 */
package com.tormedex.view.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dianzhong.dxks01.R;

import com.tormedex.activity.comment.BookCommentItemDetailActivity;
import com.tormedex.bean.comment.BookCommentInfo;

import navigation.ActivityNavigator;

/**
 * One comment of a book in a list; a tap opens the comment's detail page.
 */
public class CommentItemView extends LinearLayout {

    private final ImageView avatarView;
    private final TextView nameView;
    private final CommentRatingBarView ratingBar;
    private final TextView contentView;
    private final TextView timeView;
    /** The page the list is on (for example "BookDetailActivity"). */
    private String from;

    public CommentItemView(Context context) {
        this(context, null);
    }

    public CommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        setPadding(padding, padding / 2, padding, padding / 2);
        LinearLayout head = new LinearLayout(context);
        head.setOrientation(HORIZONTAL);
        head.setGravity(Gravity.CENTER_VERTICAL);
        addView(head);
        avatarView = new ImageView(context);
        // The avatar is a 32 dp square, which is 64 px at density 2.0.
        head.addView(avatarView, new LayoutParams((int) (32 * density), (int) (32 * density)));
        nameView = new TextView(context);
        nameView.setTextSize(14);
        nameView.setTextColor(Color.parseColor("#FF333333"));
        // Weight 1 with width 0 lets the name fill the space between the avatar and the rating
        // bar, which pushes the rating bar to the right end.
        LayoutParams nameParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        nameParams.leftMargin = padding / 2;
        head.addView(nameView, nameParams);
        ratingBar = new CommentRatingBarView(context);
        head.addView(ratingBar);
        contentView = new TextView(context);
        contentView.setTextSize(14);
        contentView.setTextColor(Color.parseColor("#FF666666"));
        // The ellipsis takes effect only once setContentMaxLines has limited the number of lines;
        // until then the full text is shown.
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = padding / 2;
        addView(contentView, contentParams);
        timeView = new TextView(context);
        timeView.setTextSize(12);
        timeView.setTextColor(Color.parseColor("#FF999999"));
        addView(timeView);
    }

    /** Shows the comment: the user, the score (0 to 10, as half-star steps of 5 stars), the text and time. */
    public void bindData(final BookCommentInfo commentInfo) {
        // A null comment leaves the earlier text and the earlier click listener in place.
        if (commentInfo == null) {
            return;
        }
        // The listener captures this comment and is replaced on every bind, so a reused row opens
        // the comment it shows now.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDetail(getContext(), commentInfo, 1);
            }
        });
        nameView.setText(commentInfo.user_name);
        // The 0 to 10 score is halved into stars and rounded to half steps: 7 gives 3.5 stars and
        // 10 gives 5.
        ratingBar.setStar(float52point5(commentInfo.comment_score / 2f));
        contentView.setText(commentInfo.comment_content);
        timeView.setText(commentInfo.comment_time);
        // The avatar is cropped to a circle, and the default avatar is shown while it loads.
        Glide.with(getContext()).load(commentInfo.user_avatar)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_default_avatar))
                .into(avatarView);
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    /** At most this many lines of the comment text are shown. */
    public void setContentMaxLines(int maxLines) {
        contentView.setMaxLines(maxLines);
    }

    /**
     * Opens the detail page of a comment; from tells which page opened it (3: after signing in).
     */
    public static void showCommentDetail(Context context, BookCommentInfo commentInfo, int from) {
        if (context == null || commentInfo == null) {
            return;
        }
        Intent intent = new Intent(context, BookCommentItemDetailActivity.class);
        // The comment is passed under "tag_comment_bean" and the caller's code under "from"; a
        // page reading these extras must use the same keys.
        intent.putExtra("tag_comment_bean", commentInfo);
        intent.putExtra("from", from);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    /** A star count (0 to 5) rounded to the nearest half star: 3.2 gives 3.0, 3.3 gives 3.5. */
    public static float float52point5(float star) {
        // Doubling, rounding and halving snaps the value to half steps: 3.2 → 6.4 → 6 → 3.0, and
        // 3.3 → 6.6 → 7 → 3.5. A value exactly halfway, such as 3.25 → 6.5, rounds up to 3.5.
        return Math.round(star * 2f) / 2f;
    }

    /** Same as float52point5. */
    public static float roundStar(float star) {
        // Calls float52point5, so both methods always return the same value.
        return float52point5(star);
    }
}
