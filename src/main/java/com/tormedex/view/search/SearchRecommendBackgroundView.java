/*
 * Builds a block with a fixed heading and a horizontally scrolling strip. Each bindBooks clears
 * the strip and adds a new HorizontalBookView for each non-null book, passing its list index, and
 * records the block's position.
 */
package com.tormedex.view.search;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.bean.SimpleBookInfo;
import com.tormedex.view.BookListItemView;

import java.util.List;

import app.common.DensityUtils;

/**
 * The recommended-books block of the search results: a heading and a strip of HorizontalBookView
 * cards.
 * position is the block's place in the result list (-1 until bound).
 */
public class SearchRecommendBackgroundView extends LinearLayout {

    /**
     * Stays -1 until bindBooks runs; any later bind overwrites it, even one with a null list.
     */
    public int position = -1;
    public TextView titleView;
    public LinearLayout bookStrip;

    public SearchRecommendBackgroundView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = DensityUtils.dip2px(context, 15);
        setPadding(pad, pad / 2, pad, pad / 2);
        titleView = BookListItemView.newText(context, 16, Color.parseColor("#333333"), 1);
        titleView.setText("为你推荐");
        addView(titleView);
        // The strip sits inside a HorizontalScrollView, which takes a single child, so cards are
        // added to the strip and not to the scroll view.
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        bookStrip = new LinearLayout(context);
        bookStrip.setOrientation(HORIZONTAL);
        scroll.addView(bookStrip);
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void bindBooks(List<SimpleBookInfo> books, int position) {
        this.position = position;
        // Cleared before the null check, so binding a null list leaves an empty strip and not the
        // previous cards.
        bookStrip.removeAllViews();
        if (books == null) {
            return;
        }
        for (int i = 0; i < books.size(); i++) {
            // Null entries are skipped but i still counts them, so cells keep their list index:
            // for [A, null, B], B gets index 2.
            if (books.get(i) == null) {
                continue;
            }
            // A new cell is built for each book on every bind; no cell is reused.
            HorizontalBookView cell = new HorizontalBookView(getContext());
            cell.bindBook(books.get(i), i);
            bookStrip.addView(cell);
        }
    }
}
