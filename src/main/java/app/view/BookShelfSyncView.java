/*
 * Callbacks for syncing shelf books: refresh local and indexed lists with a message, report index
 * errors and selection changes, and announce each added, completed or deleted book.
 */
package app.view;

import app.model.BookSource;

import java.util.ArrayList;

import presenter.BaseView;

public interface BookShelfSyncView extends BaseView {
    void refreshLocalInfo(ArrayList<BookSource> tempSources, String message);

    void refreshIndexInfo(ArrayList<BookSource> tempSources, String message);

    void refreshSelectState();

    void refreshIndexError();

    void bookAdded(BookSource bookSource);

    void bookAddComplete(ArrayList<BookSource> data);

    void deleteBean(ArrayList<BookSource> list);
}
