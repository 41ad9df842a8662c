/*
 * Reuses the parent row's name, author, intro and cover views and fills them from a ClassifyBook
 * instead of the parent's own bean. The book is also kept as the view tag and in a field, together
 * with its index.
 */
package com.tormedex.view;

import android.content.Context;
import android.text.TextUtils;

import com.tormedex.bean.classify.ClassifyBook;

import app.common.ImageLoader;

/**
 * One book of the classify (filter) result list: cover, name, author and introduction.
 */
public class ClassifySingleBookView extends BookListItemView {

    public ClassifyBook classifyBook;
    public int index;

    public ClassifySingleBookView(Context context) {
        super(context, false);
    }

    public void bindData(ClassifyBook book, int index) {
        this.classifyBook = book;
        this.index = index;
        // The tag and fields are set before the null check, so a null book clears them but leaves
        // the old texts on screen.
        setTag(book);
        if (book == null) {
            return;
        }
        nameView.setText(book.getBook_name());
        String author = book.getAuthor();
        if (!TextUtils.isEmpty(book.getStatus_show())) {
            // The status is appended after the author with a middle dot; an empty status leaves
            // the author alone.
            author = author + " · " + book.getStatus_show();
        }
        authorView.setText(author);
        introView.setText(book.getIntroduction());
        ImageLoader.getInstance().loadImage(getContext(), coverView, book.getImg_url());
    }
}
