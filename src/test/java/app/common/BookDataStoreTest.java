/*
 * Writes a book and its chapters through BookDataStore into the content-provider database and
 * reads them back field by field, then checks a partial chapter update and two chapter counts.
 * setUp sets AppState's context and registers IssContentProvider under
 * BaseContentProvider.AUTHORITY only when nothing resolves that authority yet.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.base.AppState;
import com.iss.db.BaseContentProvider;
import com.iss.db.IssContentProvider;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The local database: a book with two chapters written through BookDataStore reads back the same. */
@RunWith(RobolectricTestRunner.class)
public class BookDataStoreTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppState.setAppContext(context);
        // The check keeps the provider from being registered a second time when the authority
        // already resolves.
        if (context.getPackageManager().resolveContentProvider(BaseContentProvider.AUTHORITY, 0) == null) {
            Robolectric.setupContentProvider(IssContentProvider.class, BaseContentProvider.AUTHORITY);
        }
    }

    @Test
    public void bookWithTwoChaptersReadsBack() {
        BookInfo book = new BookInfo();
        book.bookid = "11000001";
        book.bookname = "Book One";
        book.author = "Author";
        book.bookfrom = 1;
        book.format = 2;
        book.isAddBook = 2;
        book.marketStatus = 12;
        // time is stored as text and compared below as the same text.
        book.time = "1700000000000";
        book.currentCatelogId = "c1";
        BookDataStore.insertBook(context, book);

        List<CatelogInfo> chapters = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            CatelogInfo chapter = new CatelogInfo(book.bookid, "c" + i);
            chapter.catelogname = "Chapter " + i;
            chapter.isdownload = "1";
            chapter.ispay = "1";
            chapters.add(chapter);
        }
        // insertNewCatelogs reports success as a boolean, and both rows must go in for it to be
        // true.
        assertTrue(BookDataStore.insertNewCatelogs(context, chapters));

        BookInfo stored = BookDataStore.findBookByBookId(context, book.bookid);
        // Null here means the insert or the lookup by bookid failed.
        assertNotNull(stored);
        assertEquals("Book One", stored.bookname);
        assertEquals("Author", stored.author);
        assertEquals("c1", stored.currentCatelogId);
        assertEquals("1700000000000", stored.time);
        assertEquals(2, stored.format);
        assertTrue(stored.isVipBook());
        // loadShelfBooks must return exactly this one book.
        assertEquals(1, BookDataStore.loadShelfBooks(context).size());

        ArrayList<CatelogInfo> storedChapters = BookDataStore.loadCatelogs(context, book.bookid);
        assertEquals(2, storedChapters.size());
        // Chapters come back in the order inserted, and findNextCatelogById steps from c1 to c2.
        assertEquals("c1", storedChapters.get(0).catelogid);
        assertEquals("Chapter 2", storedChapters.get(1).catelogname);
        assertEquals("c2", BookDataStore.findNextCatelogById(context, book.bookid, "c1").catelogid);

        // a partial update writes only what it carries, and position 0 is written too
        CatelogInfo progress = new CatelogInfo(book.bookid, "c2");
        progress.currentPos = 0;
        progress.isread = "0";
        BookDataStore.updateCatelog(context, progress);
        // Reading the row again shows what the store kept, not the object passed to updateCatelog.
        CatelogInfo second = BookDataStore.findCatelogByBookAndId(context, book.bookid, "c2");
        assertEquals("0", second.isread);
        assertEquals("Chapter 2", second.catelogname);
        assertEquals(0L, second.currentPos);
    }

    @Test
    public void chapterCountsReadTheirColumn() {
        List<CatelogInfo> chapters = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            // Ids 1100000201 to 1100000203; the first two get isread "0" and the third "1".
            CatelogInfo chapter = new CatelogInfo("11000002", "110000020" + i);
            chapter.isread = i <= 2 ? "0" : "1";
            chapters.add(chapter);
        }
        assertTrue(BookDataStore.insertNewCatelogs(context, chapters));

        // second.id is the row id the store assigned on insert; taken with it, the distinct count
        // is 2 of the three rows.
        CatelogInfo second = BookDataStore.findCatelogByBookAndId(context, "11000002", "1100000202");
        assertEquals(2, BookDataStore.countDistinctCatelogs(context, "11000002", second.id));
        // isread "0" marks a read chapter: the count runs up to the last one read
        assertEquals(2, BookDataStore.countUnreadCatelogs(context, "11000002"));
    }
}
