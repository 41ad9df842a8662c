/*
 * Covers reading a comic from two entry points, with helpers that ComicDownloadTest also uses.
 * comicData copies the server data and edits three files, so the comic is on the shelf, first in
 * the store channel and split into catalog blocks of two. openFromShelf starts the app on that
 * data and taps the shelf row, and shows polls until the reader's chapter, picture count, last
 * picture address and screen text all match. The tests move between chapters, meet a paid chapter
 * and the first-chapter boundary, and open chapters through the download page and the blocked
 * catalog.
 */
package com.tormedex.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.comic.ComicCatalogActivity;
import com.tormedex.activity.comic.ComicReaderActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.detail.ComicDetailChapterActivity;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.detail.DetailScreens;
import com.tormedex.start.StartHarness;
import com.tormedex.view.shelf.ShelfListItemView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.common.BookDataStore;

/** J22: a comic opens from the shelf or its detail page and shows its chapters' pictures from the server. */
@RunWith(RobolectricTestRunner.class)
public class ComicReadTest {

    /**
     * Chapter ids in these tests are this book id followed by two digits, and picture paths on the
     * server and on disk are built from it.
     */
    static final String COMIC = "11000003";

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
        // singletons a process keeps between tests in one JVM would hold this test's app
        app.comic.ComicPreloader.instance = null;
        app.api.ApiRepository.instance = null;
    }

    /** The data with the comic Paper Lanterns on the user's shelf and in the store's first channel. */
    static File comicData() throws Exception {
        File data = StartHarness.copyOfData();
        // Each edit is a file name, the exact text to find, and its replacement.
        for (String[] edit : new String[][]{{"users.json", "\"shelf\": [\"11000001\"]", "\"shelf\": [\"11000001\", \"" + COMIC + "\"]"},
                {"channels.json", "\"bookIds\": [\"11000002\", \"11000001\"", "\"bookIds\": [\"" + COMIC + "\", \"11000002\", \"11000001\""},
                {"books.json", "\"format\": \"comic\",", "\"format\": \"comic\", \"blockSize\": 2,"}}) {
            Path file = data.toPath().resolve(edit[0]);
            String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            // String.replace leaves unmatched text alone, so the assertion makes a changed data
            // file fail here rather than leave the edit silently undone.
            assertTrue(edit[0], text.contains(edit[1]));
            Files.write(file, text.replace(edit[1], edit[2]).getBytes(StandardCharsets.UTF_8));
        }
        return data;
    }

    /** Starts the app on the comic data and opens the comic from the shelf tab; the reader in front. */
    static ComicReaderActivity openFromShelf(StartHarness harness) throws Exception {
        harness.openMain(comicData());
        Main2Activity main = (Main2Activity) harness.current();
        // The shelf rows may not be built when the main page is current, so they are polled; the
        // failure message lists the screen texts.
        assertTrue(harness.screenTexts().toString(), harness.runUntil(() -> shelfRow(main) != null, 10000));
        shelfRow(main).performClick();
        assertTrue(harness.runUntilFront(ComicReaderActivity.class, 8000));
        return (ComicReaderActivity) harness.current();
    }

    private static View shelfRow(Main2Activity main) {
        RecyclerView list = main.findViewById(R.id.shelf_recycler);
        // If the shelf list is absent the loop stops at once and null is returned, so runUntil
        // keeps polling.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Rows without book info are skipped; only the comic's row matches.
            if (child instanceof ShelfListItemView && ((ShelfListItemView) child).bookInfo != null
                    && COMIC.equals(((ShelfListItemView) child).bookInfo.bookid)) {
                return child;
            }
        }
        return null;
    }

    /** The reader shows the chapter: its pictures, from the server's addresses, and its name. */
    static boolean shows(StartHarness harness, ComicReaderActivity reader, String chapterId, int pages, String name) {
        // The last picture's address ties the count to this chapter: chapter 1100000301 with 3
        // pages must end in /pic/11000003/1100000301/3.png.
        return harness.runUntil(() -> chapterId.equals(reader.catalogId) && reader.pics.size() == pages
                && reader.pics.get(pages - 1).picUrl.endsWith("/pic/" + COMIC + "/" + chapterId + "/" + pages + ".png")
                && harness.screenTexts().contains(name), 8000);
    }

    @Test
    public void shelfComicReadsNextAndPreviousChapters() throws Exception {
        harness = new StartHarness(System.out);
        ComicReaderActivity reader = openFromShelf(harness);
        assertTrue(harness.screenTexts().toString(), shows(harness, reader, "1100000301", 3, "Episode 1 Folding"));
        ListView pictures = DetailScreens.listOf(reader);
        // The list's adapter holds one entry per picture of the chapter.
        assertEquals(3, pictures.getAdapter().getCount());

        // the next chapter's pictures are read ahead (274) while the first one shows
        ComicCatalogInfo second = BookDataStore.findComicCatalog(RuntimeEnvironment.getApplication(), COMIC, "1100000302");
        // Chapter two's stored pictures are polled until all four are saved, before the reader
        // moves to it.
        assertTrue(harness.runUntil(() -> BookDataStore.loadComicPics(RuntimeEnvironment.getApplication(), second).size() == 4, 8000));

        DetailScreens.tap(harness, "下一章");
        assertTrue(shows(harness, reader, "1100000302", 4, "Episode 2 The Market"));
        // The stored book records the chapter now being read.
        assertEquals("1100000302", BookDataStore.findBookByBookId(RuntimeEnvironment.getApplication(), COMIC).currentCatelogId);

        // the third chapter costs: its order is answered unpaid, the second one stays
        DetailScreens.tap(harness, "下一章");
        assertTrue(harness.runUntil(() -> "unpaid".equals(ShadowToast.getTextOfLatestToast()), 8000));
        // The reader stays on chapter two, and nothing is stored for chapter three.
        assertEquals("1100000302", reader.catalogId);
        assertTrue(BookDataStore.loadComicPics(RuntimeEnvironment.getApplication(),
                BookDataStore.findComicCatalog(RuntimeEnvironment.getApplication(), COMIC, "1100000303")).isEmpty());

        DetailScreens.tap(harness, "上一章");
        assertTrue(shows(harness, reader, "1100000301", 3, "Episode 1 Folding"));
        // On the first chapter, going back again gives only a toast.
        DetailScreens.tap(harness, "上一章");
        assertTrue(harness.runUntil(() -> "已经是第一章了".equals(ShadowToast.getTextOfLatestToast()), 8000));
    }

    @Test
    public void detailPageDownloadsReadsAndItsCatalogOpensAChapter() throws Exception {
        harness = new StartHarness(System.out);
        // The store lists the comic because comicData put it first in the channel.
        DetailScreens.openFromStore(harness, comicData(), "Paper Lanterns");
        // the whole-book download of a comic is its batch download page
        DetailScreens.tap(harness, "下载全本");
        assertTrue(harness.runUntilFront(ComicCatalogActivity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("Episode 3 Night Festival"), 8000));
        // Finishing the download page returns to the detail page under it.
        harness.current().finish();
        assertTrue(harness.runUntilFront(BookDetailActivity.class, 8000));
        DetailScreens.tap(harness, "开始阅读");
        assertTrue(harness.runUntilFront(ComicReaderActivity.class, 8000));
        assertTrue(shows(harness, (ComicReaderActivity) harness.current(), "1100000301", 3, "Episode 1 Folding"));

        // the reader's catalog lists the server's chapters (276) in blocks of two; the first block
        // picked lists its chapters; a tap opens that chapter
        DetailScreens.tap(harness, "目录");
        assertTrue(harness.runUntilFront(ComicDetailChapterActivity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("Episode 3 Night Festival"), 8000));
        DetailScreens.tap(harness, "选择区段");
        ListView blocks = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.chapter_list);
        // Three chapters in blocks of two give two blocks: chapters one and two, then chapter
        // three.
        assertEquals(2, blocks.getAdapter().getCount());
        // Picking the first block replaces the list, so chapter three leaves the screen and
        // chapter two shows.
        blocks.performItemClick(blocks.getAdapter().getView(0, null, blocks), 0, 0);
        assertTrue(harness.runUntil(() -> !harness.screenTexts().contains("Episode 3 Night Festival")
                && harness.screenTexts().contains("Episode 2 The Market"), 8000));
        ListView chapters = DetailScreens.listOf(harness.current());
        // Position 1 in the first block is chapter two, which the reader then shows with its four
        // pictures.
        chapters.performItemClick(chapters.getChildAt(1), 1, 1);
        assertTrue(harness.runUntilFront(ComicReaderActivity.class, 8000));
        assertTrue(shows(harness, (ComicReaderActivity) harness.current(), "1100000302", 4, "Episode 2 The Market"));
    }
}
