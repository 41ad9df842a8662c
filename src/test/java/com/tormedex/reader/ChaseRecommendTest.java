package com.tormedex.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.reader.ChaseRecommendActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.RewardDialog;

/**
 * J19: a chapter's end shows other books (322); "next chapter" on a book's last chapter opens the
 * chase page with the book the reader recommends (381) and books to read next (266); "换一本" shows
 * another (445); a chapter with a reading-reward box shows the boxes at its end, and the box opens (400);
 * 催更 on the serial book is kept (450), and the page reopened shows the count and the state (266).
 */
@RunWith(RobolectricTestRunner.class)
public class ChaseRecommendTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    private void nextChapter(ReaderActivity reader) {
        View page = reader.findViewById(R.id.dzReaderLayout);
        ReadBookTest.tap(page, page.getWidth() / 2, page.getHeight() / 2);
        harness.run(600);
        reader.findViewById(R.id.textView_nextChapter).performClick();
    }

    @Test
    public void lastChapterLeadsToChaseRecommend() throws Exception {
        harness = new StartHarness(System.out);
        java.io.File data = StartHarness.editData(StartHarness.copyOfData(), "steps.json", "\"chapterBoxAwards\": {", "\"chapterBoxAwards\": {\"2\": 15, ");
        ReaderActivity reader = ReadBookTest.openReader(harness, "11000005", data);
        // the first chapter's only page is its last: the block at its end lists the other text books
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("Readers of The Orchard Letters also read")
                && harness.screenTexts().contains("The Lighthouse Ledger") && harness.screenTexts().contains("Copper Roads"), 5000));
        nextChapter(reader);
        assertTrue(harness.runUntil(() -> ReadBookTest.pageText(reader).length() > 0
                && reader.getDocument() != null && reader.getDocument().chapterName.startsWith("Letter 2"), 8000));
        // a box of my own at chapter 2: its end shows the reading reward's boxes (322), the reached one opens (400)
        assertTrue(harness.runUntil(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog && ShadowDialog.getLatestDialog().isShowing(), 5000));
        RewardDialog boxes = (RewardDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, boxes.layoutMain.getChildCount());
        boxes.layoutMain.getChildAt(0).performClick();
        assertTrue(harness.runUntil(() -> "已领15看点".equals(((TextView) boxes.layoutMain.getChildAt(0).findViewById(R.id.tv_tips)).getText().toString()), 5000));
        boxes.dismiss();
        nextChapter(reader);
        assertTrue(harness.runUntilFront(ChaseRecommendActivity.class, 8000));
        // the book the reader recommends, above the other text books; 加入书架 marks it added
        com.tormedex.view.reader.ChaseRecommendSingleView single = com.tormedex.detail.DetailScreens.find(harness.current().getWindow().getDecorView(),
                com.tormedex.view.reader.ChaseRecommendSingleView.class);
        assertTrue(harness.runUntil(() -> single.isShown() && "The Lighthouse Ledger".equals(single.titleText.getText().toString())
                && java.util.Collections.frequency(harness.screenTexts(), "The Lighthouse Ledger") == 2, 8000));
        // with its readers and tags (381); the list's book with its readers and first chapter's opening (266)
        assertEquals("18200", single.numText.getText().toString());
        assertTrue(harness.screenTexts().toString(), harness.screenTexts().containsAll(java.util.Arrays.asList("sea", "18200人阅读",
                "The island had one tree, one house and one lamp, and Ines looked after all three.\nEvery evening she climbed the hundred and twelve steps, wiped the great lens with a soft cloth and lit the wick.\nThen she opened the ledger and wrote the date at the top of a clean page.")));
        single.addShelfText.performClick();
        assertTrue(harness.runUntil(() -> !single.addShelfText.isEnabled() && "已加入书架".equals(single.addShelfText.getText().toString()), 5000));
        // "换一本" on the list's single book shows the next one (445)
        ReadBookTest.clickText(harness.current(), "换一本");
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("Copper Roads")
                && java.util.Collections.frequency(harness.screenTexts(), "The Lighthouse Ledger") == 1, 5000));

        // 催更 on the serial book (450): the button turns to 已催更 and the count goes up
        com.tormedex.view.ChaseTopUrgeUpdateView urge = com.tormedex.detail.DetailScreens.find(harness.current().getWindow().getDecorView(),
                com.tormedex.view.ChaseTopUrgeUpdateView.class);
        assertTrue(harness.screenTexts().toString(), harness.screenTexts().contains("已有0位读者催更") && harness.screenTexts().contains("催更"));
        ReadBookTest.tap(urge.getChildAt(2));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("已有1位读者催更") && harness.screenTexts().contains("已催更"), 5000));
        assertEquals("催更成功，作者会尽快更新", String.valueOf(ShadowToast.getTextOfLatestToast()).trim());
        assertFalse(urge.getChildAt(2).isEnabled());
        // reopened, the page reads the count and the state again (266)
        harness.current().onBackPressed();
        assertTrue(harness.runUntilFront(ReaderActivity.class, 5000));
        harness.run(1600);
        nextChapter(reader);
        assertTrue(harness.runUntilFront(ChaseRecommendActivity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("已有1位读者催更") && harness.screenTexts().contains("已催更"), 8000));
        com.tormedex.view.ChaseTopUrgeUpdateView again = com.tormedex.detail.DetailScreens.find(harness.current().getWindow().getDecorView(),
                com.tormedex.view.ChaseTopUrgeUpdateView.class);
        assertTrue(again != urge && !again.getChildAt(2).isEnabled());
    }
}
