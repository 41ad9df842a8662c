/*
 * Opens the app's main page, switches to the tab whose label is Discover, and waits until the
 * entries served for it appear on screen. The test then taps a book entry and checks that the book
 * detail page opens, carrying that book's id. openDiscover is static and takes the harness as an
 * argument, so VideoFlowTest reuses it as its starting point.
 */
package com.tormedex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** J45: the main page's Discover tab lists the server's entries; a book entry opens the book. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    /** Starts the app past the guide and opens the main page's Discover tab, once its entries show. */
    static Main2Activity openDiscover(StartHarness harness) throws Exception {
        // Clearing the shared repository instance keeps the instance from a previous test from
        // carrying over into this start.
        app.api.ApiRepository.instance = null;
        harness.openMain();
        Main2Activity main = (Main2Activity) harness.current();
        LinearLayout tabs = main.findViewById(R.id.main_tabs);
        // Every child of the tab bar is cast to TextView; only the one whose text equals Discover
        // is clicked.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("Discover".contentEquals(((TextView) tabs.getChildAt(i)).getText())) {
                tabs.getChildAt(i).performClick();
            }
        }
        // The tab now in front must carry the log id "fx".
        assertEquals("fx", main.getCurrentTabBean().logId);
        // Polls for up to 8000 ms; on failure, the message lists the texts that were on screen.
        assertTrue(harness.screenTexts().toString(), harness.runUntil(() -> harness.screenTexts().containsAll(Arrays.asList(
                "Book videos", "Ranks", "Categories", "The Orchard Letters", "Picked for you")), 8000));
        return main;
    }

    @Test
    public void discoverTabListsEntriesAndOpensTheBook() throws Exception {
        harness = new StartHarness(System.out);
        Main2Activity main = openDiscover(harness);
        ShareBookTest.click(main.getWindow().getDecorView(), "The Orchard Letters");
        assertTrue(harness.runUntilFront(BookDetailActivity.class, 8000));
        // The detail page receives the tapped book's id as the bookId extra.
        assertEquals("11000005", harness.current().getIntent().getStringExtra("bookId"));
    }
}
