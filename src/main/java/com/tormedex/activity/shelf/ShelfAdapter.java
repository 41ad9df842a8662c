/*
 * Feeds the shelf books to a RecyclerView as two view types: one book row per BookInfo and a
 * closing add-book row. setBooks rebuilds the item list and always appends the add row.
 * setManaging changes a flag that is read at bind time, and getSelectedBooks collects the checked
 * books. Book rows get the shared book listener, and the add row gets the presenter.
 */
package com.tormedex.activity.shelf;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.shelf.BaseShelfView;
import com.tormedex.view.shelf.ShelfBottomListItemView;
import com.tormedex.view.shelf.ShelfListItemView;

import java.util.ArrayList;
import java.util.List;

import app.presenter.MainShelfPresenter;

/**
 * The shelf as a list: one row per shelf book, then the "add book" row. In manage mode the rows
 * show their check boxes and a tap selects instead of opening.
 */
public class ShelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** One row of the shelf: a book, or the add-book button at the end (bookInfo null). */
    public static class Item {
        public static final int TYPE_BOOK = 1;
        public static final int TYPE_ADD = 2;

        public final int type;
        /**
         * Null for the add-book row. Book rows hold the book object passed to setBooks.
         */
        public final BookInfo bookInfo;

        public Item(int type, BookInfo bookInfo) {
            this.type = type;
            this.bookInfo = bookInfo;
        }

        public boolean isBook() {
            return type == TYPE_BOOK;
        }
    }

    private final Context context;
    private final MainShelfPresenter presenter;
    private final BaseShelfView.OnShelfBookListener bookListener;
    /**
     * After any setBooks call, this list ends with exactly one TYPE_ADD item. Before the first
     * call it is empty, and the list shows nothing.
     */
    private final List<Item> items = new ArrayList<>();
    private boolean managing;

    public ShelfAdapter(Context context, MainShelfPresenter presenter, BaseShelfView.OnShelfBookListener bookListener) {
        this.context = context;
        this.presenter = presenter;
        this.bookListener = bookListener;
    }

    /** Replaces the books; the add-book row follows them. */
    public void setBooks(List<BookInfo> books) {
        items.clear();
        // A null or empty list leaves a shelf that holds only the add-book row, one item in total.
        if (books != null) {
            for (BookInfo book : books) {
                items.add(new Item(Item.TYPE_BOOK, book));
            }
        }
        // Appended after the loop so the add row is always last, whatever the book count.
        items.add(new Item(Item.TYPE_ADD, null));
        notifyDataSetChanged();
    }

    public void setManaging(boolean managing) {
        this.managing = managing;
        // Rebinds every row so each one picks up the new manage flag.
        notifyDataSetChanged();
    }

    /**
     * Reads each book's blnIsChecked flag, so the selection lives in the BookInfo objects rather
     * than in the adapter. The isBook test skips the add row and its null bookInfo.
     */
    public List<BookInfo> getSelectedBooks() {
        List<BookInfo> selected = new ArrayList<>();
        for (Item item : items) {
            if (item.isBook() && item.bookInfo.blnIsChecked) {
                selected.add(item.bookInfo);
            }
        }
        return selected;
    }

    @Override
    public int getItemViewType(int position) {
        // The item type doubles as the view type, which onCreateViewHolder compares against
        // Item.TYPE_BOOK.
        return items.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == Item.TYPE_BOOK) {
            ShelfListItemView itemView = new ShelfListItemView(context);
            itemView.setOnShelfBookListener(bookListener);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(itemView) {
            };
        }
        // Any view type other than TYPE_BOOK gets the add-book view.
        ShelfBottomListItemView addView = new ShelfBottomListItemView(context);
        addView.setMainShelfPresenter(presenter);
        addView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(addView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Item item = items.get(position);
        // The add-book row has nothing to bind.
        if (item.isBook()) {
            // The row's flag is true outside manage mode (it then opens the book on a tap).
            ((ShelfListItemView) holder.itemView).bindData(item.bookInfo, !managing, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
