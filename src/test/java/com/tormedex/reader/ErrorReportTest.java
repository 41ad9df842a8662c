/*
 * Drives the reader's error-report flow end to end: it opens book 11000001 through
 * ReadBookTest.openReader, taps the page centre, and opens the "more" popup and its feedback
 * entry. In the dialog that opens it picks the chapter-error option and confirms. It then waits
 * until the stub server has recorded exactly one report and checks that report's book, chapter and
 * error code. Last, it waits for the app's locally kept chapter-error list to empty.
 */
package com.tormedex.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.dianzhong.dxks01.R;
import com.google.gson.JsonObject;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.start.StartHarness;
import com.tormedex.view.reader.ReaderNewTitle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.common.BookDataStore;
import stubserver.ReaderCodes;

/** J21: the reader's "report an error" sends the chapter's error to the server (153). */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        // tearDown calls close unconditionally, so the test must assign the harness as its first
        // step.
        harness.close();
    }

    @Test
    public void chapterErrorReachesServer() throws Exception {
        harness = new StartHarness(System.out);
        ReaderActivity reader = ReadBookTest.openReader(harness, "11000001");
        View page = reader.findViewById(R.id.dzReaderLayout);
        // The centre tap brings up the reader's menu; run(400) lets it show before imageView_more
        // is clicked.
        ReadBookTest.tap(page, page.getWidth() / 2, page.getHeight() / 2);
        harness.run(400);
        reader.findViewById(R.id.imageView_more).performClick();
        ReaderNewTitle title = reader.findViewById(R.id.readerTitleView);
        title.morePopup.getContentView().findViewById(R.id.textView_feedback).performClick();
        // Under Robolectric this is the most recently created dialog, here the one the feedback
        // entry opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_chapter_error).performClick();
        dialog.findViewById(R.id.bt_done_dialog_error_report).performClick();

        // Requiring exactly one report, not just one or more, also catches a second send of the
        // same error.
        assertTrue(harness.runUntil(() -> ReaderCodes.reports().size() == 1, 5000));
        JsonObject report = ReaderCodes.reports().get(0).getAsJsonObject();
        assertEquals("11000001", report.get("bookId").getAsString());
        assertEquals("1100000101", report.get("chapterId").getAsString());
        assertEquals("1", report.get("errorCode").getAsString());
        // accepted by the server: the copy kept for a retry is gone
        assertTrue(harness.runUntil(() -> BookDataStore.loadChapterErrors(reader).isEmpty(), 3000));
    }
}
