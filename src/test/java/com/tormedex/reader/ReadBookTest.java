/*
 * Holds end-to-end reader tests for text books and the helpers other reader tests call. openReader
 * and openFromShelf clear three process-wide singletons, start the stub server on a data directory
 * and point the app at it. They then reach ReaderActivity either through BookDetailActivity's read
 * button or through the guide and the shelf tab, returning once the first page has text. clickText
 * and the two tap methods stand in for a user's input, longBookData writes a larger book into a
 * data copy, and parseChapterPage runs the EPUB plugin's parser on a temporary page.
 */
package com.tormedex.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.reader.widget.DzReaderLayout;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import app.common.BookDataStore;
import layout.LayoutPage;

/** J14: a text book opens from its detail page and from the shelf, its chapter comes from the server, pages turn on to the next chapter. */
@RunWith(RobolectricTestRunner.class)
public class ReadBookTest {

    /**
     * tearDown closes it unconditionally, so every test, even one that never uses it, must create
     * it first.
     */
    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    static String pageText(ReaderActivity reader) {
        DzReaderLayout layout = reader.findViewById(com.dianzhong.dxks01.R.id.dzReaderLayout);
        LayoutPage page = layout.readerManager.getCurrentLayout();
        // An empty string while no page is laid out lets callers poll length() or startsWith
        // without a null check.
        return page == null ? "" : page.getText();
    }

    /** Opens the book's detail page, taps its read button and waits for the reader (J14's start). */
    static ReaderActivity openReader(StartHarness harness, String bookId) throws Exception {
        // This overload serves the unedited data set; the three-argument one takes a copied or
        // edited directory.
        return openReader(harness, bookId, StartHarness.dataDir());
    }

    static ReaderActivity openReader(StartHarness harness, String bookId, java.io.File data) throws Exception {
        // singletons a process keeps between tests in one JVM hold the previous test's app
        app.api.ApiRepository.instance = null;
        reader.core.ReaderSettings.instance = null;
        layout.LayoutManager.instance = null;
        // The server comes up on the given data and the app is pointed at it before any activity
        // starts, so the detail page's first requests reach it.
        harness.startServer(data);
        harness.pointAppAtServer();
        // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on the Application
        // context, not on an Activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("bookId", bookId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RuntimeEnvironment.getApplication().startActivity(intent);
        assertTrue(harness.runUntilFront(BookDetailActivity.class, 5000));
        BookDetailActivity detail = (BookDetailActivity) harness.current();
        // The read button is looked up only after the presenter holds the book's detail info, that
        // is, once the page has loaded.
        assertTrue(harness.runUntil(() -> detail.getPresenter().getBookDetailInfo() != null, 8000));
        // Only the first-read label is tried; clickText fails if the app still holds progress for
        // the book and shows the other label.
        clickText(detail, "开始阅读");
        assertTrue(harness.runUntilFront(ReaderActivity.class, 8000));
        ReaderActivity reader = (ReaderActivity) harness.current();
        // Callers can read pageText at once, because this returns only after the first page has
        // text.
        assertTrue(harness.runUntil(() -> pageText(reader).length() > 0, 8000));
        return reader;
    }

