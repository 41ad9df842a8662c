/*
 * Builds a vertical book card in code: a fixed-size cover over a name of the same width. It is
 * filled either by bindData from a book bean or by bindBook from plain fields, and a tap opens the
 * detail page for the stored id. The column and search setters only record values on the card.
 */
package com.tormedex.view.search;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.view.BookListItemView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DensityUtils;
import app.common.ImageLoader;

/**
 * A recommended book card of the search pages: cover above, name below. A tap opens the book's
 * detail page. The search rows also use it as the cell of their book strips (bindBook).
 */
public class SearchRecBookItemView extends LinearLayout implements View.OnClickListener {

    public ImageView coverView;
    public TextView nameView;
    public String bookId;
    public boolean searchPage;
    public int columnPos;
    public String columnTitle;
    public boolean haveSearchResult;
    public int index;

    public SearchRecBookItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 6dp of padding on every side spaces neighbouring cards.
        int pad = DensityUtils.dip2px(context, 6);
        setPadding(pad, pad, pad, pad);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover is fixed at 72x96dp and CENTER_CROP, so covers of any shape fill the same box.
        addView(coverView, new LayoutParams(DensityUtils.dip2px(context, 72), DensityUtils.dip2px(context, 96)));
        nameView = BookListItemView.newText(context, 13, Color.parseColor("#333333"), 2);
        nameView.setGravity(Gravity.CENTER_HORIZONTAL);
        // The name is given the cover's 72dp width, so long names wrap under the cover instead of
        // widening the card.
        addView(nameView, new LayoutParams(DensityUtils.dip2px(context, 72), ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    public void setSearchPage(boolean searchPage) {
        this.searchPage = searchPage;
    }

    public void setColumn_Pos(int columnPos) {
        this.columnPos = columnPos;
    }

    public void setColumn_title(String columnTitle) {
        this.columnTitle = columnTitle;
    }

    public void setHaveSearchResult(boolean haveSearchResult) {
        this.haveSearchResult = haveSearchResult;
    }

    /**
     * Binds the book at index of its list.
     */
    public void bindData(BookDetailInfoResBean bean, int index) {
        // The index is stored before the null check, so a null bean still updates it while the
        // cover and name stay as they were.
        this.index = index;
        if (bean == null) {
            return;
        }
        bindBook(bean.bookId, bean.bookName, bean.coverWap);
    }

    /**
     * Used directly by cells whose data is not a BookDetailInfoResBean; a null id makes the card
     * open nothing when tapped.
     */
    public void bindBook(String bookId, String bookName, String coverUrl) {
        this.bookId = bookId;
        nameView.setText(bookName);
        ImageLoader.getInstance().loadImage(getContext(), coverView, coverUrl);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // An empty id skips the launch; tracking runs on every tap.
        if (!TextUtils.isEmpty(bookId)) {
            BookDetailActivity.launch(getContext(), bookId);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
