package com.tormedex.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.GuideActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.start.StartHarness;
import com.tormedex.view.shelf.ShelfListItemView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.BookDataStore;

/** J4: the shelf tab lists the stored books, opens one, marks updates on a pull, deletes in manage mode. */
@RunWith(RobolectricTestRunner.class)
public class ShelfTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void shelfListsOpensRefreshesAndDeletes() throws Exception {
        harness = new StartHarness(System.out);
        harness.startServer();
        harness.pointAppAtServer();
        harness.launch();
        assertTrue(harness.runUntilFront(GuideActivity.class, 8000));
        harness.current().findViewById(R.id.manBook).performClick();
        assertTrue(harness.runUntilFront(Main2Activity.class, 8000));
        Main2Activity main = (Main2Activity) harness.current();
        // the built-in books (J2) show on the shelf tab
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("The Lighthouse Ledger")
                && harness.screenTexts().contains("Copper Roads"), 10000));

        // a tap opens the book: its stored chapter in the reader, or else its detail page
        row(main, "11000001").performClick();
        // (a chapter not on disk is fetched first, so the page may start a moment later)
        for (int i = 0; i < 250 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        String page = opened.getComponent().getShortClassName();
        assertTrue(page, page.endsWith("ReaderActivity") || page.endsWith("AudioActivity") || page.endsWith("BookDetailActivity"));

        // pull to refresh: the server's shelf state (231) marks the updated book
        SwipeRefreshLayout refresh = main.findViewById(R.id.shelf_refresh);
        pull(refresh);
        assertTrue(refresh.isRefreshing());
        // the spinner's move-in animation ends in onRefresh; Robolectric draws no frames to end it
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertTrue(harness.runUntil(() -> stored("11000001") != null && stored("11000001").isUpdate == 2
                && !refresh.isRefreshing(), 10000));
        assertTrue(harness.runUntil(() -> "更新".equals(row(main, "11000001").statusView.getText().toString())
                && row(main, "11000001").statusView.isShown(), 4000));

        // a long press enters manage mode with that book selected; delete removes it from the store and the list
        row(main, "11000002").performLongClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.shelf_manage_bar).getVisibility());
        main.findViewById(R.id.tv_shelf_delete).performClick();
        harness.run(200);
        assertEquals(null, stored("11000002"));
        assertFalse(harness.screenTexts().contains("Copper Roads"));
        assertTrue(harness.screenTexts().contains("The Lighthouse Ledger"));
        assertEquals(View.GONE, main.findViewById(R.id.shelf_manage_bar).getVisibility());
    }

    private BookInfo stored(String bookId) {
        return BookDataStore.findBookByBookId(RuntimeEnvironment.getApplication(), bookId);
    }

    private static ShelfListItemView row(Main2Activity main, String bookId) {
        RecyclerView list = main.findViewById(R.id.shelf_recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof ShelfListItemView && bookId.equals(((ShelfListItemView) child).bookInfo.bookid)) {
                return (ShelfListItemView) child;
            }
        }
        throw new AssertionError("no row for " + bookId);
    }

    /** A finger drags the list down from its top and lets go. */
    static void pull(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 610; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 700, MotionEvent.ACTION_UP, 100, 610, 0));
    }
}
