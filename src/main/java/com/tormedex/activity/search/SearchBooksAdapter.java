/*
 * Keeps the rows of the search books list and binds each one into a SearchBooksView created per
 * row. addItems either replaces or appends rows and then refreshes the whole list; the presenter
 * given to setSearchBooksPresenter is handed to each view at bind time, so it needs to be set
 * before the first bind to reach the rows.
 */
package com.tormedex.activity.search;

import app.presenter.CloudBookShelfPresenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.view.search.SearchBooksView;

import java.util.ArrayList;
import java.util.List;

public class SearchBooksAdapter extends RecyclerView.Adapter<SearchBooksAdapter.SearchBooksViewHolder> {

    private List<BookDetailInfoResBean> list;
    private CloudBookShelfPresenter mPresenter;

    public SearchBooksAdapter() {
        this.list = new ArrayList<>();
    }

    /**
     * isRefresh true clears first, so a refresh with an empty src leaves an empty list; src must
     * not be null, since addAll on ArrayList throws NullPointerException for a null collection.
     */
    public void addItems(List<BookDetailInfoResBean> src, boolean isRefresh) {
        if (isRefresh) {
            list.clear();
        }
        list.addAll(src);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setSearchBooksPresenter(CloudBookShelfPresenter presenter) {
        this.mPresenter = presenter;
    }


    @Override
    public void onBindViewHolder(SearchBooksViewHolder holder, int position) {
        // The bounds and null checks skip the bind instead of throwing, so a recycled view keeps
        // whatever it showed last.
        if (position < list.size()) {
            BookDetailInfoResBean bookDetailInfoResBean = list.get(position);
            if (bookDetailInfoResBean != null) {
                holder.bindData(bookDetailInfoResBean, position);
            }
        }
    }

    @Override
    public SearchBooksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchBooksViewHolder(new SearchBooksView(parent.getContext()));
    }


    public class SearchBooksViewHolder extends RecyclerView.ViewHolder {
        private SearchBooksView mShelfView;


        public SearchBooksViewHolder(View itemView) {
            super(itemView);
            mShelfView = (SearchBooksView) itemView;
        }

        public void bindData(BookDetailInfoResBean bookDetailInfoResBean, int position) {
            // Set on every bind because a recycled view can be attached to any holder.
            mShelfView.setSearchBooksPresenter(mPresenter);
            mShelfView.bindData(bookDetailInfoResBean, position);
        }

    }
}
