/*
 * Walks the paid-chapter path. Each test opens the book's detail page, starts reading, opens the
 * catalog from the reader's menu and taps a chapter; the third chapter brings up the
 * single-chapter order sheet. From the sheet the tests try quick pay, the batch lot page and
 * ordering. They check the result through toasts, the reader's current chapter, the analytics
 * events and the server's stored user. RechargeSdk.paid decides whether a pay comes back paid;
 * tearDown clears it, closes the harness and releases the retention manager. dataWithBalance gives
 * the user enough coins for the 30-coin chapter and the 90-coin batch.
 */
package com.tormedex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dianzhong.dxks01.R;
import com.dzrecharge.RechargeSdk;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.reader.ReaderCatelogActivity;
import com.tormedex.detail.DetailScreens;
import com.tormedex.recharge.order.SingLotOrderPageActivity;
import com.tormedex.recharge.order.SingSingleOrderActivity;
import com.tormedex.start.StartHarness;
import com.tormedex.view.SingCatalogView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * J18: a paid chapter opened in the reader brings up the single-chapter order; quick pay, the batch order and ordering
 * answer unpaid. An order paid (the pay stand-in set to paid), single or batch, opens the chapter in the reader.
 */
@RunWith(RobolectricTestRunner.class)
public class PaidChapterTest {

    /**
     * Each wait compares this with the latest toast, so steps that expect it again reset
     * ShadowToast first.
     */
    private static final String UNPAID = "未完成充值，订单已取消";

    private StartHarness harness;

    @After
    public void tearDown() {
        // Clearing the static paid flag keeps a paid order in one test from paying the next test's
        // orders.
        RechargeSdk.paid = false;
        harness.close();
        // the retention offer this book got is not the next test's
        com.tormedex.service.OrderRetainManager.getInstance().release();
    }

    /** Reads Copper Roads and taps its third chapter (30 coins) in the reader's catalog. */
    private SingSingleOrderActivity openPaidChapter(File data) throws Exception {
        // Index 2 is the third row of the catalog; the order sheet must come to the front and show
        // that chapter's title before it is returned.
        tapChapter(data, 2);
        assertTrue(harness.runUntilFront(SingSingleOrderActivity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("Chapter 3 Surveyors"), 5000));
        return (SingSingleOrderActivity) harness.current();
    }

