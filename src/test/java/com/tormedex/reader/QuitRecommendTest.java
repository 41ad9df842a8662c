package com.tormedex.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.reader.ReaderQuitReCommandActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.BookDataStore;
import app.dialog.OrderRetainDialog;

/**
 * J19: leaving the reader of a book on the shelf shows a book to read next (430); "换一本" shows another (446), which opens to read.
 * J18: leaving the reader of a book with a free-reading offer (371) shows the retain dialog; its claim (198) shelves the book.
 */
@RunWith(RobolectricTestRunner.class)
public class QuitRecommendTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void leavingTheReaderRecommendsAnotherBook() throws Exception {
        app.api.ApiRepository.instance = null;
        reader.core.ReaderSettings.instance = null;
        layout.LayoutManager.instance = null;
        harness = new StartHarness(System.out);
        harness.startServer();
        harness.pointAppAtServer();
        harness.launch();
        assertTrue(harness.runUntilFront(com.tormedex.activity.GuideActivity.class, 8000));
        harness.current().findViewById(com.dianzhong.dxks01.R.id.manBook).performClick();
        assertTrue(harness.runUntilFront(Main2Activity.class, 8000));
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
        assertTrue(harness.runUntil(() -> ReadBookTest.pageText(reader).length() > 0, 8000));

        reader.onBackPressed();
        assertTrue(harness.runUntilFront(ReaderQuitReCommandActivity.class, 8000));
        // the other text book of the same channel first
        assertTrue(harness.runUntil(() -> harness.screenTexts().toString().contains("Copper Roads"), 5000));
        // with its first chapter to read
        assertTrue(harness.screenTexts().toString().contains("The letter said the rails would reach Ashford Pass"));
        ReadBookTest.clickText(harness.current(), "换一本");
        assertTrue(harness.runUntil(() -> harness.screenTexts().toString().contains("The Orchard Letters")
                && !harness.screenTexts().toString().contains("Copper Roads"), 5000));
        // read it: the reader opens at its first chapter
        ReadBookTest.clickText(harness.current(), "立即阅读");
        assertTrue(harness.runUntil(() -> harness.current() instanceof ReaderActivity && harness.current() != reader
                && ((ReaderActivity) harness.current()).getDocument() != null
                && "11000005".equals(((ReaderActivity) harness.current()).getDocument().bookId), 8000));

        // the data gives this book a free-reading offer (371's type-32 cell): leaving brings the retain
        // dialog with its time; a claim (198) shelves the book and marks it limited-free
        ReaderActivity orchard = (ReaderActivity) harness.current();
        assertTrue(harness.runUntil(() -> ReadBookTest.pageText(orchard).length() > 0 && orchard.OrderRetainDialogCanShow(), 8000));
        orchard.onBackPressed();
        assertTrue(harness.runUntil(() -> ShadowDialog.getLatestDialog() instanceof OrderRetainDialog && ShadowDialog.getLatestDialog().isShowing(), 5000));
        OrderRetainDialog retain = (OrderRetainDialog) ShadowDialog.getLatestDialog();
        assertEquals("30", ((TextView) retain.findViewById(R.id.tvTime)).getText().toString());
        harness.run(300); // the dialog's window lays out
        ReadBookTest.tap(retain.findViewById(R.id.ivGet));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), harness.runUntil(() -> "恭喜你,领取成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())) && !retain.isShowing(), 5000));
        assertTrue(harness.runUntil(() -> {
            BookInfo book = BookDataStore.findBookByBookId(orchard, "11000005");
            return book != null && book.isAddBook == 2 && book.marketStatus == 3;
        }, 5000));
        assertTrue(harness.current() == orchard && !orchard.isFinishing());
    }
}
