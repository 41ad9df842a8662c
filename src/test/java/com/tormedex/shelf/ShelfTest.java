package com.tormedex.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.dianzhong.dxks01.R;
import com.google.gson.JsonObject;
import com.tormedex.activity.GuideActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.reader.ReaderQuitReCommandActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.start.StartHarness;
import com.tormedex.view.ActionImageCellView;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.view.shelf.ShelfListItemView;
import com.tormedex.view.shelf.shelfrcb.ShelfRcbItemView;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.AppPrefs;
import app.common.BookDataStore;
import stubserver.StubServer;

/**
 * J4: the shelf tab lists the stored books, opens one and finds it there on coming back, marks updates on a pull, leaves the
 * user's books out of the recommend strip after the stand-in restarts, deletes in manage mode.
 */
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
        // of my own: the user read Copper Roads elsewhere (a cloud record), and it is a built-in book
        java.io.File data = StartHarness.editData(StartHarness.copyOfData(), "users.json", "\"reads\": [\"11000005\"]", "\"reads\": [\"11000002\"]");
        harness.startServer(data);
        harness.pointAppAtServer();
        harness.launch();
        assertTrue(harness.runUntilFront(GuideActivity.class, 8000));
        harness.current().findViewById(R.id.manBook).performClick();
        assertTrue(harness.runUntilFront(Main2Activity.class, 8000));
        Main2Activity main = (Main2Activity) harness.current();
        // the built-in books (J2) show on the shelf tab
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("The Lighthouse Ledger")
                && harness.screenTexts().contains("Copper Roads"), 10000));
        // the shelf asks 231 as it opens: its gift cell (shelf.json) shows above the books in the first commit's CommonCellView
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("A gift for new readers"), 8000));
        // the hot strip's picture (the top operation) keeps its proportion in its row, inside the window
        RecyclerView hot = main.findViewById(R.id.recyclerView_hot);
        assertTrue(harness.runUntil(() -> hot.getChildCount() > 0 && !hot.isLayoutRequested()
                && ((ActionImageCellView) hot.getChildAt(0)).imageView.getDrawable() instanceof BitmapDrawable, 8000));
        assertTrue(hot.getChildAt(0).getRight() <= hot.getWidth());

        // a tap opens the book in the reader; back on the shelf, the book is still there (372: no turn)
        row(main, "11000001").performClick();
        assertTrue(harness.runUntilFront(ReaderActivity.class, 8000));
        assertTrue(harness.runUntil(() -> AppPrefs.getInstance().getBookTurnZiyouStatus("11000001") > 1, 8000));
        harness.current().onBackPressed();
        assertTrue(harness.runUntilFront(ReaderQuitReCommandActivity.class, 8000));
        harness.current().onBackPressed();
        assertTrue(harness.runUntilFront(Main2Activity.class, 8000));
        Main2Activity shelf = (Main2Activity) harness.current();
        assertEquals("11000001", row(shelf, "11000001").bookInfo.bookid);

        // the server gets a new chapter of the book; pull to refresh: the shelf state (231) marks it
        JsonObject chapter = new JsonObject();
        chapter.addProperty("chapterId", "1100000199");
        chapter.addProperty("chapterName", "Chapter 4 The New Lamp");
        StubServer.getStore().book("11000001").getAsJsonArray("chapters").add(chapter);
        SwipeRefreshLayout refresh = shelf.findViewById(R.id.shelf_refresh);
        pull(refresh);
        assertTrue(refresh.isRefreshing());
        // the spinner's move-in animation ends in onRefresh; Robolectric draws no frames to end it
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertTrue(harness.runUntil(() -> stored("11000001") != null && stored("11000001").isUpdate == 2
                && !refresh.isRefreshing(), 10000));
        assertTrue(harness.runUntil(() -> "更新".equals(row(shelf, "11000001").statusView.getText().toString())
                && row(shelf, "11000001").statusView.isShown(), 4000));

        // the stand-in restarts and no longer knows what it sent: the recommend strip (231) still
        // leaves out the user's books it knows, on its shelf or in the cloud records
        StubServer.stop();
        StubServer.start(harness.port(), data);
        pull(refresh);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertTrue(harness.runUntil(() -> !refresh.isRefreshing() && stripTexts(shelf).contains("The Orchard Letters"), 10000));
        assertFalse(stripTexts(shelf), stripTexts(shelf).contains("Copper Roads") || stripTexts(shelf).contains("The Lighthouse Ledger"));

        // a long press enters manage mode with that book selected; delete removes it from the store and the list
        row(shelf, "11000002").performLongClick();
        assertEquals(View.VISIBLE, shelf.findViewById(R.id.shelf_manage_bar).getVisibility());
        shelf.findViewById(R.id.tv_shelf_delete).performClick();
        harness.run(200);
        assertEquals(null, stored("11000002"));
        assertFalse(rowTexts(shelf).contains("Copper Roads"));
        assertTrue(rowTexts(shelf).contains("The Lighthouse Ledger"));
        assertEquals(View.GONE, shelf.findViewById(R.id.shelf_manage_bar).getVisibility());
    }

    @Test
    public void pullToRefreshOfflineStopsTheSpinner() throws Exception {
        harness = new StartHarness(System.out);
        Main2Activity shelf = harness.openMain();
        SwipeRefreshLayout refresh = shelf.findViewById(R.id.shelf_refresh);
        assertTrue(harness.runUntil(() -> !refresh.isRefreshing() && harness.screenTexts().contains("A gift for new readers"), 8000));
        harness.pointAppAtNoServer();
        pull(refresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertTrue(refresh.isRefreshing());
        assertTrue(harness.runUntil(() -> !refresh.isRefreshing(), 10000));
    }

    @Test
    public void pooledRecommendCardShowsNoTagsOfTheBookBefore() throws Exception {
        harness = new StartHarness(System.out);
        ShelfRcbItemView card = new ShelfRcbItemView(RuntimeEnvironment.getApplication());
        card.bind(new BookDetailInfoResBean().parseJSON(new JSONObject("{\"bookId\": \"11000001\", \"tag_list\": [\"mystery\", \"sea\"]}")), 0);
        // the pager takes the card from its pool for a free book with no tags
        card.bind(new BookDetailInfoResBean().parseJSON(new JSONObject("{\"bookId\": \"11000002\", \"marketStatus\": 3}")), 1);
        assertEquals(View.GONE, card.marks[1].getVisibility());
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

    /** The names in the shelf's rows (the recommend strip below them may name other books). */
    private static String rowTexts(Main2Activity main) {
        RecyclerView list = main.findViewById(R.id.shelf_recycler);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof ShelfListItemView) {
                names.append(((ShelfListItemView) list.getChildAt(i)).bookInfo.bookname).append('\n');
            }
        }
        return names.toString();
    }

    /** The names in the recommend strip below the shelf's rows. */
    private static String stripTexts(Main2Activity main) {
        android.view.ViewGroup strip = main.findViewById(R.id.shelf_recommend);
        StringBuilder names = new StringBuilder();
        for (int i = 0; strip.isShown() && i < strip.getChildCount(); i++) {
            if (strip.getChildAt(i) instanceof com.tormedex.view.shelf.ShelfListItemDetailView) {
                names.append(((com.tormedex.view.shelf.ShelfListItemDetailView) strip.getChildAt(i)).nameView.getText()).append('\n');
            }
        }
        return names.toString();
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
