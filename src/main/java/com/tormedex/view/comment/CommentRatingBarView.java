package com.tormedex.view.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dianzhong.dxks01.R;

/**
 * Five stars showing a score from 0 to 5 in half stars (setStar(3.5f): three full stars, one half
 * star, one empty star).
 */
public class CommentRatingBarView extends LinearLayout {

    private static final int STAR_COUNT = 5;

    private final ImageView[] stars = new ImageView[STAR_COUNT];

    public CommentRatingBarView(Context context) {
        this(context, null);
    }

    public CommentRatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int margin = (int) (2 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            stars[i] = new ImageView(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = margin;
            addView(stars[i], params);
        }
        setStar(0f);
    }

    public void setStar(float star) {
        float value = Math.max(0f, Math.min(STAR_COUNT, star));
        for (int i = 0; i < STAR_COUNT; i++) {
            if (value >= i + 1) {
                stars[i].setImageResource(R.drawable.ic_comment_star_full);
            } else if (value >= i + 0.5f) {
                stars[i].setImageResource(R.drawable.ic_comment_star_half);
            } else {
                stars[i].setImageResource(R.drawable.ic_comment_star_empty);
            }
        }
    }
}
