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

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    static String pageText(ReaderActivity reader) {
        DzReaderLayout layout = reader.findViewById(com.dianzhong.dxks01.R.id.dzReaderLayout);
        LayoutPage page = layout.readerManager.getCurrentLayout();
        return page == null ? "" : page.getText();
    }

    /** Opens the book's detail page, taps its read button and waits for the reader (J14's start). */
    static ReaderActivity openReader(StartHarness harness, String bookId) throws Exception {
        // singletons a process keeps between tests in one JVM hold the previous test's app
        app.api.ApiRepository.instance = null;
        reader.core.ReaderSettings.instance = null;
        layout.LayoutManager.instance = null;
        harness.startServer();
        harness.pointAppAtServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("bookId", bookId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RuntimeEnvironment.getApplication().startActivity(intent);
        assertTrue(harness.runUntilFront(BookDetailActivity.class, 5000));
        BookDetailActivity detail = (BookDetailActivity) harness.current();
        assertTrue(harness.runUntil(() -> detail.getPresenter().getBookDetailInfo() != null, 8000));
        clickText(detail, "开始阅读");
        assertTrue(harness.runUntilFront(ReaderActivity.class, 8000));
        ReaderActivity reader = (ReaderActivity) harness.current();
        assertTrue(harness.runUntil(() -> pageText(reader).length() > 0, 8000));
        return reader;
    }

    static void clickText(android.app.Activity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    static void tap(View view, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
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
        for (int i = 0; i < 10 && !pageText(reader).startsWith("Ships came by"); i++) {
            tap(page, page.getWidth() - 10, page.getHeight() / 2);
            harness.runUntil(() -> pageText(reader).startsWith("Ships came by"), 1500);
        }
        assertTrue(pageText(reader), pageText(reader).startsWith("Ships came by"));
        // the progress is kept: the book's current chapter is the second
        harness.run(300);
        BookInfo book = BookDataStore.findBookByBookId(reader, "11000001");
        assertNotNull(book);
        assertEquals("1100000102", book.currentCatelogId);

        // a finger dragged to the right turns back, into the first chapter (its last page)
        long now = SystemClock.uptimeMillis();
        int y = page.getHeight() / 2;
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, y, 0));
        for (int x = 60; x <= 280; x += 40) {
            page.dispatchTouchEvent(MotionEvent.obtain(now, now + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 280, y, 0));
        assertTrue(harness.runUntil(() -> reader.getDocument() != null && "1100000101".equals(reader.getDocument().chapterId)
                && pageText(reader).contains("clean page"), 5000));
    }

    @Test
    public void opensFromShelf() throws Exception {
        app.api.ApiRepository.instance = null;
        reader.core.ReaderSettings.instance = null;
        layout.LayoutManager.instance = null;
        harness = new StartHarness(System.out);
        harness.startServer();
        harness.pointAppAtServer();
        harness.launch();
        assertTrue(harness.runUntilFront(com.tormedex.activity.GuideActivity.class, 8000));
        harness.current().findViewById(com.dianzhong.dxks01.R.id.manBook).performClick();
        assertTrue(harness.runUntilFront(com.tormedex.activity.Main2Activity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("The Lighthouse Ledger"), 10000));
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        harness.current().getWindow().getDecorView().findViewsWithText(found, "The Lighthouse Ledger", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue(harness.runUntilFront(ReaderActivity.class, 8000));
        ReaderActivity reader = (ReaderActivity) harness.current();
        assertTrue(harness.runUntil(() -> pageText(reader).startsWith("The island had one tree"), 8000));
    }
}
