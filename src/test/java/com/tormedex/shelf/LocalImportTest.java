/*
 * Tests of local book import. The first test mounts external storage, writes a UTF-8 .txt under
 * Books, and launches the app through the guide. It opens the shelf menu's last entry and waits
 * for the smart-import list to find exactly that file. It then checks the file, taps add, and
 * polls until the book and its first chapter are stored. The second test skips the UI and passes a
 * BookSource for a UTF-16LE file with a byte-order mark straight to BookInfoBuilder. It then
 * checks the chapters it splits out.
 */
package com.tormedex.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.GuideActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.UpLoadActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.start.StartHarness;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import app.common.BookDataStore;
import app.model.BookInfoBuilder;
import app.model.BookSource;

/** J6: the shelf's menu opens local import, which finds a .txt in the phone's folders and puts it on the shelf. */
@RunWith(RobolectricTestRunner.class)
public class LocalImportTest {

    /**
     * Created in each test and closed in tearDown.
     */
    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void importFindsATxtAndShelvesIt() throws Exception {
        // a phone with its storage mounted and a book file in a folder of it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The Books folder does not exist yet, hence mkdirs before the write.
        File book = new File(Environment.getExternalStorageDirectory(), "Books/Night Ferry.txt");
        book.getParentFile().mkdirs();
        // Two lines begin with a chapter heading, each followed by one line of text.
        Files.write(book.toPath(), "Chapter 1 The Pier\nThe ferry left at nine.\nChapter 2 The Crossing\nFog all the way.\n"
                .getBytes(StandardCharsets.UTF_8));
        harness = new StartHarness(System.out);
        harness.startServer();
        harness.pointAppAtServer();
        harness.launch();
        assertTrue(harness.runUntilFront(GuideActivity.class, 8000));
        harness.current().findViewById(R.id.manBook).performClick();
        assertTrue(harness.runUntilFront(Main2Activity.class, 8000));

        // the shelf title's menu: its last entry is local import
        harness.current().findViewById(R.id.tv_shelf_manage).performClick();
        // The latest popup is the menu that the click just opened.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        LinearLayout items = (LinearLayout) menu.getContentView();
        // This relies on local import being the menu's last child.
        items.getChildAt(items.getChildCount() - 1).performClick();
        assertTrue(harness.runUntilFront(UpLoadActivity.class, 8000));

        // the smart-import tab finds the file; it is checked and added
        ListView found = harness.current().findViewById(R.id.listView_index);
        // A count of exactly one shows the scan found this file and nothing else.
        assertTrue(harness.runUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1, 8000));
        // The short run gives the list time to lay out its rows before child 0 is taken.
        harness.run(100);
        // The tap checks the file's row; add then takes the checked files.
        found.performItemClick(found.getChildAt(0), 0, 0);
        harness.current().findViewById(R.id.upload_add).performClick();
        // the book is stored before its chapters: both come
        assertTrue(harness.runUntil(() -> stored(book.getAbsolutePath()) != null && BookDataStore.findFirstCatelog(
                RuntimeEnvironment.getApplication(), stored(book.getAbsolutePath()).bookid) != null, 8000));
        // Stored books from a file are found by the file's absolute path, as the polling above
        // does.
        BookInfo shelved = stored(book.getAbsolutePath());
        assertEquals("Night Ferry", shelved.bookname);
        // The same value 2 that the second test sets as BookSource.type for a local file.
        assertEquals(2, shelved.bookfrom);
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains(
                harness.current().getString(R.string.local_on_shelf)), 4000));
    }

    @Test
    public void importSplitsAUtf16TxtIntoChapters() throws Exception {
        // a book saved as "Unicode" (UTF-16LE with its byte-order mark), as Windows editors save it
        File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Night Ferry.txt");
        Files.write(book.toPath(), "\uFEFFChapter 1 The Pier\r\nThe ferry left at nine.\r\nChapter 2 The Crossing\r\nFog all the way.\r\n"
                .getBytes(StandardCharsets.UTF_16LE));
        harness = new StartHarness(System.out);
        BookSource source = new BookSource();
        // Type 2, with the absolute path as id and the file name with its extension as name,
        // matching what the UI import stores above.
        source.type = 2;
        source.id = book.getAbsolutePath();
        source.name = book.getName();
        // Called directly on the test thread. The harness is still created so that tearDown has
        // one to close.
        BookInfoBuilder.buildBookInfo(RuntimeEnvironment.getApplication(), source);
        java.util.ArrayList<CatelogInfo> chapters = BookDataStore.loadCatelogs(RuntimeEnvironment.getApplication(), source.id);
        assertEquals(2, chapters.size());
        // The name equals the heading without a trailing carriage return or mark, so the split
        // dropped both.
        assertEquals("Chapter 2 The Crossing", chapters.get(1).catelogname);
    }

    /**
     * Returns null when no book is stored under that id.
     */
    private static BookInfo stored(String bookId) {
        return BookDataStore.findBookByBookId(RuntimeEnvironment.getApplication(), bookId);
    }
}
