/*
 * Backs a ListView of books with one PersonSwitchView per book, showing the book's name and a
 * toggle for its payment reminder. Flipping the toggle writes the new state in three places. It
 * goes to a fresh BookInfo saved through BookDataStore, to the in-memory book so that later
 * rebinding matches, and to the book's auto-order flag in AppPrefs.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.common.AppPrefs;
import app.common.BookDataStore;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.person.PersonSwitchView;
import com.tormedex.view.person.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public class PayRemindAdapter extends BaseAdapter {
    public Context context;
    public List<BookInfo> books;

    public PayRemindAdapter(Context context) {
        this.context = context;
        books = new ArrayList<>();
    }

    /**
     * Null or empty input adds no rows. The method sends no change notification, so the list only
     * updates once notifyDataSetChanged is called.
     */
    public void replaceBooks(List<BookInfo> books, boolean clear) {
        if (clear) {
            this.books.clear();
        }
        if (books!=null && books.size()>0) {
            this.books.addAll(books);
        }
    }

    @Override
    public int getCount() {
        return (books == null) ? 0 : books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonSwitchView personSwitchView;
        // Recycled rows are reused as they are, so convertView must be a PersonSwitchView made by
        // this adapter.
        if (convertView == null) {
            personSwitchView = new PersonSwitchView(context);
        } else {
            personSwitchView = (PersonSwitchView) convertView;
        }
        personSwitchView.setIconVisible(View.GONE);
        if (position < books.size()) {
            final BookInfo book = books.get(position);
            if (book != null) {
                personSwitchView.setTitle(book.bookname);
                // A payRemind of 1 shows the toggle off, and any other value, including 2 or the
                // default 0, shows it on.
                if (book.payRemind == 1) {
                    personSwitchView.setToggleOff();
                } else {
                    personSwitchView.setToggleOn();
                }
                // A new listener is set on every getView call, so a recycled view acts on the book
                // at its current position, not the one it showed before.
                personSwitchView.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
                    @Override
                    public void onToggle(boolean on) {
                        // Turning the toggle off stores 1 in both confirmStatus and payRemind and
                        // enables auto-order. Turning it on stores 2 and disables auto-order. The
                        // update object sets only bookid and these two status fields.
                        if (!on) {
                            BookInfo info = new BookInfo();
                            info.bookid = book.bookid;
                            info.confirmStatus = 1;
                            info.payRemind = 1;
                            BookDataStore.updateBook(context, info);
                            book.confirmStatus = 1;
                            book.payRemind = 1;
                            AppPrefs.getInstance().setAutoOrderFor(book.bookid, true);
                        } else {
                            BookInfo info = new BookInfo();
                            info.bookid = book.bookid;
                            info.confirmStatus = 2;
                            info.payRemind = 2;
                            BookDataStore.updateBook(context, info);
                            book.confirmStatus = 2;
                            book.payRemind = 2;
                            AppPrefs.getInstance().setAutoOrderFor(book.bookid, false);
                        }
                    }
                });
            }
        }
        return personSwitchView;
    }

}
