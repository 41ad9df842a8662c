/*
 * Shows at most three recommended books in a vertical RecyclerView of RetainBookListItemView rows.
 * It has a "change" button that cycles the shown books through the full list and a quit button
 * that finishes the Activity. setBooks keeps the full list and builds the display list. Rotation
 * then overwrites each display slot in place. The adapter holds that same display list object, so
 * a single notifyDataSetChanged shows the new rows. setBooks must run before the change button is
 * used, because rotation needs the adapter and both lists.
 */
package com.tormedex.view.retain;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.QuitReCommandBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.base.AppState;

public class RetainLotBookView extends FrameLayout {
    public RecyclerView recyclerView;

    public BookAdapter adapter;

    /**
     * displayBooks is either the same object as allBooks (three books or fewer) or a new list
     * holding the first three.
     */
    public List<QuitReCommandBean.BookInfo> allBooks;
    public List<QuitReCommandBean.BookInfo> displayBooks;

    public RetainLotBookView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    /**
     * The adapter and layout manager are created on the first call only. Later calls just hand the
     * new list to the existing adapter.
     */
    private void setRecyclerViewData(List<QuitReCommandBean.BookInfo> displayBooks) {
        if (adapter == null) {
            adapter = new BookAdapter();

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }

        adapter.setBooks(displayBooks);
        adapter.notifyDataSetChanged();
    }

    public void setBooks(ArrayList<QuitReCommandBean.BookInfo> books) {
        this.allBooks = books;
        // With three books or fewer, rotation writes back into allBooks itself. Each slot then
        // receives the book already in it, so [A, B] stays [A, B].
        if (this.allBooks.size() <= 3) {
            this.displayBooks = allBooks;
        } else {
            this.displayBooks = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                displayBooks.add(i, allBooks.get(i));
            }
        }
        setRecyclerViewData(this.displayBooks);
    }

    /**
     * Fills the slots in order with the books that follow the last shown one, wrapping around. For
     * example, all = [A, B, C, D, E] and shown = [A, B, C]: the last index is 2, so the slots
     * become D (3), E (4) and A (0). The next press starts after A and gives [B, C, D].
     */
    public final void rotateDisplayBooks() {
        int index = findLastDisplayIndex();
        for (QuitReCommandBean.BookInfo book : displayBooks) {
            index = nextIndex(index);

            // The slot is found by indexOf, which returns the first equal element.
            int bookInfo = displayBooks.indexOf(book);
            displayBooks.set(bookInfo, allBooks.get(index));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Index in allBooks of the last shown book, or -1 if it is not found there.
     */
    public final int findLastDisplayIndex() {
        QuitReCommandBean.BookInfo last = this.displayBooks.get(this.displayBooks.size() - 1);
        return this.allBooks.indexOf(last);
    }

    /**
     * Moves past the end back to 0. A -1 input is returned unchanged.
     */
    public final int nextIndex(int index) {
        if (index == -1) {
            return -1;
        }
        int nextIndex = index + 1;
        if (nextIndex == allBooks.size()) {
            nextIndex = 0;
        }

        return nextIndex;
    }

    public final void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_retain_lot_book, this);

        recyclerView = view.findViewById(R.id.recycler_view);

        // The quit icon finishes the Activity first and then logs the cancel click.
        view.findViewById(R.id.iv_quit).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ((Activity) getContext()).finish();
                RetainLotBookView.this.trackCancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        view.findViewById(R.id.btn_change_quite_retain).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                RetainLotBookView.this.rotateDisplayBooks();
                RetainLotBookView.this.trackChange();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void trackCancel() {
        HashMap<String, String> map = new HashMap<>();
        map.put("lastReadBid", AppState.lastReadBookId);

        StatisticsManager.getInstance().logClick("ydqtctj", "qx", null, map, null);
        EventTracker2.reportAdClickSimple("点击", "阅读器退出推荐", "ydqtctj", "推荐3本书", "取消", "", "", "阅读器退出推荐");
    }

    /**
     * Uses the same page id as trackCancel and differs only in the click name and label.
     */
    public final void trackChange() {
        HashMap<String, String> map = new HashMap<>();
        map.put("lastReadBid", AppState.lastReadBookId);

        StatisticsManager.getInstance().logClick("ydqtctj", "hyh", null, map, null);
        EventTracker2.reportAdClickSimple("点击", "阅读器退出推荐", "ydqtctj", "推荐3本书", "换一换", "", "", "阅读器退出推荐");
    }

    /**
     * A fresh row view is created for each holder. Binding calls bindData, so every bind also
     * sends that row's exposure reports.
     */
    public class BookAdapter extends RecyclerView.Adapter<BookAdapter.BookViewHolder> {
        public List<QuitReCommandBean.BookInfo> books;

        @Override
        public void onBindViewHolder(BookViewHolder holder, int position) {
            RetainBookListItemView bookView = (RetainBookListItemView) holder.itemView;
            bookView.bindData(books.get(position), position);
        }

        @Override
        public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BookViewHolder(new RetainBookListItemView(parent.getContext()));
        }

        /**
         * Stores the reference rather than a copy, which is why in-place changes to displayBooks
         * appear after a notify.
         */
        public void setBooks(List<QuitReCommandBean.BookInfo> books) {
            this.books = books;
        }

        @Override
        public int getItemCount() {
            // Reports 0 rows until setBooks has been called.
            if (books != null) {
                return books.size();
            }
            return 0;
        }

        public class BookViewHolder extends RecyclerView.ViewHolder {

            public BookViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
