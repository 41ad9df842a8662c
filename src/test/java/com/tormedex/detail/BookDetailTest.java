/*
 * Three Robolectric tests of a book's detail screen on a fixed 360x640 dp screen. The first edits
 * books.json in the data folder it opens so that The Orchard Letters joins channel 1. It then
 * walks the tag search, the other-books row, shelving, the chapter list and reading. The second
 * deletes the stored book while "继续阅读" shows and checks the reader still opens. The third checks
 * that the VIP tip row is gone and that no recorded statistics event has column "vipsell". Each
 * test builds its own harness, which tearDown closes.
 */
package com.tormedex.detail;

import static org.junit.Assert.assertTrue;

import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.detail.BookDetailChapterActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.start.StartHarness;
import com.tormedex.reader.widget.DzReaderLayout;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.common.BookDataStore;

/** J12: a book's detail from the store shows the server's book, shelves it, lists other books and chapters, and reads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BookDetailTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void detailShowsBookShelvesItListsChaptersAndReads() throws Exception {
        harness = new StartHarness(System.out);
        // The Orchard Letters (not on the shelf) joins channel 1, so it is one of Copper Roads' other books
        File data = StartHarness.copyOfData();
        Path books = data.toPath().resolve("books.json");
        // The first edit inserts "channel": "1" right after Lina Marsh's author field. The second
        // uses a lazy [\s\S]*? that can cross line breaks, and removes the first "channel": "2",
        // that follows that author, keeping the text before it through $1. The inserted "1" does
        // not match, so only the old channel 2 is dropped.
        Files.write(books, new String(Files.readAllBytes(books), StandardCharsets.UTF_8)
                .replace("\"author\": \"Lina Marsh\",", "\"author\": \"Lina Marsh\", \"channel\": \"1\",")
                .replaceFirst("(Lina Marsh[\\s\\S]*?)\"channel\": \"2\",", "$1").getBytes(StandardCharsets.UTF_8));
        DetailScreens.openFromStore(harness, data, "Copper Roads");
        assertTrue(harness.screenTexts().toString(), harness.screenTexts().containsAll(java.util.Arrays.asList(
                "作者：Devan Hollis", "The Lighthouse Ledger", "The washout chapter is the best part.")));

        // the book's tag shows in the tag row; a touch on it searches by that tag: the data's books that have it
        DetailScreens.touch(DetailScreens.find(DetailScreens.find(harness.current().getWindow().getDecorView(),
                com.tormedex.view.tips.TipFlowLayout.class), "trains"));
        assertTrue(harness.runUntilFront(com.tormedex.activity.search.SearchActivity.class, 8000));
        java.util.Set<String> tagged = new java.util.TreeSet<>();
        org.json.JSONArray all = new org.json.JSONArray(new String(Files.readAllBytes(books), StandardCharsets.UTF_8));
        for (int i = 0; i < all.length(); i++) {
            // Checking for the quoted "trains" matches the whole tag, not a longer tag that merely
            // contains the word.
            if (all.getJSONObject(i).getJSONArray("tags").toString().contains("\"trains\"")) {
                tagged.add(all.getJSONObject(i).getString("bookName"));
            }
        }
        android.support.v7.widget.RecyclerView results = ((com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout)
                harness.current().findViewById(com.dianzhong.dxks01.R.id.search_results)).getRecyclerView();
        // The shown titles are gathered from the laid-out CommenSingleBookView children only, so
        // every tagged book must be on screen for the sets to match. Using TreeSets ignores order.
        assertTrue(harness.runUntil(() -> {
            java.util.Set<String> shown = new java.util.TreeSet<>();
            for (int i = 0; i < results.getChildCount(); i++) {
                if (results.getChildAt(i) instanceof com.tormedex.view.CommenSingleBookView) {
                    shown.add(((com.tormedex.view.CommenSingleBookView) results.getChildAt(i)).titleText.getText().toString());
                }
            }
            // Requiring a non-empty expectation keeps an empty result list from matching an empty
            // set.
            return !tagged.isEmpty() && tagged.equals(shown);
        }, 8000));
        harness.current().finish();
        assertTrue(harness.runUntilFront(BookDetailActivity.class, 8000));

        // "都在看": the title, then a scrolling row of cells, each a cover with the name below it;
        // scrolled up to it, a finger's touch on the other book opens its own detail
        com.tormedex.view.bookdetail.DetailHorizonPeopleView people = DetailScreens.find(harness.current().getWindow().getDecorView(),
                com.tormedex.view.bookdetail.DetailHorizonPeopleView.class);
        android.view.View name = DetailScreens.find(people, "The Orchard Letters");
        // The name's grandparent is taken as the RecommendBookView cell; the cast fails if the
        // nesting differs.
        com.tormedex.view.bookdetail.RecommendBookView cell = (com.tormedex.view.bookdetail.RecommendBookView) name.getParent().getParent();
        assertTrue(cell.getParent() == people.contentLayout && people.contentLayout.getParent() instanceof android.widget.HorizontalScrollView);
        // A cover taller than it is wide, with the name's top at or below the cover's bottom,
        // means the name sits under the cover.
        assertTrue(cell.coverImage.getWidth() > 0 && cell.coverImage.getHeight() > cell.coverImage.getWidth()
                && name.getTop() >= cell.coverImage.getBottom());
        android.widget.ScrollView page = DetailScreens.find(harness.current().getWindow().getDecorView(), android.widget.ScrollView.class);
        android.graphics.Rect where = new android.graphics.Rect(0, 0, cell.getWidth(), cell.getHeight());
        // Converts the cell's bounds into the page ScrollView's coordinates.
        page.offsetDescendantRectToMyCoords(cell, where);
        // Scrolls so the cell's bottom meets the page's bottom edge. For example, a cell bottom at
        // 1500 in a page 600 high scrolls to 900. Without this, touch's on-window check fails for
        // a cell below the screen.
        page.scrollTo(0, where.bottom - page.getHeight());
        DetailScreens.touch(cell.changeLayout);
        // The front detail must be the other book, with bookId 11000005, and still offer "加入书架",
        // since it is not shelved yet.
        assertTrue(harness.runUntil(() -> harness.current() instanceof BookDetailActivity
                && "11000005".equals(harness.current().getIntent().getStringExtra("bookId"))
                && harness.screenTexts().contains("加入书架"), 8000));

        // on the shelf: stored as a shelved book, and the button says so
        DetailScreens.tap(harness, "加入书架");
        assertTrue(harness.runUntil(() -> {
            BookInfo book = BookDataStore.findBookByBookId(RuntimeEnvironment.getApplication(), "11000005");
            // The stored record must have isAddBook 2, the value this test takes as shelved, and
            // the button must have changed its text.
            return book != null && book.isAddBook == 2 && harness.screenTexts().contains("已在书架");
        }, 8000));

        // the chapter list shows the book's chapters; a chapter on the detail page opens the reader at it
        DetailScreens.tap(harness, "目录");
        assertTrue(harness.runUntilFront(BookDetailChapterActivity.class, 8000));
        // The chapter list fills after the screen opens, so the test waits for a chapter title.
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("Letter 2 Blossom"), 8000));
        harness.current().finish();
        assertTrue(harness.runUntilFront(BookDetailActivity.class, 8000));
        DetailScreens.tap(harness, "Letter 1 Spring");
        assertTrue(harness.runUntilFront(ReaderActivity.class, 8000));
        DzReaderLayout reader = harness.current().findViewById(com.dianzhong.dxks01.R.id.dzReaderLayout);
        // The reader is at the tapped chapter when its current layout's text starts with "Dear
        // Tomas".
        assertTrue(harness.runUntil(() -> reader.readerManager.getCurrentLayout() != null
                && reader.readerManager.getCurrentLayout().getText().startsWith("Dear Tomas"), 8000));
    }

    @Test
    public void continueReadingABookNoLongerStoredStartsReading() throws Exception {
        harness = new StartHarness(System.out);
        // This test makes no data edits and opens the dataDir folder.
        DetailScreens.openFromStore(harness, StartHarness.dataDir(), "Copper Roads");
        DetailScreens.tap(harness, "Chapter 1 The Contract");
        assertTrue(harness.runUntilFront(ReaderActivity.class, 8000));
        // Reading marks the stored book with hasRead 1, which is what makes the detail offer
        // "继续阅读" when it is launched again.
        assertTrue(harness.runUntil(() -> {
            BookInfo book = BookDataStore.findBookByBookId(RuntimeEnvironment.getApplication(), "11000002");
            return book != null && book.hasRead == 1;
        }, 8000));
        harness.current().finish();
        assertTrue(harness.runUntilFront(BookDetailActivity.class, 8000));
        BookDetailActivity.launch(harness.current(), "11000002");
        assertTrue(harness.runUntil(() -> harness.current() instanceof BookDetailActivity
                && harness.screenTexts().contains("继续阅读"), 8000));
        // the book is removed from the store while its detail shows "continue reading"
        BookDataStore.deleteBookById(RuntimeEnvironment.getApplication(), "11000002");
        DetailScreens.tap(harness, "继续阅读");
        assertTrue(harness.runUntilFront(ReaderActivity.class, 8000));
    }

    @Test
    public void detailWithoutVipTipsHidesTheVipRowAndReportsNoVipExposure() throws Exception {
        harness = new StartHarness(System.out);
        BookDetailActivity detail = DetailScreens.openFromStore(harness, StartHarness.copyOfData(), "Copper Roads");
        com.tormedex.view.bookdetail.DetailTopViewStyle8 top = DetailScreens.find(detail.getWindow().getDecorView(),
                com.tormedex.view.bookdetail.DetailTopViewStyle8.class);
        assertTrue(top.vipTipsLayout.getVisibility() == android.view.View.GONE);
        // Iterates over a new list, so the loop does not walk the manager's live events list while
        // it may change.
        for (java.util.Map<String, String> event : new java.util.ArrayList<>(app.analytics2.StatisticsManager.getInstance().events)) {
            assertTrue(event.toString(), !"vipsell".equals(event.get("column_id")));
        }
    }
}
