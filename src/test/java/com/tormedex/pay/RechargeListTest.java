package com.tormedex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.dianzhong.dxks01.R;
import com.dzrecharge.RechargeSdk;
import com.dzrecharge.constant.RechargeAction;
import com.tormedex.activity.pay.PaySuccessActivity;
import com.tormedex.activity.person.PersonAccountActivity;
import com.tormedex.activity.person.RechargeRecordActivity;
import com.tormedex.recharge.ui.RechargeCouponActivity;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.view.recharge.wlview.RechargeMarkOneView;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.util.Arrays;

import app.common.BookDataStore;
import app.common.DeviceUtils3;
import app.presenter.RechargeListPresenterImpl;

/**
 * J24: the recharge page lists the server's pay ways and amounts with the coupons that fit the
 * chosen amount (the best one chosen, another picked on the coupon page) and the price less the
 * coupon; paying answers unpaid. A paid order (the pay stand-in set to paid) shows its rights,
 * stores the book of the weal bought with it, and shows in the balance of the account page it was
 * started from (without opening it again) and in the recharge record.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeListTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        RechargeSdk.paid = false;
        harness.close();
    }

    private void openRechargePage(File data) throws Exception {
        harness = new StartHarness(System.out);
        harness.openMain(data);

        RechargeListPresenterImpl.openRechargeList(harness.current(), null, "", "menu",
                RechargeAction.RECHARGE.ordinal(), null, null, null, null, "");
        assertTrue(harness.runUntilFront(RechargeListActivity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("100元"), 8000));
    }

    private static File dataWith(String file, String from, String to) throws Exception {
        return StartHarness.editData(StartHarness.copyOfData(), file, from, to);
    }

    private View amount(int position) {
        RecyclerView amounts = harness.current().findViewById(R.id.recharge_money_view).findViewById(R.id.recyclerView);
        return amounts.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void listsPayWaysAndAmountsAndPayingIsUnpaid() throws Exception {
        // a coupon of my own that only the 100 yuan amount reaches, and one whose date has passed
        openRechargePage(dataWith("coupons.json", "[", "[{\"couponId\": \"710001\", \"title\": \"12 off\", \"amount\": 12,"
                + " \"minRecharge\": 100, \"status\": 1, \"expire\": \"2031-01-15\"},{\"couponId\": \"710002\", \"title\": \"Past\","
                + " \"amount\": 9, \"minRecharge\": 10, \"status\": 1, \"expire\": \"" + LocalDate.now().minusDays(1) + "\"},"));
        assertTrue(harness.screenTexts().containsAll(Arrays.asList("WeChat Pay", "WeChat H5 Pay", "30元", "50元")));
        RecyclerView amounts = harness.current().findViewById(R.id.recharge_money_view).findViewById(R.id.recyclerView);
        assertEquals(3, amounts.getAdapter().getItemCount());
        // 30 yuan is checked: of my coupons only the 5 off fits it, and is chosen
        assertTrue(harness.screenTexts().containsAll(Arrays.asList("充值满30元减5元", "-5元", "25.0")));

        amount(2).performClick();
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("充值满100元减12元"), 4000));
        assertTrue("100 less 12, with the data's 1 yuan weal checked", harness.screenTexts().contains("89.0"));
        assertTrue("the value of a right of the amount", harness.runUntil(() -> harness.screenTexts().contains("价值￥10"), 4000));
        // the weal unchecked
        harness.current().findViewById(R.id.recharge_superweal_view).findViewById(R.id.imageview_select).performClick();
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("88.0"), 4000));

        // another coupon picked on the coupon page; its result reaches the page as the system would deliver it
        Activity page = harness.current();
        page.findViewById(R.id.recharge_coupon_view).performClick();
        assertTrue(harness.runUntilFront(RechargeCouponActivity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("10 off a recharge"), 4000));
        Activity couponPage = harness.current();
        RecyclerView coupons = couponPage.findViewById(R.id.recyclerView);
        coupons.getLayoutManager().findViewByPosition(2).performClick();
        assertTrue(harness.runUntilFront(RechargeListActivity.class, 8000));
        shadowOf(page).callOnActivityResult(1001, shadowOf(couponPage).getResultCode(), shadowOf(couponPage).getResultIntent());
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("90.0"), 4000));
        assertTrue(harness.screenTexts().contains("充值满50元减10元"));

        harness.current().findViewById(R.id.relative_recharge).performClick();
        assertTrue(harness.runUntil(() -> "未完成充值，订单已取消".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 8000));
        assertTrue("an unpaid order leaves the page open", harness.runUntilFront(RechargeListActivity.class, 500));
    }

    @Test
    public void webMarkSitsOnTheWholeScreenWithoutANavigationBar() throws Exception {
        openRechargePage(StartHarness.copyOfData());
        // the phone has no navigation bar (config_showNavigationBar is false): the web recharge
        // page's mark sits 70% down the whole screen
        Activity page = harness.current();
        RechargeMarkOneView mark = new RechargeMarkOneView(page, null);
        new RelativeLayout(page).addView(mark, new RelativeLayout.LayoutParams(-2, -2));
        mark.setHaStatus(true);
        assertEquals((int) (DeviceUtils3.getRealScreenHeight(page) * 0.7f), ((RelativeLayout.LayoutParams) mark.getLayoutParams()).topMargin);
    }

    @Test
    public void firstAmountStaysChosenOnReturningToAPayWay() throws Exception {
        openRechargePage(StartHarness.copyOfData());
        RecyclerView payWays = harness.current().findViewById(R.id.recharge_payway_view).findViewById(R.id.recyclerView);
        // 50 yuan on WeChat Pay, then 30 yuan on WeChat H5 Pay, then back to WeChat Pay
        amount(1).performClick();
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("充值满50元减10元"), 4000));
        payWays.getLayoutManager().findViewByPosition(1).performClick();
        harness.run(1000);
        amount(0).performClick();
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("充值满30元减5元"), 4000));
        payWays.getLayoutManager().findViewByPosition(0).performClick();
        harness.run(1000);
        assertTrue(harness.screenTexts().containsAll(Arrays.asList("充值满30元减5元", "25.0")));
    }

    @Test
    public void paidOrderShowsItsRights() throws Exception {
        // rights and a book weal of my own on the 30 yuan amount
        File data = dataWith("rights.json", "[", "[{\"amountId\": \"3001\", \"id\": 9100, \"title\": \"Thirty's rights\", \"awards\": ["
                + "{\"name\": \"Two free books\", \"desc\": \"Kept on the shelf\", \"type\": 1, \"num\": 2, \"originalPrice\": \"6\"}]},");
        data = StartHarness.editData(data, "weals.json", "[", "[{\"id\": \"w30\", \"amountIds\": [\"3001\"], \"default_select\": 0, \"weals\": ["
                + "{\"id\": \"9330\", \"title_simple\": \"Paper Lanterns free\", \"current_price\": 2, \"weal_type\": 4, \"weal_content\": \"11000003\"}]},");
        // recharged from my account's balance row
        harness = new StartHarness(System.out);
        harness.openMain(data);
        PersonAccountActivity.launch(harness.current());
        assertTrue(harness.runUntilFront(PersonAccountActivity.class, 8000));
        Activity account = harness.current();
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("0看点  0赠送看点"), 8000));
        account.findViewById(R.id.person_balance).findViewById(R.id.textview_click).performClick();
        assertTrue(harness.runUntilFront(RechargeListActivity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("100元"), 8000));
        // the checked weal is paid with the amount, less the 5 off coupon
        assertTrue(harness.screenTexts().containsAll(Arrays.asList("Thirty's rights", "Paper Lanterns free", "27.0")));

        assertTrue(BookDataStore.findBookByBookId(harness.current(), "11000003") == null);
        RechargeSdk.paid = true;
        harness.current().findViewById(R.id.relative_recharge).performClick();
        assertTrue(harness.runUntilFront(PaySuccessActivity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("Two free books"), 8000));
        assertTrue(harness.screenTexts().containsAll(Arrays.asList("恭喜您获得以下权益", "Thirty's rights", "Kept on the shelf", "x2")));
        // the weal's book is the user's
        assertTrue(harness.runUntil(() -> BookDataStore.findBookByBookId(harness.current(), "11000003") != null, 8000));

        // back on my account, not opened again: the 3000 coins of the 30 yuan in the balance, and in the recharge record
        harness.current().finish();
        assertTrue(harness.runUntilFront(PersonAccountActivity.class, 8000));
        assertTrue(harness.current() == account);
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("3000看点  0赠送看点"), 8000));
        harness.current().findViewById(R.id.person_recharge_record).performClick();
        assertTrue(harness.runUntilFront(RechargeRecordActivity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("充值30元"), 8000));
        assertTrue(harness.screenTexts().stream().anyMatch(text -> text.startsWith("3000看点")));
    }
}