    /**
     * A copy of the data with a book of one's own on the user's shelf: "The Salt Road Almanac"
     * (11000021), three chapters of several pages each.
     */
    static java.io.File longBookData() throws Exception {
        java.io.File data = StartHarness.copyOfData();
        // Each row holds the chapter name, the opening line (which gets a full stop) and a
        // sentence that paragraphs 2 to 30 repeat.
        String[][] chapters = {
            {"Chapter 1 The Weighing House", "Every grain of salt that left Merrow passed the weighing house first",
                "Old Pell kept the scales and trusted nobody with the brass weights, not even the mayor."},
            {"Chapter 2 Wagons at Dawn", "The wagons left before the gulls woke",
                "Tamsin rode the last one, counting milestones aloud so that the driver would not fall asleep."},
            {"Chapter 3 The Toll at Fennick Bridge", "At Fennick Bridge the toll had doubled overnight",
                "The keeper shrugged and pointed at a new sign that nobody in Merrow had ever seen."}};
        // The JSON is built by hand with no escaping, so none of these texts may contain a double
        // quote or a backslash.
        StringBuilder book = new StringBuilder("{\"bookId\": \"11000021\", \"bookName\": \"The Salt Road Almanac\", "
                + "\"author\": \"Iris Fenwold\", \"introduction\": \"Salt carters cross the marsh roads of Merrow.\", "
                + "\"format\": \"txt\", \"channel\": \"1\", \"categoryId\": \"101\", \"status\": \"1\", \"tags\": [\"road\"], "
                + "\"clickNum\": 700, \"score\": 8.0, \"updateTime\": \"2024-07-01 09:00:00\", \"chapters\": [");
        for (int c = 0; c < chapters.length; c++) {
            // Chapter ids are "110000210" followed by c + 1; for example, c = 0 gives 1100002101
            // and c = 2 gives 1100002103.
            book.append(c > 0 ? ", " : "").append("{\"chapterId\": \"110000210").append(c + 1).append("\", \"chapterName\": \"")
                    .append(chapters[c][0]).append("\", \"fee\": 0, \"text\": [");
            for (int p = 0; p < 30; p++) {
                // There are 30 paragraphs per chapter. p = 0 is the opening line; any later p is
                // "Part " + (p + 1) plus the chapter's sentence and the marsh sentence. For
                // example, p = 1 starts "Part 2. ".
                book.append(p > 0 ? ", " : "").append('"').append(p == 0 ? chapters[c][1] + "." : "Part " + (p + 1) + ". " + chapters[c][2]
                        + " The marsh lay flat and grey on either side of the road, and the wind carried the smell of the sea.").append('"');
            }
            book.append("]}");
        }
        book.append("]}");
        java.nio.file.Path books = data.toPath().resolve("books.json");
        String text = new String(java.nio.file.Files.readAllBytes(books), java.nio.charset.StandardCharsets.UTF_8);
        // The new book goes right after the first '[' in books.json, followed by a comma, so the
        // file must already list at least one book. quoteReplacement keeps any '$' or '\' in the
        // book's text from being read as a group reference.
        java.nio.file.Files.write(books, text.replaceFirst("\\[", "[" + java.util.regex.Matcher.quoteReplacement(book.toString()) + ",")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        java.nio.file.Path users = data.toPath().resolve("users.json");
        text = new String(java.nio.file.Files.readAllBytes(users), java.nio.charset.StandardCharsets.UTF_8);
        // Only this exact shelf text is replaced; if users.json spells the shelf differently, the
        // file is written back unchanged and the book is not shelved.
        java.nio.file.Files.write(users, text.replace("\"shelf\": [\"11000001\"]", "\"shelf\": [\"11000001\", \"11000021\"]")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return data;
    }

    static void clickText(android.app.Activity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // For TextViews, FIND_VIEWS_WITH_TEXT matches any text containing the search string,
        // ignoring case, so the first of several partial matches is the one clicked.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // If no view matches, get(0) throws IndexOutOfBoundsException. The matched view itself is
        // clicked, with no climb to a clickable parent as openFromShelf does.
        found.get(0).performClick();
    }

    static void tap(View view, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are in the view's own frame. DOWN and UP come at the same point, 50 ms apart
        // in event time, with no MOVE between them, so the view sees a tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger's tap on the view as it lies on the screen (DetailScreens.touch). */
    static void tap(View view) {
        com.tormedex.detail.DetailScreens.touch(view);
    }

    @Test
    public void opensFromDetailAndTurnsToNextChapter() throws Exception {
        harness = new StartHarness(System.out);
        ReaderActivity reader = openReader(harness, "11000001");
        assertTrue(harness.runUntil(() -> pageText(reader).startsWith("The island had one tree"), 8000));
        // the chapter opened: nothing said it failed
        assertNotEquals("章节打开失败", ShadowToast.getTextOfLatestToast());

        // taps on the right third turn pages until chapter 2's first words show
        View page = reader.findViewById(com.dianzhong.dxks01.R.id.dzReaderLayout);
        // This allows at most ten taps near the right edge, each waiting up to 1500 ms, so chapter
        // 1 of the default data must end within ten turns.
        for (int i = 0; i < 10 && !pageText(reader).startsWith("Ships came by"); i++) {
            tap(page, page.getWidth() - 10, page.getHeight() / 2);
            harness.runUntil(() -> pageText(reader).startsWith("Ships came by"), 1500);
        }
        assertTrue(pageText(reader), pageText(reader).startsWith("Ships came by"));
        // the progress is kept: the book's current chapter is the second
        harness.run(300);
        // The BookInfo is read from the app's own store after run(300) has given the save time.
        BookInfo book = BookDataStore.findBookByBookId(reader, "11000001");
        assertNotNull(book);
        assertEquals("1100000102", book.currentCatelogId);

        // a finger dragged to the right turns back, into the first chapter (its last page)
        long now = SystemClock.uptimeMillis();
        int y = page.getHeight() / 2;
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, y, 0));
        // MOVE events go to x = 60, 100, 140, 180, 220 and 260 (300 exceeds 280), each stamped now
        // + x. UP then lands at 280, a rightward drag of 240 pixels from the DOWN at 40.
        for (int x = 60; x <= 280; x += 40) {
            page.dispatchTouchEvent(MotionEvent.obtain(now, now + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 280, y, 0));
        // The backward turn lands on chapter 1's last page, which in the default data holds "clean
        // page".
        assertTrue(harness.runUntil(() -> reader.getDocument() != null && "1100000101".equals(reader.getDocument().chapterId)
                && pageText(reader).contains("clean page"), 5000));
    }

    /** Parses an EPUB chapter page (HTML) beside its style sheet, as the reader does when it opens it. */
    static layout.ParseInfo parseChapterPage(String html, String css) throws Exception {
        // The style sheet and the page share a fresh temporary directory, so the link's relative
        // href resolves beside the page.
        java.io.File dir = java.nio.file.Files.createTempDirectory("epub").toFile();
        java.nio.file.Files.write(new java.io.File(dir, "style.css").toPath(), css.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        java.io.File page = new java.io.File(dir, "chapter1.html");
        java.nio.file.Files.write(page.toPath(), ("<html><head><link rel=\"stylesheet\" href=\"style.css\"/></head><body>"
                + html + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        com.tormedex.reader.model.DzFile file = new com.tormedex.reader.model.DzFile();
        file.filePath = page.getPath();
        // Only filePath is set on the DzFile; the registry chooses a plugin for it, and that
        // plugin's parse returns the ParseInfo the tests read.
        return plugin.PluginRegistry.getPlugin(file, null).parse(file);
    }

    @Test
    public void chapterStillLoadingGivesItsStoredPosition() throws Exception {
        harness = new StartHarness(System.out);
        com.tormedex.reader.model.DzFile file = new com.tormedex.reader.model.DzFile();
        file.currentPos = 120;
        file.chapterCount = 3;
        // The file is given currentPos 120 and chapterCount 3; the snapshot must carry both values
        // over unchanged.
        com.tormedex.reader.model.DzFile snapshot = new layout.ChapterLayout(file).makeFileSnapshot();
        assertEquals(120, snapshot.currentPos);
        assertEquals(3, snapshot.chapterCount);
    }

    @Test
    public void chapterStyleSheetWithBracesOnTheirOwnLinesColoursItsHeading() throws Exception {
        harness = new StartHarness(System.out);
        // The selector, the opening brace and the closing brace each sit on their own line. The
        // heading is block 0, and its rule from CssCache must carry #aa0000 as the opaque ARGB
        // value 0xffaa0000.
        layout.ParseInfo info = parseChapterPage("<h1>The Pier</h1><p>The ferry left at nine.</p>", "h1\n{\n  color: #aa0000;\n}\n");
        css.CssRule rule = css.CssCache.getInstance().getRule(info.getBlock(0).ruleId);
        assertNotNull(rule);
        assertEquals(0xffaa0000, rule.color);
    }

    @Test
    public void chapterPageShowsACharacterWrittenAsANumberOutsideTheBasicPlane() throws Exception {
        harness = new StartHarness(System.out);
        // Code point 0x1F30A lies past U+FFFF, so Java stores it as a surrogate pair. 0x1F30A −
        // 0x10000 = 0xF30A; 0xD800 + (0xF30A >> 10) = 0xD83C and 0xDC00 + (0xF30A & 0x3FF) =
        // 0xDF0A.
        layout.ParseInfo info = parseChapterPage("<p>Fog &#x1F30A; all the way.</p>", "p {\n  color: #333333;\n}\n");
        StringBuilder text = new StringBuilder();
        // Joining every element's chars keeps the check independent of how the parser splits the
        // text into elements.
        for (int i = 0; i < info.getElementCount(); i++) {
            text.append(info.getElement(i).getChars());
        }
        assertTrue(text.toString(), text.toString().startsWith("Fog \uD83C\uDF0A all the way."));
    }

    /** Starts the app on the data, takes the guide's books and opens the named book from the shelf tab. */
    static ReaderActivity openFromShelf(StartHarness harness, java.io.File data, String bookName) throws Exception {
        app.api.ApiRepository.instance = null;
        reader.core.ReaderSettings.instance = null;
        layout.LayoutManager.instance = null;
        harness.startServer(data);
        harness.pointAppAtServer();
        // After launch the guide comes first; clicking manBook on it leads on to Main2Activity,
        // where the shelf list appears.
        harness.launch();
        assertTrue(harness.runUntilFront(com.tormedex.activity.GuideActivity.class, 8000));
        harness.current().findViewById(com.dianzhong.dxks01.R.id.manBook).performClick();
        assertTrue(harness.runUntilFront(com.tormedex.activity.Main2Activity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains(bookName), 10000));
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        harness.current().getWindow().getDecorView().findViewsWithText(found, bookName, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        // The found text view may not handle clicks itself, so the loop climbs to the nearest
        // ancestor with a click listener. Reaching the root without one would fail on the cast of
        // a non-View parent.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue(harness.runUntilFront(ReaderActivity.class, 8000));
        ReaderActivity reader = (ReaderActivity) harness.current();
        assertTrue(harness.runUntil(() -> pageText(reader).length() > 0, 8000));
        return reader;
    }

    @Test
    public void opensFromShelf() throws Exception {
        // an award of my own for the reading task, which opening the reader reports (223)
        java.io.File data = StartHarness.editData(StartHarness.copyOfData(), "steps.json", "\"taskAwards\": {", "\"taskAwards\": {\"3\": 12, ");
        harness = new StartHarness(System.out);
        ReaderActivity reader = openFromShelf(harness, data, "The Lighthouse Ledger");
        assertTrue(harness.runUntil(() -> pageText(reader).startsWith("The island had one tree"), 8000));
        assertTrue(harness.runUntil(() -> ShadowToast.showedToast("任务完成，获得12看点"), 8000));
    }
}
