package app.shelf;

import android.content.Context;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;

import app.api.ApiRepository;
import app.common.BookDataStore;

/**
 * Brings a stored book's catalog up to date: asks the server for the book (277), stores the
 * chapters it does not have yet and the book's fresh details. While it runs the book is marked as
 * updating (isUpdate 3), so pages that wait for the catalog can tell; afterwards the mark is 1
 * (up to date), or the value it had before when the request failed.
 */
public class CatalogCheckTask implements Runnable {

    public static final int UPDATING = 3;
    public static final int UP_TO_DATE = 1;

    public final Context context;
    public final String bookId;

    public CatalogCheckTask(Context context, String bookId) {
        this.context = context;
        this.bookId = bookId;
    }

    @Override
    public void run() {
        BookInfo book = BookDataStore.findBookByBookId(context, bookId);
        if (book == null) {
            return;
        }
        int before = book.isUpdate;
        mark(UPDATING);
        boolean done = false;
        try {
            BookInfoResBeanInfo info = ApiRepository.getInstance(context).getBookInfo(bookId, 1);
            if (info != null && info.getBookInfoBean() != null && info.getBookInfoBean().getBookDetailInfoResBean() != null) {
                BookInfoResBeanInfo.BookInfoResBean bean = info.getBookInfoBean();
                boolean onShelf = book.isAddBook == 2;
                if (book.isComic()) {
                    done = ComicBookConverter.convert(context, bean.getComicChapters(), bean.getBookDetailInfoResBean(), onShelf, null) != null;
                } else {
                    done = BookConverter.convert(context, bean.getBookChapterBeanList(), bean.getBookDetailInfoResBean(), onShelf, null) != null;
                }
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        mark(done ? UP_TO_DATE : (before == UPDATING || before == 0 ? UP_TO_DATE : before));
    }

    private void mark(int isUpdate) {
        BookInfo mark = new BookInfo();
        mark.bookid = bookId;
        mark.isUpdate = isUpdate;
        BookDataStore.updateBook(context, mark);
    }
}
