package com.tormedex.view.search;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.activity.search.SearchHotBlockBean;
import com.tormedex.activity.search.SearchSystemRecBean;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.view.BookListItemView;

import java.util.List;

import app.common.DensityUtils;
import app.presenter.SearchView;

/**
 * A recommended-books row of the search pages: its column title over a strip of book cards
 * (SearchRecBookItemView). Used for the system recommendation in the results and for the
 * recommended block on the hot-search page.
 */
public class SearchRecBookView extends LinearLayout {

    public TextView titleView;
    public LinearLayout bookStrip;
    public SearchView searchPresenter;
    public boolean haveSearchResult;
    public int position;

    public SearchRecBookView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = DensityUtils.dip2px(context, 15);
        setPadding(pad, pad / 2, pad, pad / 2);
        titleView = BookListItemView.newText(context, 16, Color.parseColor("#333333"), 1);
        addView(titleView);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        bookStrip = new LinearLayout(context);
        bookStrip.setOrientation(HORIZONTAL);
        scroll.addView(bookStrip);
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setSearchPresenter(SearchView searchPresenter) {
        this.searchPresenter = searchPresenter;
    }

    public void setHaveSearchResult(boolean haveSearchResult) {
        this.haveSearchResult = haveSearchResult;
    }

    /** The system recommendation of the search results: one book under the item's title. */
    public void bindData(SearchSystemRecBean bean, int position) {
        this.position = position;
        bookStrip.removeAllViews();
        if (bean == null) {
            return;
        }
        titleView.setText(bean.itemTitle);
        addBook(bean.detailInfoResBean, 0);
    }

    /** The recommended block of the hot-search page: its column name over its books. */
    public void bindData(SearchHotBlockBean bean, int position) {
        this.position = position;
        bookStrip.removeAllViews();
        if (bean == null) {
            return;
        }
        titleView.setText(bean.getColumnName());
        List<BookDetailInfoResBean> books = bean.recBooks;
        if (books == null) {
            return;
        }
        for (int i = 0; i < books.size(); i++) {
            addBook(books.get(i), i);
        }
    }

    public final void addBook(BookDetailInfoResBean book, int index) {
        if (book == null) {
            return;
        }
        SearchRecBookItemView cell = new SearchRecBookItemView(getContext());
        cell.setColumn_Pos(position);
        cell.setColumn_title(titleView.getText().toString());
        cell.setHaveSearchResult(haveSearchResult);
        cell.i(book, index);
        bookStrip.addView(cell);
    }
}
