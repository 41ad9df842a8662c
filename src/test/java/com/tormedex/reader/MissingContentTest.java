/*
 * Checks that a chapter whose stored file has been emptied opens MissingContentActivity instead of
 * showing in the reader. It opens book 11000001 and waits until the prefetched second chapter's
 * catalogue entry counts as available. It then truncates that chapter's file, uses the menu's
 * next-chapter button, and expects the missing-content page to show that chapter's title.
 */
package com.tormedex.reader;

import static org.junit.Assert.assertTrue;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.reader.MissingContentActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

import app.common.BookDataStore;

/** J21: a chapter whose stored text was lost opens the "content missing" page, not the reader. */
@RunWith(RobolectricTestRunner.class)
public class MissingContentTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void emptiedChapterShowsMissingContent() throws Exception {
        harness = new StartHarness(System.out);
        ReaderActivity reader = ReadBookTest.openReader(harness, "11000001");
        // the next chapter is fetched ahead; then its stored text is lost (an emptied file)
        assertTrue(harness.runUntil(() -> {
            CatelogInfo next = BookDataStore.findCatelogByBookAndId(reader, "11000001", "1100000102");
            // The chapter must count as fetched before its file is emptied, so the test covers
            // lost text rather than a chapter never downloaded.
            return next != null && next.isAvailable(false);
        }, 8000));
        CatelogInfo next = BookDataStore.findCatelogByBookAndId(reader, "11000001", "1100000102");
        // A FileOutputStream opened without append truncates the file, so closing it at once
        // leaves zero bytes.
        new FileOutputStream(next.path).close();

        // The tap opens the menu that holds textView_nextChapter; run(400) lets it appear.
        ReadBookTest.tap(reader.findViewById(R.id.dzReaderLayout), 160, 235);
        harness.run(400);
        reader.findViewById(R.id.textView_nextChapter).performClick();
        assertTrue(harness.runUntilFront(MissingContentActivity.class, 8000));
        // The screen's texts are the failure message, so a mismatch shows what the page held.
        assertTrue(harness.screenTexts().toString(), harness.screenTexts().toString().contains("Chapter 2 The Register"));
    }
}
