/*
 * Three Robolectric tests of coupons and vouchers. Each test starts its own harness on a data
 * folder and opens main. The coupon tests edit a copied data folder first: one adds three coupons
 * and checks the unused and expired tabs and "use"; the other moves a share coupon's end date and
 * claims it. The vouchers test uses the default data. Both coupon tests end on the recharge page,
 * with the coupon's "满…减…" label as proof that it was chosen.
 */
package com.tormedex.pay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.person.CouponActivity;
import com.tormedex.activity.person.VouchersListActivity;
import com.tormedex.functions.coupon.ui.ShareCouponsActivity;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.start.StartHarness;
import com.tormedex.view.CommonCouponView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;

/** J26: my coupons lists the server's coupons by status (unused, then expired), and "use" opens the recharge page with the coupon chosen; the share-coupon centre claims one into my coupons; my vouchers lists the server's. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void listsCouponsByStatus() throws Exception {
        // coupons of my own: one for a recharge of 100 yuan, one that ends tomorrow, one that ended yesterday
        String tomorrow = LocalDate.now().plusDays(1).toString();
        String yesterday = LocalDate.now().minusDays(1).toString();
        File data = StartHarness.copyOfData();
        File coupons = new File(data, "coupons.json");
        String text = new String(Files.readAllBytes(coupons.toPath()), StandardCharsets.UTF_8);
        // replaceFirst on "[" puts the three objects at the start of the file's first array. Their
        // trailing comma joins them to the existing elements, so the array must already have at
        // least one element.
        Files.write(coupons.toPath(), text.replaceFirst("\\[", "[{\"couponId\": \"720001\", \"title\": \"12 off a big recharge\","
                + " \"amount\": 12, \"minRecharge\": 100, \"status\": 1, \"expire\": \"2031-01-15\"},"
                + "{\"couponId\": \"700009\", \"title\": \"12 off, ends soon\", \"amount\": 12, \"minRecharge\": 60, \"status\": 1, \"expire\": \"" + tomorrow + "\"},"
                + "{\"couponId\": \"700010\", \"title\": \"Ended yesterday\", \"amount\": 20, \"minRecharge\": 10, \"status\": 1, \"expire\": \"" + yesterday + "\"},")
                .getBytes(StandardCharsets.UTF_8));
        harness = new StartHarness(System.out);
        harness.openMain(data);

        CouponActivity.launch(harness.current());
        assertTrue(harness.runUntilFront(CouponActivity.class, 8000));
        // "10 off a recharge" comes from the data's own coupons. Waiting for it means the list has
        // loaded before the other texts are checked.
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("10 off a recharge"), 8000));
        // The coupon ending tomorrow shows its date followed by " 即将过期".
        assertTrue(harness.screenTexts().containsAll(Arrays.asList("5 off a recharge", "12 off, ends soon", "2030-12-31", tomorrow + " 即将过期")));
        // Neither the data's expired voucher nor the one that ended yesterday may appear on this
        // tab.
        assertFalse(harness.screenTexts().contains("Expired voucher") || harness.screenTexts().contains("Ended yesterday"));

        ((ViewGroup) harness.current().findViewById(R.id.layout_coupon_tabs)).getChildAt(2).performClick();
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("Expired voucher"), 8000));
        assertTrue(harness.screenTexts().containsAll(Arrays.asList("Ended yesterday", yesterday)));
        assertFalse(harness.screenTexts().contains("5 off a recharge"));

        // "use" on my coupon opens the recharge page with it chosen, on the amount it fits
        ((ViewGroup) harness.current().findViewById(R.id.layout_coupon_tabs)).getChildAt(0).performClick();
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("12 off a big recharge"), 8000));
        View row = find(harness.current().getWindow().getDecorView(), "12 off a big recharge");
        // Climbs from the title text up to the enclosing coupon row.
        while (!(row instanceof CommonCouponView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.linearlayout_coupon).performClick();
        assertTrue(harness.runUntilFront(RechargeListActivity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("充值满100元减12元"), 8000));
        // 89.0 = 100 − 12 − 1: the recharge of 100 less the coupon's 12 and the data's checked 1
        // yuan weal.
        assertTrue("100 less 12, with the data's 1 yuan weal checked", harness.screenTexts().contains("89.0"));
    }

    @Test
    public void claimsCouponInCentre() throws Exception {
        File data = StartHarness.copyOfData();
        File recharge = new File(data, "recharge.json");
        // Moves the 37%-claimed coupon's end date from 2030-12-31, which other coupons also show,
        // to 2031-01-15. That makes the claimed coupon recognisable later by its date alone. \s*
        // allows any whitespace between the two fields.
        Files.write(recharge.toPath(), new String(Files.readAllBytes(recharge.toPath()), StandardCharsets.UTF_8)
                .replaceFirst("\"isSuedNum\": 37,\\s*\"expire\": \"2030-12-31\"", "\"isSuedNum\": 37, \"expire\": \"2031-01-15\"")
                .getBytes(StandardCharsets.UTF_8));
        harness = new StartHarness(System.out);
        harness.openMain(data);

        ShareCouponsActivity.launch(harness.current());
        assertTrue(harness.runUntilFront(ShareCouponsActivity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("8 off a recharge"), 8000));
        // The 37 in "已抢37%" comes from isSuedNum in the edited file.
        assertTrue(harness.screenTexts().containsAll(Arrays.asList("满40元可用", "2031-01-15", "立即领取", "已抢37%")));
        TextView claim = find(harness.current().getWindow().getDecorView(), "立即领取");
        claim.performClick();
        assertTrue(harness.runUntil(() -> "领取成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("立即使用"), 8000));
        // "use" (past the button's half-second repeat guard) opens the recharge page with the claimed coupon chosen
        harness.run(500);
        find(harness.current().getWindow().getDecorView(), "立即使用").performClick();
        assertTrue(harness.runUntilFront(RechargeListActivity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("充值满40元减8元"), 8000));

        // the claimed coupon is among my unused coupons
        CouponActivity.launch(harness.current());
        assertTrue(harness.runUntilFront(CouponActivity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("8 off a recharge"), 8000));
        // The 2031-01-15 date ties the listed "8 off a recharge" to the coupon just claimed.
        assertTrue(harness.screenTexts().contains("2031-01-15"));
    }

    /**
     * Depth-first search for the first TextView whose text is exactly the given text, without
     * trimming and ignoring visibility, unlike DetailScreens.find. It returns a TextView, so
     * callers can click it without a cast.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listsVouchers() throws Exception {
        harness = new StartHarness(System.out);
        // No folder is given, so the app starts on the default data, whose vouchers the assertions
        // below name.
        harness.openMain();

        harness.current().startActivity(new Intent(harness.current(), VouchersListActivity.class));
        assertTrue(harness.runUntilFront(VouchersListActivity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("Sign-in gift"), 8000));
        // The voucher names, the "300看点" amount and the end date are all values from the server's
        // data.
        assertTrue(harness.screenTexts().containsAll(Arrays.asList("Recharge bonus", "300看点", "2030-12-31")));
    }
}