    /** Reads Copper Roads from its detail page and taps the chapter at index in the reader's catalog. */
    private void tapChapter(File data, int index) throws Exception {
        // These singletons live in static fields and outlive a test; clearing them keeps an
        // earlier test's API, reader settings and layout out of this harness.
        app.api.ApiRepository.instance = null;
        reader.core.ReaderSettings.instance = null;
        layout.LayoutManager.instance = null;
        harness = new StartHarness(System.out);
        // started as a user does: the start (230) gives the app its user
        harness.openMain(data);
        // Started from the application context, which has no activity task, so Android needs
        // FLAG_ACTIVITY_NEW_TASK here.
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("bookId", "11000002").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(harness.runUntilFront(BookDetailActivity.class, 5000));
        BookDetailActivity detail = (BookDetailActivity) harness.current();
        // "继续阅读" when a book of an earlier test in this JVM left its progress behind
        assertTrue(harness.runUntil(() -> detail.getPresenter().getBookDetailInfo() != null
                && (harness.screenTexts().contains("开始阅读") || harness.screenTexts().contains("继续阅读")), 8000));
        // The detail page shows one of the two labels, and click finds and taps whichever is
        // there.
        click(harness.screenTexts().contains("开始阅读") ? "开始阅读" : "继续阅读");
        assertTrue(harness.runUntilFront(ReaderActivity.class, 8000));
        com.tormedex.reader.widget.DzReaderLayout layout = harness.current().findViewById(R.id.dzReaderLayout);
        // The tap below needs laid-out text on the page, so it waits until the current layout
        // holds text.
        assertTrue(harness.runUntil(() -> layout.readerManager.getCurrentLayout() != null
                && layout.readerManager.getCurrentLayout().getText().length() > 0, 8000));
        View page = harness.current().findViewById(R.id.dzReaderLayout);
        long now = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the page's centre make a short tap there, which
        // brings up the reader's menu; the 400 ms run lets the menu show before its catalog button
        // is clicked.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, page.getWidth() / 2, page.getHeight() / 2, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, page.getWidth() / 2, page.getHeight() / 2, 0));
        harness.run(400);
        harness.current().findViewById(R.id.menu_chapter).performClick();
        assertTrue(harness.runUntilFront(ReaderCatelogActivity.class, 5000));
        SingCatalogView list = DetailScreens.find(harness.current().getWindow().getDecorView(), SingCatalogView.class);
        // Five rows mean the catalog has bound, so the tapped position has a view holder;
        // findViewHolderForAdapterPosition gives null for a position with no bound row.
        assertTrue(harness.runUntil(() -> list.recyclerView.getChildCount() == 5, 5000));
        list.recyclerView.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    @Test
    public void preloadingThePaidChapterOpensNoSheet() throws Exception {
        // chapter 2 is free; the reader loads chapter 3 ahead, which is answered unpaid
        tapChapter(StartHarness.dataDir(), 1);
        // The chapter ids here end in the chapter number: 202 for chapter 2, and 203 for chapter 3
        // in the tests below.
        assertTrue(harness.runUntil(() -> harness.current() instanceof ReaderActivity
                && ((ReaderActivity) harness.current()).getDocument() != null
                && "1100000202".equals(((ReaderActivity) harness.current()).getDocument().chapterId), 8000));
        // 1.5 s gives the read-ahead of chapter 3 time to be answered; the reader must still be in
        // front, and fronts() names the screens in the failure message if not.
        harness.run(1500);
        assertTrue(harness.fronts().toString(), harness.current() instanceof ReaderActivity);
    }

    @Test
    public void orderSheetQuickPayAndBatchAnswerUnpaid() throws Exception {
        SingSingleOrderActivity sheet = openPaidChapter(StartHarness.dataDir());
        // the balance (0) does not cover the 30 coins: quick pay offers the server's pay ways and amounts
        assertTrue(harness.screenTexts().containsAll(Arrays.asList("余额不足，请充值", "¥30.0", "¥50.0", "¥100.0")));
        // the order button lies inside the window, with a size
        View confirm = sheet.findViewById(R.id.textView_orderConfirm);
        int[] at = new int[2];
        // getLocationInWindow gives the top edge in window pixels; top plus height must not pass
        // the window's height, so in a 640 px window a 48 px button may start at 592 at most.
        confirm.getLocationInWindow(at);
        assertTrue(confirm.isShown() && confirm.getWidth() > 0 && confirm.getHeight() > 0
                && at[1] + confirm.getHeight() <= sheet.getWindow().getDecorView().getHeight());
        // With RechargeSdk.paid false, quick pay ends in the unpaid toast.
        sheet.findViewById(R.id.tv_to_recharge).performClick();
        assertTrue(harness.runUntil(() -> UNPAID.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));

        // the batch order lists the lots of the locked chapters that follow (3 chapters, 90 coins)
        ShadowToast.reset();
        sheet.findViewById(R.id.layout_singleDiscount).performClick();
        assertTrue(harness.runUntilFront(SingLotOrderPageActivity.class, 5000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().containsAll(Arrays.asList("后1章", "后3章")), 5000));
        // The 3-chapter lot starts at chapter 3, at 30 coins each: 90 in all.
        click("后3章");
        harness.run(300);
        assertTrue(harness.screenTexts().contains("起始章节：Chapter 3 Surveyors"));
        assertTrue("the VIP offer: the data's first plan, 5 off", harness.screenTexts().containsAll(Arrays.asList("开通会员", "VIP 1 month  立减5元", "¥15.0", "¥20.0")));
        harness.current().findViewById(R.id.tv_to_recharge).performClick();
        assertTrue(harness.runUntil(() -> UNPAID.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
    }

    @Test
    public void balanceWithoutVouchersSaysNoneIncluded() throws Exception {
        // the data's user has no vouchers
        openPaidChapter(StartHarness.dataDir());
        assertTrue(harness.screenTexts().contains("余额不足，请充值"));
        assertTrue(!harness.screenTexts().contains("（含代金券）"));
    }

    @Test
    public void orderSheetReportsTheFontSizeInPixels() throws Exception {
        SingSingleOrderActivity sheet = openPaidChapter(StartHarness.dataDir());
        // the sheet's expose event carries the reader's font size in pixels: one per sp on this screen
        int size = reader.core.ReaderSettings.getInstance(sheet).getFontNewSize(sheet);
        SensorsDataAPI api = SensorsDataAPI.sharedInstance();
        // Waits for at least one expose event; the check below compares only the last one
        // recorded.
        assertTrue(harness.runUntil(() -> !api.getEvents("chargeable_chapter_expose").isEmpty(), 5000));
        java.util.List<SensorsDataAPI.Event> shown = api.getEvents("chargeable_chapter_expose");
        assertEquals(size, shown.get(shown.size() - 1).properties.optInt("font_size"));
    }

    /** A copy of the server's data whose user has 100 coins. */
    private static File dataWithBalance() throws Exception {
        // editData changes only a copy, so the data from dataDir keeps its zero balance for the
        // other tests.
        return StartHarness.editData(StartHarness.copyOfData(), "users.json", "\"balance\": 0", "\"balance\": 100");
    }

    @Test
    public void paidOrderOpensTheChapter() throws Exception {
        SingSingleOrderActivity sheet = openPaidChapter(dataWithBalance());
        // Set once the sheet is open, so only this pay comes back paid.
        RechargeSdk.paid = true;
        sheet.findViewById(R.id.tv_order_pay).performClick();
        // The sheet must finish, with the reader then showing chapter 3's id.
        assertTrue(harness.runUntil(() -> sheet.isFinishing() && harness.current() instanceof ReaderActivity
                && ((ReaderActivity) harness.current()).getDocument() != null
                && "1100000203".equals(((ReaderActivity) harness.current()).getDocument().chapterId), 8000));
        com.tormedex.reader.widget.DzReaderLayout layout = harness.current().findViewById(R.id.dzReaderLayout);
        // The laid-out text must contain a line from chapter 3's body, not just any text.
        assertTrue(harness.runUntil(() -> layout.readerManager.getCurrentLayout() != null
                && layout.readerManager.getCurrentLayout().getText().toString().contains("At noon they met the surveyors"), 8000));
    }

    @Test
    public void paidBatchOrderOpensItsChapter() throws Exception {
        SingSingleOrderActivity sheet = openPaidChapter(dataWithBalance());
        sheet.findViewById(R.id.layout_singleDiscount).performClick();
        assertTrue(harness.runUntilFront(SingLotOrderPageActivity.class, 5000));
        SingLotOrderPageActivity lots = (SingLotOrderPageActivity) harness.current();
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("后3章"), 5000));
        // Chapter 3's id ends in 203, so this 3-chapter lot runs to 205; the last check finds 205
        // among the user's bought chapters, showing the whole lot was recorded.
        click("后3章");
        RechargeSdk.paid = true;
        // On the lot page this id is the order button; the same id was checked for bounds on the
        // single sheet.
        lots.findViewById(R.id.textView_orderConfirm).performClick();
        // both sheets close and the reader opens the batch's first chapter
        assertTrue(harness.runUntil(() -> lots.isFinishing() && sheet.isFinishing() && harness.current() instanceof ReaderActivity
                && ((ReaderActivity) harness.current()).getDocument() != null
                && "1100000203".equals(((ReaderActivity) harness.current()).getDocument().chapterId), 8000));
        com.tormedex.reader.widget.DzReaderLayout layout = harness.current().findViewById(R.id.dzReaderLayout);
        assertTrue(harness.runUntil(() -> layout.readerManager.getCurrentLayout() != null
                && layout.readerManager.getCurrentLayout().getText().toString().contains("At noon they met the surveyors"), 8000));
        // the server has the 3 chapters as bought
        assertTrue(stubserver.StubServer.getStore().user().getAsJsonArray("bought").toString(),
                stubserver.StubServer.getStore().user().getAsJsonArray("bought").toString().contains("1100000205"));
    }

    @Test
    public void orderingWithEnoughBalanceIsUnpaid() throws Exception {
        SingSingleOrderActivity sheet = openPaidChapter(dataWithBalance());
        // The 100 coins cover the 30-coin chapter, yet with RechargeSdk.paid false the tap below
        // still ends unpaid.
        assertTrue(harness.screenTexts().contains("100 看点"));
        sheet.findViewById(R.id.tv_order_pay).performClick();
        assertTrue(harness.runUntil(() -> UNPAID.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        assertTrue("the sheet stays open", harness.current() == sheet && !sheet.isFinishing());

        // the batch order of the 3 chapters (90 coins) with the VIP offer's box checked carries the offered plan
        ShadowToast.reset();
        sheet.findViewById(R.id.layout_singleDiscount).performClick();
        assertTrue(harness.runUntilFront(SingLotOrderPageActivity.class, 5000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("后3章"), 5000));
        click("后3章");
        // Checking the VIP box adds the offered plan to the order, which the test reads back from
        // the presenter's extend parameter.
        harness.current().findViewById(R.id.checkBox_vip).performClick();
        harness.current().findViewById(R.id.textView_orderConfirm).performClick();
        assertTrue(harness.runUntil(() -> UNPAID.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        assertTrue("v1".equals(((SingLotOrderPageActivity) harness.current()).getPresenter().getParams().get("extend")));
        // Finishing the lot page returns to the single sheet, still open beneath it.
        harness.current().finish();
        assertTrue(harness.runUntilFront(SingSingleOrderActivity.class, 5000));

        // the sheet closed, leaving the reader brings the server's retention offer (411): no video
        // can play here, so the sign-in one
        sheet.onBackPressed();
        // Back on the sheet closes it and leaves the reader in front.
        assertTrue(harness.runUntil(() -> sheet.isFinishing(), 5000));
        assertTrue(harness.runUntilFront(ReaderActivity.class, 5000));
        harness.current().onBackPressed();
        // The dialog is matched by class, then its text is searched for the sign-in offer; the
        // reader must stay open behind it.
        assertTrue(harness.runUntil(() -> ShadowDialog.getLatestDialog() instanceof app.dialog.RetainDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "签到领看点，免费读下一章", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(!found.isEmpty());
        assertTrue(harness.current() instanceof ReaderActivity && !harness.current().isFinishing());
    }

    @Test
    public void retentionPageLoadsOnlyItsOwnSite() throws Exception {
        // tearDown closes the harness, so one is made even though this test only uses a bare
        // Activity built by Robolectric.
        harness = new StartHarness(System.out);
        // setup takes the activity through create, start and resume so it can host the view.
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.tormedex.view.recharge.wlview.RechargeWlView view = new com.tormedex.view.recharge.wlview.RechargeWlView(activity, null);
        view.setWebviewUrl("https://pay.example/retain");
        org.robolectric.shadows.ShadowWebView web = org.robolectric.Shadows.shadowOf(view.webView);
        // A link on the same site as the page set above is loaded, so it becomes the web view's
        // last loaded URL.
        web.getWebViewClient().shouldOverrideUrlLoading(view.webView, "https://pay.example/offer");
        assertTrue("https://pay.example/offer".equals(web.getLastLoadedUrl()));
        // a link to another site does not load beside the page's bridge
        web.getWebViewClient().shouldOverrideUrlLoading(view.webView, "https://other.example/");
        // The last loaded URL is still the same-site one, so the other site's link did not load.
        assertTrue("https://pay.example/offer".equals(web.getLastLoadedUrl()));
    }

    /**
     * This takes the first view whose text contains text, ignoring case, with no exact-match
     * filter as in OpenVipTest's row. It climbs to the nearest ancestor with a click listener and
     * clicks it without running the looper afterwards.
     */
    private void click(String text) {
        ArrayList<View> found = new ArrayList<>();
        harness.current().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
