/*
 * Horizontally scrolling strip of related books under an optional title read from the view's XML
 * attributes. bindBooks clears the strip, adds one RecommendBookView per entry with its index and
 * the shared detail bean, then scrolls back to the start so a rebind does not keep the old offset.
 */
package com.tormedex.view.bookdetail;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;

import java.util.List;

import app.common.ListUtils;

/**
 * 详情页相关书籍，横向滑动
 *
 */

public class DetailHorizonPeopleView extends LinearLayout {

    public LinearLayout contentLayout;

    public DetailHorizonPeopleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * bindBooks
     *
     * @param otherBooks      List<BookInfoResBeanInfo.OtherBook>
     * @param bookDetailBeann BookDetailInfoResBean
     */
    public void bindBooks(List<BookInfoResBeanInfo.OtherBook> otherBooks, BookDetailInfoResBean bookDetailBeann) {
        // Cleared first, so a null or empty list leaves the strip empty and returns before the
        // scroll reset.
        contentLayout.removeAllViews();
        if (ListUtils.isEmpty(otherBooks)) {
            return;
        }
        int size = otherBooks.size();
        for (int i = 0; i < size; i++) {
            BookInfoResBeanInfo.OtherBook otherBook = otherBooks.get(i);
            RecommendBookView recommendBookView = new RecommendBookView(getContext(), 4);
            recommendBookView.bindData(otherBook, i, bookDetailBeann);
            contentLayout.addView(recommendBookView);
        }
        // Resets the inner HorizontalScrollView's scroll offset.
        findViewById(R.id.hs_people_layout).scrollTo(0, 0);

    }


    public final void initView(Context context, AttributeSet attr) {
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_book_detail_people_horizon, this, true);
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hs_people_layout);
        // Fill viewport stretches the content row to the scroller's width when the books are
        // narrower than it.
        horizontalScrollView.setFillViewport(true);
        contentLayout = (LinearLayout) findViewById(R.id.ll_people_content);
        // Index 0 is the first attribute of this styleable; the array is recycled right after the
        // string is read, and an empty or missing title keeps whatever the layout sets.
        TypedArray typedArray = getContext().obtainStyledAttributes(attr, com.ishugui.R.styleable.DetailHorizonPeopleView, 0, 0);
        if (typedArray != null) {
            String title = typedArray.getString(0);
            typedArray.recycle();
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = (TextView) findViewById(R.id.textView_title);
                titleView.setText(title);
            }
        }
    }


}
