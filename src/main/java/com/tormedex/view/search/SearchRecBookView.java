package com.tormedex.view.search;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.activity.search.SearchHotBlockBean;
import com.tormedex.activity.search.SearchSystemRecBean;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.view.BookListItemView;

import java.util.Collections;
import java.util.List;

import app.common.DensityUtils;
import app.presenter.SearchView;
import app.search.SearchRecBookAdapter;

/**
 * A recommended-books row of the search pages: its column title over the book cards of the first
 * commit's SearchRecBookAdapter. Used for the system recommendation in the results and for the
 * recommended block on the hot-search page.
 */
public class SearchRecBookView extends LinearLayout {

    public TextView titleView;
    public RecyclerView bookList;
    public SearchRecBookAdapter adapter;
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
        bookList = new RecyclerView(context);
        bookList.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new SearchRecBookAdapter(context);
        bookList.setAdapter(adapter);
        addView(bookList, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setSearchPresenter(SearchView searchPresenter) {
        this.searchPresenter = searchPresenter;
    }

    public void setHaveSearchResult(boolean haveSearchResult) {
        this.haveSearchResult = haveSearchResult;
    }

    /** The system recommendation of the search results: one book under the item's title. */
    public void bindData(SearchSystemRecBean bean, int position) {
        if (bean != null) {
            bind(bean.itemTitle, Collections.singletonList(bean.detailInfoResBean), position);
        }
    }

    /** The recommended block of the hot-search page: its column name over its books. */
    public void bindData(SearchHotBlockBean bean, int position) {
        if (bean != null && bean.recBooks != null) {
            bind(bean.getColumnName(), bean.recBooks, position);
        }
    }

    /** The books go to SearchRecBookAdapter, four to a page. */
    public final void bind(String title, List<BookDetailInfoResBean> books, int position) {
        this.position = position;
        titleView.setText(title);
        adapter.setColumnPos(position);
        adapter.setColumnTitle(title);
        adapter.setHaveSearchResult(haveSearchResult);
        adapter.addItems(books);
    }
}
