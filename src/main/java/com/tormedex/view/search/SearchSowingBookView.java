/*
 * Builds a block with a row of two titles over a horizontally scrolling strip of
 * SearchRecBookItemView cards. bindBook clears the strip, sets both titles and adds one card per
 * non-null book info; each card then opens its own detail page when tapped.
 */
package com.tormedex.view.search;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.bean.search.SowingBook;
import com.tormedex.bean.search.SowingBookInfo;
import com.tormedex.view.BookListItemView;

import app.common.DensityUtils;

/**
 * A "sowing" block of the search results: left and right titles over a strip of book cards.
 */
public class SearchSowingBookView extends LinearLayout {

    public TextView leftTitleView;
    public TextView rightTitleView;
    public LinearLayout bookStrip;
    /**
     * Stored even when null, so it always matches the last bind.
     */
    public SowingBook sowingBook;

    public SearchSowingBookView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = DensityUtils.dip2px(context, 15);
        setPadding(pad, pad / 2, pad, pad / 2);
        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(HORIZONTAL);
        leftTitleView = BookListItemView.newText(context, 16, Color.parseColor("#333333"), 1);
        rightTitleView = BookListItemView.newText(context, 13, Color.parseColor("#999999"), 1);
        // Zero width with weight 1 lets the left title take all the free space and pushes the
        // right title to the end of the row.
        titles.addView(leftTitleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titles.addView(rightTitleView);
        addView(titles, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        bookStrip = new LinearLayout(context);
        bookStrip.setOrientation(HORIZONTAL);
        scroll.addView(bookStrip);
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void bindBook(SowingBook sowingBook) {
        this.sowingBook = sowingBook;
        // The strip is cleared before any null check, so a later bind never keeps old cards.
        bookStrip.removeAllViews();
        // A null book keeps the previous titles but shows an empty strip.
        if (sowingBook == null) {
            return;
        }
        leftTitleView.setText(sowingBook.getLeftTitle());
        rightTitleView.setText(sowingBook.getRightTitle());
        // With no book list the titles still show over an empty strip.
        if (sowingBook.getSowingBookInfos() == null) {
            return;
        }
        for (SowingBookInfo info : sowingBook.getSowingBookInfos()) {
            if (info == null) {
                continue;
            }
            SearchRecBookItemView cell = new SearchRecBookItemView(getContext());
            // Only bindBook is called, so the card's index and column fields keep their defaults.
            cell.bindBook(info.bookId, info.bookName, info.coverWap);
            bookStrip.addView(cell);
        }
    }
}
