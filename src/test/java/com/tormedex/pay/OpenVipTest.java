/*
 * Drives the VIP purchase page under Robolectric. Each test builds a StartHarness over a data
 * directory and opens the page on a chosen tab, then clicks plan and pay-way rows found by their
 * text and waits for toasts or dialogs. The static RechargeSdk.paid flag decides whether an order
 * comes back paid, so tests set it before paying and tearDown clears it. Tests that change the
 * server's data edit files in a copy before openMain runs. row and click find a row by its exact
 * text and climb to its clickable ancestor; texts collects a dialog's text depth first.
 */
package com.tormedex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.dzrecharge.RechargeSdk;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.person.PersonOpenVIpActivity;
import com.tormedex.bean.SuperPayWayBean;
import com.tormedex.fragment.OpenSuperVipFragment;
import com.tormedex.start.StartHarness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J25: the open-VIP page lists the server's plans and pay ways; buying answers unpaid (paid, set by the test, the check finds the VIP), the balance pays a plan it covers. */
@RunWith(RobolectricTestRunner.class)
public class OpenVipTest {

    /**
     * Compared with ShadowToast's latest toast text; String.valueOf turns a missing toast into the
     * text null, which never equals it.
     */
    private static final String UNPAID = "未完成充值，订单已取消";

    private StartHarness harness;

    @After
    public void tearDown() {
        // Clearing the static flag first keeps a test that set it from making the next test's
        // orders come back paid.
        RechargeSdk.paid = false;
        harness.close();
    }

    /**
     * Starts a fresh harness, opens the main screen, then starts the VIP page with the tab extra:
     * 0 lists the VIP plans and 1 the super VIP plans, as the tests use them. It waits up to 8 s
     * for the page to come to the front. Any edits to data must already be written, since openMain
     * runs here.
     */
    private void openVipPage(File data, int tab) throws Exception {
        harness = new StartHarness(System.out);
        harness.openMain(data);
        harness.current().startActivity(new Intent(harness.current(), PersonOpenVIpActivity.class).putExtra("tab", tab));
        assertTrue(harness.runUntilFront(PersonOpenVIpActivity.class, 8000));
    }

