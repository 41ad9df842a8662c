/*
 * Builds a vertical cell in code: a 72 x 96 dp cover over a name of at most two lines. bindData
 * stores the presenter, book, group and position, then fills the name and cover. The cell is its
 * own click listener, and a tap passes the book id and group to the presenter's reportMoreClick
 * and then calls openBookDetail. The fields are stored before the null check, so binding a null
 * book makes taps do nothing while the previous name and cover stay on screen.
 */
package com.tormedex.view;

import app.presenter.ChaseRecommendPresenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.ChaseRecommendBeanInfo;

import app.common.ImageLoader;

/**
 * One book of a chase-recommendation card: cover and name. A tap reports the click for the card
 * and opens the book's detail page.
 */
public class ChaseRecommendBookItemView extends LinearLayout implements View.OnClickListener {

    private ImageView coverView;
    private TextView nameView;

    private ChaseRecommendPresenter presenter;
    private BookSimpleBean book;
    private ChaseRecommendBeanInfo.ChaseRecommendBean group;
    /**
     * Stored by bindData; onClick does not read it.
     */
    private int position;

    public ChaseRecommendBookItemView(Context context) {
        this(context, null);
    }

    public ChaseRecommendBookItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        float density = context.getResources().getDisplayMetrics().density;
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Sizes are dp times density; at density 2 the cover is 144 x 192 px.
        addView(coverView, new LayoutParams((int) (72 * density), (int) (96 * density)));
        nameView = new TextView(context);
        nameView.setMaxLines(2);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setTextSize(12);
        nameView.setTextColor(context.getResources().getColor(R.color.color_100_333333));
        // The name is as wide as the cover, so a long name wraps under it and is cut with an
        // ellipsis after two lines.
        LayoutParams nameParams = new LayoutParams((int) (72 * density), LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = (int) (6 * density);
        addView(nameView, nameParams);
        setOnClickListener(this);
    }

    /**
     * Shows the book at position of its recommendation group; the presenter handles the tap.
     */
    public void bindData(ChaseRecommendPresenter presenter, BookSimpleBean book,
                         ChaseRecommendBeanInfo.ChaseRecommendBean group, int position) {
        this.presenter = presenter;
        this.book = book;
        this.group = group;
        this.position = position;
        // The fields are already updated at this point, so a null book turns later taps into
        // no-ops.
        if (book == null) {
            return;
        }
        nameView.setText(book.bookName);
        // R.drawable.aa_default_icon is passed to the loader together with the cover URL.
        ImageLoader.getInstance().loadImage(getContext(), coverView, book.coverWap, R.drawable.aa_default_icon);
    }

    @Override
    public void onClick(View v) {
        if (presenter == null || book == null) {
            return;
        }
        // The click is reported with false as the first argument, before the detail page is
        // opened.
        presenter.reportMoreClick(false, book.bookId, group);
        presenter.openBookDetail(book.bookId);
    }
}
