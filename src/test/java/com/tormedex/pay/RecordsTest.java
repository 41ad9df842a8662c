/*
 * Each test copies the test data, edits the user's JSON in that copy and opens the app on it
 * through a StartHarness. It then walks the account pages and checks what the screen shows. The
 * harness is created fresh in each test and closed by tearDown. The consume record has three
 * levels: books, then a book's orders, then an order's chapters. clickRow taps rows on whichever
 * level is in front, because the first level is a ListView while later levels put a RecyclerView
 * inside their content view.
 */
package com.tormedex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.person.ConsumeBookSumActivity;
import com.tormedex.activity.person.ConsumeSecondActivity;
import com.tormedex.activity.person.ConsumeThirdActivity;
import com.tormedex.activity.person.PersonAccountActivity;
import com.tormedex.activity.person.RechargeRecordActivity;
import com.tormedex.activity.person.UserRightsActivity;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.start.StartHarness;
import com.tormedex.view.ConsumeSecondView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * J27: my account shows the balance and opens recharge, the recharge record, the consume record
 * and the level page; the recharge record, the three levels of the consume record and the user's
 * rights show what the server holds for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /**
     * Assigned at the start of every test; clickRow and tearDown reach the current page through
     * it.
     */
    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void rechargeAndConsumeRecords() throws Exception {
        // a user with a balance and a history: one recharge, two orders on one book
        File data = StartHarness.copyOfData();
        // The file is edited in place in the copy, so the shared test data stays untouched.
        File users = new File(data, "users.json");
        String text = new String(Files.readAllBytes(users.toPath()), StandardCharsets.UTF_8);
        // String.replace silently changes nothing if the exact text is missing, so the copy must
        // hold this key order and spacing for the balance of 2960 plus 40 awarded to show.
        text = text.replace("\"balance\": 0, \"award\": 0", "\"balance\": 2960, \"award\": 40");
        // Inserted just before the activeCodes key so the JSON stays valid: one recharge, and two
        // orders on one book, the first covering two chapters.
        text = text.replace("\"activeCodes\"", "\"recharges\": [{\"title\": \"WeChat Pay 30元\", \"coins\": 3000, \"time\": \"2026-01-02 10:00\"}],"
                + " \"consumes\": [{\"consumeId\": \"c1\", \"bookId\": \"11000002\", \"chapterIds\": [\"1100000203\", \"1100000204\"], \"time\": \"2026-01-03 09:00\"},"
                + " {\"consumeId\": \"c2\", \"bookId\": \"11000002\", \"chapterIds\": [\"1100000205\"], \"time\": \"2026-01-04 09:00\"}], \"activeCodes\"");
        Files.write(users.toPath(), text.getBytes(StandardCharsets.UTF_8));
        harness = new StartHarness(System.out);
        harness.openMain(data);

        PersonAccountActivity.launch(harness.current());
        assertTrue(harness.runUntilFront(PersonAccountActivity.class, 8000));
        // The balance row joins balance and award with two spaces, e.g. 2960 and 40 become "2960看点
        // 40赠送看点".
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("2960看点  40赠送看点"), 8000));
        // Kept so later clicks go to this same instance after each child page is finished.
        PersonAccountActivity account = (PersonAccountActivity) harness.current();

        account.findViewById(R.id.textview_click).performClick();
        assertTrue(harness.runUntilFront(RechargeListActivity.class, 8000));
        // Finishing the child returns to the account page, which is checked before the next tap so
        // no tap lands on the wrong page.
        harness.current().finish();
        assertTrue(harness.runUntilFront(PersonAccountActivity.class, 8000));
        account.findViewById(R.id.person_level).performClick();
        assertTrue(harness.runUntilFront(CenterDetailActivity.class, 8000));
        harness.current().finish();
        assertTrue(harness.runUntilFront(PersonAccountActivity.class, 8000));

        account.findViewById(R.id.person_recharge_record).performClick();
        assertTrue(harness.runUntilFront(RechargeRecordActivity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("WeChat Pay 30元"), 8000));
        // A record row joins the coins and the time with four spaces.
        assertTrue(harness.screenTexts().contains("3000看点    2026-01-02 10:00"));
        harness.current().finish();
        assertTrue(harness.runUntilFront(PersonAccountActivity.class, 8000));

        account.findViewById(R.id.person_consume_record).performClick();
        assertTrue(harness.runUntilFront(ConsumeBookSumActivity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("Copper Roads"), 8000));
        // The book row shows the total of both orders, 90, with the time of the later order.
        assertTrue(harness.screenTexts().contains("90看点    2026-01-04 09:00"));
        clickRow(0);
        assertTrue(harness.runUntilFront(ConsumeSecondActivity.class, 8000));
        // An order of several chapters is titled by its first chapter plus "等2章"; this order shows
        // 60 as its cost.
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("Chapter 3 Surveyors 等2章"), 8000));
        assertTrue(harness.screenTexts().containsAll(java.util.Arrays.asList("Chapter 5 Ashford Pass", "60看点", "2026-01-03 09:00")));
        // Row 1 is the two-chapter order, so its third level lists both of its chapters.
        clickRow(1);
        assertTrue(harness.runUntilFront(ConsumeThirdActivity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("Chapter 4 The Washout"), 8000));
        assertTrue(harness.screenTexts().contains("Chapter 3 Surveyors"));
    }

    @Test
    public void consumeSecondLevelDrawsNoLineUnderItsLastRow() throws Exception {
        // Two one-chapter orders on the same book give the second level exactly two rows.
        File data = StartHarness.editData(StartHarness.copyOfData(), "users.json", "\"activeCodes\"",
                "\"consumes\": [{\"consumeId\": \"c1\", \"bookId\": \"11000002\", \"chapterIds\": [\"1100000203\"], \"time\": \"2026-01-03 09:00\"},"
                + " {\"consumeId\": \"c2\", \"bookId\": \"11000002\", \"chapterIds\": [\"1100000205\"], \"time\": \"2026-01-04 09:00\"}], \"activeCodes\"");
        harness = new StartHarness(System.out);
        harness.openMain(data);

        // Launched directly with the book id, skipping the first level.
        ConsumeSecondActivity.launch(harness.current(), "11000002", "1");
        assertTrue(harness.runUntilFront(ConsumeSecondActivity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("Chapter 5 Ashford Pass"), 8000));
        // The level's page is the first child of layout_content, and its RecyclerView is that
        // page's first child.
        View content = ((ViewGroup) harness.current().findViewById(R.id.layout_content)).getChildAt(0);
        RecyclerView list = (RecyclerView) ((ViewGroup) content).getChildAt(0);
        // Only the last row hides its divider: row 0 of two keeps it visible, and row 1 has it
        // gone.
        assertEquals(View.VISIBLE, ((ConsumeSecondView) list.findViewHolderForAdapterPosition(0).itemView).divider.getVisibility());
        assertEquals(View.GONE, ((ConsumeSecondView) list.findViewHolderForAdapterPosition(1).itemView).divider.getVisibility());
    }

    @Test
    public void rechargeRecordKeptWhenMoreFailsToLoad() throws Exception {
        File data = StartHarness.editData(StartHarness.copyOfData(), "users.json", "\"activeCodes\"",
                "\"recharges\": [{\"title\": \"WeChat Pay 30元\", \"coins\": 3000, \"time\": \"2026-01-02 10:00\"}], \"activeCodes\"");
        harness = new StartHarness(System.out);
        harness.openMain(data);
        harness.current().startActivity(new Intent(harness.current(), RechargeRecordActivity.class));
        assertTrue(harness.runUntilFront(RechargeRecordActivity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("WeChat Pay 30元"), 8000));
        // with the host out of reach, loading more says so and the record stays on the page
        harness.pointAppAtNoServer();
        // findViewsWithText collects every view whose text contains the string; get(0) throws if
        // the footer is not found.
        java.util.ArrayList<View> more = new java.util.ArrayList<>();
        harness.current().getWindow().getDecorView().findViewsWithText(more, "加载更多", View.FIND_VIEWS_WITH_TEXT);
        more.get(0).performClick();
        // Polled until the latest toast matches, since the failed request answers asynchronously.
        assertTrue(harness.runUntil(() -> "请求数据失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(harness.screenTexts().contains("WeChat Pay 30元"));
    }

    @Test
    public void userRightsFromServer() throws Exception {
        harness = new StartHarness(System.out);
        // Opened on the unedited default data, so the balance and award are both 0.
        harness.openMain();

        UserRightsActivity.launch(harness.current());
        assertTrue(harness.runUntilFront(UserRightsActivity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("No ads"), 8000));
        assertTrue(harness.screenTexts().containsAll(java.util.Arrays.asList("看点余额", "0看点，赠送0看点", "开通VIP后享有")));
    }

    /** Taps a row: of the first level's list, or of the rows of a level's adapter (above the footer). */
    private void clickRow(int position) {
        // Same page layout that consumeSecondLevelDrawsNoLineUnderItsLastRow reads.
        View content = ((ViewGroup) harness.current().findViewById(R.id.layout_content)).getChildAt(0);
        if (content instanceof ListView) {
            ListView list = (ListView) content;
            // getChildAt counts only attached rows, so the position must be on screen.
            list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        } else {
            ((RecyclerView) ((ViewGroup) content).getChildAt(0)).findViewHolderForAdapterPosition(position).itemView.performClick();
        }
    }
}
