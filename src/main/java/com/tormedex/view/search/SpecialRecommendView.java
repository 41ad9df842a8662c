/*
 * Shows one subject recommendation as a vertical block: a title row with a left and a right title,
 * above a sideways-scrolling strip of book cells. The constructor builds the whole layout once.
 * bindRecommend then only refills it, setting both titles and swapping the strip's cells. Because
 * of that split, a view can be rebound to another recommendation without rebuilding its rows.
 */
package com.tormedex.view.search;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.bean.search.SpecialRecommend;
import com.tormedex.bean.search.SpecialRecommendItem;
import com.tormedex.view.BookListItemView;

import app.common.DensityUtils;

/**
 * A special (subject) recommendation block of the search results: left and right titles over a
 * strip of book cards.
 */
public class SpecialRecommendView extends LinearLayout {

    public TextView leftTitleView;
    public TextView rightTitleView;
    public LinearLayout bookStrip;
    /**
     * The last recommendation passed to bindRecommend, kept even when that was null.
     */
    public SpecialRecommend recommend;

    public SpecialRecommendView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // pad / 2 is integer division, so an odd pad such as 45 gives 22 at the top and bottom and
        // 45 at the sides.
        int pad = DensityUtils.dip2px(context, 15);
        setPadding(pad, pad / 2, pad, pad / 2);
        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(HORIZONTAL);
        leftTitleView = BookListItemView.newText(context, 16, Color.parseColor("#333333"), 1);
        rightTitleView = BookListItemView.newText(context, 13, Color.parseColor("#999999"), 1);
        // Width 0 with weight 1 lets the left title take all the width the right title leaves, so
        // the right title sits at the row's end.
        titles.addView(leftTitleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titles.addView(rightTitleView);
        addView(titles, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        bookStrip = new LinearLayout(context);
        bookStrip.setOrientation(HORIZONTAL);
        // A HorizontalScrollView holds a single child, so the book cells go into bookStrip and not
        // into the scroll view itself.
        scroll.addView(bookStrip);
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void bindRecommend(SpecialRecommend recommend) {
        this.recommend = recommend;
        // Clearing first keeps a rebind from stacking cells on those of the previous
        // recommendation. It runs before the null check, so a null recommendation leaves an empty
        // strip while the titles keep their old text.
        bookStrip.removeAllViews();
        if (recommend == null) {
            return;
        }
        leftTitleView.setText(recommend.getLeft_title());
        rightTitleView.setText(recommend.getRight_title());
        // With no item list the titles are still shown, over an empty strip.
        if (recommend.getSubjectRecommend() == null) {
            return;
        }
        for (SpecialRecommendItem info : recommend.getSubjectRecommend()) {
            // Null entries are skipped, so the strip can hold fewer cells than the list has
            // entries.
            if (info == null) {
                continue;
            }
            SearchRecBookItemView cell = new SearchRecBookItemView(getContext());
            cell.bindBook(info.bookId, info.bookName, info.coverWap);
            bookStrip.addView(cell);
        }
    }
}
