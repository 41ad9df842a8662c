package app.presenter;

import android.app.Activity;
import android.view.View;

import com.tormedex.database.bean.BookInfo;

/**
 * What the shelf's items ask of the shelf screen: its Activity, the "add book" action and opening
 * a book (the cover view is where an open animation starts from).
 */
public interface MainShelfPresenter {

    Activity getActivity();

    void handleAddBook();

    void openBook(BookInfo bookInfo, View coverView);
}
