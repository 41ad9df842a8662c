package com.tormedex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.GuideActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.database.bean.BookInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.common.AppPrefs;
import app.common.BookDataStore;

/** J2: the guide's gender choice puts that side's built-in books on the shelf and opens the main page. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void pickingBoyBooksFillsTheShelfAndOpensMain() throws Exception {
        harness = new StartHarness(System.out);
        harness.startServer();
        harness.pointAppAtServer();
        harness.launch();
        assertTrue(harness.runUntilFront(GuideActivity.class, 8000));

        harness.current().findViewById(R.id.manBook).performClick();

        assertTrue(harness.runUntilFront(Main2Activity.class, 8000));
        assertEquals(1, AppPrefs.getInstance().getPersonReadPref());
        // the server's built-in books for boys: the shelf's book and channel 1's first book
        assertTrue(harness.runUntil(() -> shelfIds().contains("11000001") && shelfIds().contains("11000002"), 10000));
    }

    private List<String> shelfIds() {
        List<String> ids = new ArrayList<>();
        for (BookInfo book : BookDataStore.loadShelfBooks(harness.current())) {
            ids.add(book.bookid);
        }
        return ids;
    }
}
