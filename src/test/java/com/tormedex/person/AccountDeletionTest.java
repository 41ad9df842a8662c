/*
 * Runs one round trip of account deletion. A signed-in user applies from account safety. The test
 * checks that the stub server's user is marked closing and that the app's bind login is cleared.
 * After the app restarts and the user signs in again, the application is withdrawn, and the test
 * checks that the mark is cleared and a toast confirms it. openAccountSafe is called before each
 * visit because it restores the signed-in status that the application removed.
 */
package com.tormedex.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.dianzhong.dxks01.R;
import com.google.gson.JsonObject;
import com.tormedex.activity.AcountSafeActivity;
import com.tormedex.activity.GuideActivity;
import com.tormedex.activity.LogoutApplyActivity;
import com.tormedex.activity.LogoutGiveUpActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.common.AppPrefs;
import stubserver.StubServer;

/**
 * J34: a signed-in user applies for the account's deletion from account safety (the app forgets
 * the account and starts afresh), then withdraws the application.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDeletionTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void applyThenWithdraw() throws Exception {
        harness = new StartHarness(System.out);
        PersonTab.open(harness, StartHarness.dataDir());
        // Waits for the app to obtain a user id before any account page is used.
        assertTrue(harness.runUntil(() -> !AppPrefs.getInstance().getUserId().isEmpty(), 5000));
        openAccountSafe();
        LoginTest.clickText(harness.current(), "注销账号");
        assertTrue(harness.runUntilFront(LogoutApplyActivity.class, 3000));
        ((CheckBox) harness.current().findViewById(R.id.checkbox)).setChecked(true);
        harness.current().findViewById(R.id.agreeLogout_Btn).performClick();
        View success = harness.current().findViewById(R.id.logout_success);
        assertTrue(harness.runUntil(() -> success.getVisibility() == View.VISIBLE, 5000));
        JsonObject user = StubServer.getStore().user();
        assertTrue(user.get("closing").getAsBoolean());
        assertFalse(AppPrefs.getInstance().isBindAccountLoggedIn());

        // the app starts afresh; signed in again, the user withdraws the application
        harness.current().findViewById(R.id.gotIt).performClick();
        // The restart may pass through the guide or land straight on the main page, so both are
        // accepted.
        assertTrue(harness.runUntil(() -> harness.current() instanceof GuideActivity
                || harness.current() instanceof Main2Activity, 8000));
        if (harness.current() instanceof GuideActivity) {
            // The jump button skips the guide to reach the main page.
            harness.current().findViewById(R.id.btn_guide_jump).performClick();
        }
        assertTrue(harness.runUntilFront(Main2Activity.class, 8000));
        assertTrue(harness.runUntil(() -> !AppPrefs.getInstance().getUserId().isEmpty(), 5000));
        openAccountSafe();
        LoginTest.clickText(harness.current(), "撤销注销申请");
        assertTrue(harness.runUntilFront(LogoutGiveUpActivity.class, 3000));
        harness.current().findViewById(R.id.confirm_give_up).performClick();
        assertTrue(harness.runUntilFront(AcountSafeActivity.class, 5000));
        assertFalse(user.get("closing").getAsBoolean());
        assertEquals("已撤销注销申请", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** Account safety from the person tab, as a signed-in user. */
    private void openAccountSafe() {
        // Forced to true because applying for deletion cleared it, and account safety is reached
        // as a signed-in user.
        AppPrefs.getInstance().setBindAccountLoginStatus(true);
        Main2Activity main = (Main2Activity) harness.current();
        // "Me" is tapped only when the row is absent or not shown, because the person tab may
        // already be in front.
        if (main.findViewById(R.id.person_account_safe) == null || !main.findViewById(R.id.person_account_safe).isShown()) {
            LoginTest.clickText(main, "Me");
        }
        // Waits because the person tab builds its rows after the tap.
        assertTrue(harness.runUntil(() -> main.findViewById(R.id.person_account_safe) != null, 3000));
        main.findViewById(R.id.person_account_safe).performClick();
        assertTrue(harness.runUntilFront(AcountSafeActivity.class, 3000));
    }
}