    @Test
    public void listsPlansAndBuyingIsUnpaid() throws Exception {
        // Reads the data directory unchanged; tests that write to their data take copyOfData
        // first.
        openVipPage(StartHarness.dataDir(), 0);
        // Waiting for the last plan's label means the server's plan list has arrived, so the
        // checks that follow can read the screen at once.
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("12 months"), 8000));
        // With a balance of 0 nothing is deducted, so the whole 15 of the first plan is left to
        // pay.
        assertTrue(harness.screenTexts().containsAll(Arrays.asList("1 month", "3 months", "15", "WeChat Pay", "Balance (0)", "已用0看点抵扣，还需支付15.0元")));
        RecyclerView payWays = harness.current().findViewById(R.id.recyclerView_payway);
        assertEquals("two pay ways and the balance", 3, payWays.getAdapter().getItemCount());

        // This first tap comes with the agreement box unchecked, so the page only answers with the
        // agree-to-protocol toast; checking the box lets the second tap place the order.
        harness.current().findViewById(R.id.textview_pay).performClick();
        String agree = harness.current().getString(R.string.agree_vip_protocol);
        assertTrue(harness.runUntil(() -> agree.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 2000));
        ((CheckBox) harness.current().findViewById(R.id.cb_agreement)).setChecked(true);
        harness.current().findViewById(R.id.textview_pay).performClick();
        assertTrue(harness.runUntil(() -> UNPAID.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 8000));

        // another plan is picked: its price shows; the balance (0) does not cover its 4000 coins
        click("3 months");
        assertEquals("40", ((TextView) harness.current().findViewById(R.id.textview_num)).getText().toString());
        click("Balance (0)");
        // a user's next touch of pay comes after the 500 ms in which a double tap is held back
        harness.run(500);
        harness.current().findViewById(R.id.textview_pay).performClick();
        // The message names both sides: the 4000 coins the 3-month plan needs and the 0 held.
        assertTrue(harness.runUntil(() -> "余额不足，需4000看点，现有0看点".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 8000));

        // the auto-renew plan signed on a web page, its way tapped on the row bound before the
        // plan's ways re-bound: the server places the order and its pay page opens; back from it,
        // the check finds no VIP
        View h5 = row("WeChat H5 Pay");
        row("12 months").performClick();
        h5.performClick();
        // The 500 ms wait comes before this tap too, for the same double-tap hold as above.
        harness.run(500);
        harness.current().findViewById(R.id.textview_pay).performClick();
        WebView web = harness.current().findViewById(R.id.webview_wxzdkf);
        // Success is read from the web view's last loaded URL, which must carry the order id the
        // server placed in its query.
        assertTrue(harness.runUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("/php/vippay?orderId="), 8000));
        harness.toBackgroundAndBack(400);
        assertTrue(harness.runUntil(() -> "VIP未开通".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 8000));

        // paid this time: the check after the pay finds the month's VIP
        RechargeSdk.paid = true;
        click("1 month");
        click("WeChat Pay");
        harness.current().findViewById(R.id.textview_pay).performClick();
        // LocalDate.toString gives year-month-day with dashes, so the dialog must print the date
        // in that form; plusMonths keeps the day of month and falls back to the month's last day
        // when that month is shorter.
        String expire = "有效期至" + LocalDate.now().plusMonths(1);
        // texts reads the dialog from its decor view and also takes text from views that are not
        // shown.
        assertTrue(harness.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(Arrays.asList("VIP已开通", expire, "No ads")), 8000));
    }

    @Test
    public void payTappedTwiceQuicklyBuysOnce() throws Exception {
        openVipPage(StartHarness.copyOfData(), 0);
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("1 month"), 8000));
        ((CheckBox) harness.current().findViewById(R.id.cb_agreement)).setChecked(true);
        RechargeSdk.paid = true;
        click("1 month");
        click("WeChat Pay");
        View pay = harness.current().findViewById(R.id.textview_pay);
        // Two taps with no time run between them, well inside the 500 ms hold that the first test
        // waits out.
        pay.performClick();
        pay.performClick();
        String expire = "有效期至" + LocalDate.now().plusMonths(1);
        assertTrue(harness.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(expire), 8000));
        // Two more seconds give a second purchase time to finish; the latest dialog must still
        // show the one-month date.
        harness.run(2000);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(expire));
    }

    @Test
    public void balancePaysPlanItCovers() throws Exception {
        File data = StartHarness.copyOfData();
        File users = new File(data, "users.json");
        // String.replace changes every occurrence of the literal, so each user stored with a zero
        // balance gets 5000.
        Files.write(users.toPath(), new String(Files.readAllBytes(users.toPath()), StandardCharsets.UTF_8)
                .replace("\"balance\": 0", "\"balance\": 5000").getBytes(StandardCharsets.UTF_8));
        openVipPage(data, 0);
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("Balance (5000)"), 8000));
        ((CheckBox) harness.current().findViewById(R.id.cb_agreement)).setChecked(true);
        click("3 months");
        click("Balance (5000)");
        PersonOpenVIpActivity page = (PersonOpenVIpActivity) harness.current();
        page.findViewById(R.id.textview_pay).performClick();
        // The 3-month plan needs 4000 coins, so 5000 covers it and leaves 1000, the balance
        // checked when the page opens again.
        String expire = LocalDate.now().plusMonths(3).toString();
        assertTrue(harness.runUntil(() -> ("开通成功，VIP有效期至" + expire).equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 8000));
        // A balance purchase closes the page itself, so the next open makes a new activity.
        assertTrue(page.isFinishing());

        // the page again: 1000 coins left, the user is a VIP, and the check after a web pay finds it
        harness.runUntilFront(Main2Activity.class, 5000);
        openVipPageAgain();
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("Balance (1000)"), 8000));
        // The 1000 coins left are now deducted, leaving 5.0 to pay for the preselected plan.
        assertTrue(harness.screenTexts().containsAll(Arrays.asList("VIP", "已用1000看点抵扣，还需支付5.0元")));
        ((CheckBox) harness.current().findViewById(R.id.cb_agreement)).setChecked(true);
        click("12 months");
        click("WeChat H5 Pay");
        harness.current().findViewById(R.id.textview_pay).performClick();
        harness.run(500);
        // RechargeSdk.paid stays false here, so this web pay adds nothing; the dialog after the
        // return shows the date from the 3-month balance purchase, which is why expire is reused.
        harness.toBackgroundAndBack(400);
        assertTrue(harness.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("有效期至" + expire), 8000));
    }

    @Test
    public void superVipTabListsTheServersPlans() throws Exception {
        // a super VIP plan of my own first
        File data = StartHarness.copyOfData();
        File recharge = new File(data, "recharge.json");
        // Prepends a plan by replacing the opening of the plans array; the trailing comma joins it
        // to the plans already listed.
        Files.write(recharge.toPath(), new String(Files.readAllBytes(recharge.toPath()), StandardCharsets.UTF_8).replace("\"plans\": [",
                "\"plans\": [{\"id\": \"s3\", \"planId\": \"203\", \"deadline\": \"3 months super\", \"price\": \"68\", \"price_source\": \"90\"},")
                .getBytes(StandardCharsets.UTF_8));
        openVipPage(data, 1);
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("3 months super"), 8000));
        // 68 against a source price of 90 is about 0.756, and the page is expected to show 7.5折
        // for it.
        assertTrue(harness.screenTexts().containsAll(Arrays.asList("68", "7.5折", "1 month super", "12 months super", "WeChat Pay", "WeChat H5 Pay")));
        ((CheckBox) harness.current().findViewById(R.id.cb_agreement)).setChecked(true);
        // The super VIP tab places its order through bt_order, not through textview_pay as the VIP
        // tab does.
        harness.current().findViewById(R.id.bt_order).performClick();
        assertTrue(harness.runUntil(() -> UNPAID.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 8000));
    }

    @Test
    public void superVipPayWayWithoutPlansShowsNoPrices() throws Exception {
        openVipPage(StartHarness.dataDir(), 1);
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("1 month super"), 8000));
        OpenSuperVipFragment page = (OpenSuperVipFragment) ((PersonOpenVIpActivity) harness.current())
                .getSupportFragmentManager().findFragmentById(R.id.layout_content);
        // a pay way that offers no super VIP plan is picked: the old plans go from the list
        page.showPayWay(new SuperPayWayBean().parseJSON(new JSONObject("{\"id\": \"13\", \"name\": \"WeChat H5 Pay\", \"moneyList\": []}")));
        // 100 ms lets the list redraw before its texts are read.
        harness.run(100);
        assertFalse(harness.screenTexts().contains("1 month super"));
    }

    @Test
    public void superVipPlansAnsweredWhileAwayShowOnReturn() throws Exception {
        harness = new StartHarness(System.out);
        harness.openMain(StartHarness.dataDir());
        // The page opens inside this block, and the background work started meanwhile comes back
        // in held instead of running, so the page is up without its plans.
        List<Runnable> held = harness.holdingBackgroundWork(() -> {
            harness.current().startActivity(new Intent(harness.current(), PersonOpenVIpActivity.class).putExtra("tab", 1));
            assertTrue(harness.runUntilFront(PersonOpenVIpActivity.class, 8000));
        });
        // the user leaves the app (pause, stop, state saved) before the plans come; they come while the page is away
        PersonOpenVIpActivity page = (PersonOpenVIpActivity) harness.current();
        Instrumentation device = ShadowInstrumentation.getInstrumentation();
        // The calls follow the order Android uses when an app leaves: pause, stop, then save
        // state, so the held work below runs only after the state is saved.
        device.callActivityOnPause(page);
        device.callActivityOnStop(page);
        device.callActivityOnSaveInstanceState(page, new Bundle());
        // Running the held work now delivers the plans while the page is stopped; idling the main
        // looper then runs whatever that work posted to the main thread.
        for (Runnable work : held) {
            work.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // back on the page: its plans show
        device.callActivityOnRestart(page);
        device.callActivityOnStart(page);
        device.callActivityOnResume(page);
        assertTrue(harness.runUntil(() -> harness.screenTexts().containsAll(Arrays.asList("1 month super", "12 months super")), 8000));
    }

    /**
     * Opens the page again on the running harness, with no tab extra.
     */
    private void openVipPageAgain() {
        harness.current().startActivity(new Intent(harness.current(), PersonOpenVIpActivity.class));
        assertTrue(harness.runUntilFront(PersonOpenVIpActivity.class, 8000));
    }

    /**
     * Runs 100 ms after the click so the page can re-bind before the next step reads or taps it.
     */
    private void click(String text) {
        row(text).performClick();
        harness.run(100);
    }

    /**
     * findViewsWithText matches any view whose text contains the given text, ignoring case, so the
     * loop keeps only an exact match, and with several the last one wins; for example, 1 month
     * also finds 1 month super, which the equality drops. The climb then reaches the nearest
     * ancestor with a click listener, since a row can take its clicks on a parent rather than on
     * the label. If no ancestor has one, the root view is returned.
     */
    private View row(String text) {
        ArrayList<View> found = new ArrayList<>();
        harness.current().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = null;
        for (View candidate : found) {
            if (text.equals(String.valueOf(((TextView) candidate).getText()))) {
                view = candidate;
            }
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Collects text depth first, in child order, from every TextView under view, shown or not,
     * buttons included.
     */
    private static ArrayList<String> texts(View view) {
        ArrayList<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
