package com.tormedex.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.AcountSafeActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.person.PersonSetActivity;
import com.tormedex.bean.AccountOperateBeanInfo;
import com.tormedex.start.StartHarness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.AppPrefs;
import app.common.LoginBindListener;
import stubserver.PersonCodes;

/**
 * J30: from the person tab, phone login (a wrong code refused, the sent one accepted), account
 * safety with binding a second phone and its account switch, a switch to another user (the Me tab
 * shows that user's figures, J29), the bind of a phone another user holds refused, sign-out in the
 * settings, and sign-in through the QQ stand-in (its account listed on the account page).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String PHONE = "13800138000";
    private static final String BIND_PHONE = "13912345678";
    /** The phone of another user, who holds a balance, on the test's own data. */
    private static final String OTHER_PHONE = "13700001111";

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void phoneLoginLogoutAndQqLogin() throws Exception {
        harness = new StartHarness(System.out);
        Main2Activity main = PersonTab.open(harness, StartHarness.editData(StartHarness.copyOfData(), "users.json", "\"activeCodes\": [\"WELCOME\"]}",
                "\"activeCodes\": [\"WELCOME\"]}, {\"userId\": \"60000002\", \"nickname\": \"Reader 60000002\", \"avatar\": \"\","
                + " \"balance\": 480, \"award\": 25, \"vip\": false, \"shelf\": [], \"reads\": [],"
                + " \"bound\": [{\"id\": \"" + OTHER_PHONE + "\", \"way\": \"5\"}]}"));
        assertTrue(harness.runUntil(() -> !AppPrefs.getInstance().getUserId().isEmpty(), 5000));
        String device = AppPrefs.getInstance().getUserId();
        main.findViewById(R.id.tv_user_nickname_or_id).performClick();
        assertTrue(harness.runUntilFront(LoginActivity.class, 3000));
        Activity login = harness.current();

        ((EditText) login.findViewById(R.id.et_login_phone)).setText(PHONE);
        login.findViewById(R.id.tv_login_get_code).performClick();
        assertTrue(harness.runUntil(() -> PersonCodes.SENT_CODES.containsKey(PHONE), 5000));
        String sent = PersonCodes.SENT_CODES.get(PHONE);

        ((EditText) login.findViewById(R.id.et_login_code)).setText(sent.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.tv_login_phone).performClick();
        assertTrue(harness.runUntil(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        assertFalse(login.isFinishing());
        assertFalse(AppPrefs.getInstance().isBindAccountLoggedIn());

        ((EditText) login.findViewById(R.id.et_login_code)).setText(sent);
        login.findViewById(R.id.tv_login_phone).performClick();
        assertTrue(harness.runUntilFront(Main2Activity.class, 5000));
        assertTrue(AppPrefs.getInstance().isBindAccountLoggedIn());
        assertEquals("5", AppPrefs.getInstance().getString("sp.login.way.code"));
        // a phone no user has gets a user of its own
        String phoneUser = AppPrefs.getInstance().getUserId();
        assertNotEquals(device, phoneUser);

        // signed in, the account-safety row opens its page; there a second phone is bound to the
        // account, and from there the account switch
        main.findViewById(R.id.person_account_safe).performClick();
        assertTrue(harness.runUntilFront(AcountSafeActivity.class, 3000));
        Activity safe = harness.current();
        clickText(safe, "绑定账号");
        assertTrue(harness.runUntilFront(LoginActivity.class, 3000));
        Activity bind = harness.current();
        signIn(bind, BIND_PHONE);
        assertTrue(harness.runUntilFront(AcountSafeActivity.class, 5000));
        assertEquals("绑定成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(harness.screenTexts().toString(), harness.screenTexts().contains("ID:" + phoneUser + "  " + PHONE + "  " + BIND_PHONE));
        // switching account: the bound phone signs in to the user it is bound to
        clickText(safe, "切换账号");
        assertTrue(harness.runUntilFront(LoginActivity.class, 3000));
        Activity again = harness.current();
        signIn(again, BIND_PHONE);
        assertTrue(harness.runUntilFront(Main2Activity.class, 5000));
        assertEquals(phoneUser, AppPrefs.getInstance().getUserId());

        // switching to another user's phone: back on the Me tab, that user's id and balance show
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("0看点  0赠送看点"), 3000));
        main.findViewById(R.id.person_account_safe).performClick();
        assertTrue(harness.runUntilFront(AcountSafeActivity.class, 3000));
        clickText(harness.current(), "切换账号");
        assertTrue(harness.runUntilFront(LoginActivity.class, 3000));
        Activity other = harness.current();
        signIn(other, OTHER_PHONE);
        assertTrue(harness.runUntilFront(Main2Activity.class, 5000));
        assertEquals("60000002", AppPrefs.getInstance().getUserId());
        assertTrue(harness.screenTexts().toString(), harness.runUntil(() -> harness.screenTexts().contains("ID:60000002")
                && harness.screenTexts().contains("480看点  25赠送看点"), 3000));

        // binding the phone the first user holds is refused, and binds nothing
        main.findViewById(R.id.person_account_safe).performClick();
        assertTrue(harness.runUntilFront(AcountSafeActivity.class, 3000));
        clickText(harness.current(), "绑定账号");
        assertTrue(harness.runUntilFront(LoginActivity.class, 3000));
        Activity taken = harness.current();
        signIn(taken, PHONE);
        assertTrue(harness.runUntil(() -> "该账号已绑定其他用户".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        taken.finish();
        assertTrue(harness.runUntilFront(AcountSafeActivity.class, 3000));
        assertTrue(harness.screenTexts().toString(), harness.screenTexts().contains("ID:60000002  " + OTHER_PHONE));
        harness.current().finish();
        assertTrue(harness.runUntilFront(Main2Activity.class, 3000));

        // sign out in the settings
        main.findViewById(R.id.person_setting).performClick();
        assertTrue(harness.runUntilFront(PersonSetActivity.class, 3000));
        clickText(harness.current(), "退出登录");
        assertTrue(harness.runUntilFront(Main2Activity.class, 3000));
        assertFalse(AppPrefs.getInstance().isBindAccountLoggedIn());
        assertEquals("", AppPrefs.getInstance().getString("sp.logined.bind.json.data"));

        // QQ: the stand-in signs in and its token signs in to the server
        main.findViewById(R.id.tv_user_nickname_or_id).performClick();
        assertTrue(harness.runUntilFront(LoginActivity.class, 3000));
        harness.current().findViewById(R.id.tv_login_qq).performClick();
        assertTrue(harness.runUntilFront(Main2Activity.class, 5000));
        assertTrue(AppPrefs.getInstance().isBindAccountLoggedIn());
        assertEquals("2", AppPrefs.getInstance().getString("sp.login.way.code"));
        String qqUser = AppPrefs.getInstance().getUserId();
        assertNotEquals(phoneUser, qqUser);   // an open id no user has: a user of its own
        assertNotEquals("60000002", qqUser);
        // the account page lists the QQ account (the token the stand-in made from its open id)
        main.findViewById(R.id.person_account_safe).performClick();
        assertTrue(harness.runUntilFront(AcountSafeActivity.class, 3000));
        assertTrue(harness.screenTexts().toString(), harness.screenTexts().stream().anyMatch(t -> t.matches("ID:" + qqUser + "  [0-9A-F]{32}")));
    }

    @Test
    public void anotherAccountTellsTheCallerOnlyOnConfirm() throws Exception {
        harness = new StartHarness(System.out);
        Main2Activity main = PersonTab.open(harness, StartHarness.copyOfData());
        main.findViewById(R.id.tv_user_nickname_or_id).performClick();
        assertTrue(harness.runUntilFront(LoginActivity.class, 3000));
        LoginActivity login = (LoginActivity) harness.current();
        int[] told = new int[1];
        LoginBindListener listener = new LoginBindListener("1", login, "", "", false, false, false, () -> told[0]++, "5");
        AccountOperateBeanInfo other = new AccountOperateBeanInfo().parseJSON(new JSONObject(
                "{\"pub\": {\"status\": 0}, \"pri\": {\"userId\": \"60000009\", \"isMergeAccount\": \"0\"}}"));
        // the server signs in another user it did not merge: the user is asked, and cancels
        listener.onBindSuccess(other, "5");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
        assertEquals(0, told[0]);
        assertNotEquals("60000009", AppPrefs.getInstance().getUserId());
        // asked again, the user confirms: now the caller is told, once
        listener.onBindSuccess(other, "5");
        assertEquals(0, told[0]);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_right).performClick();
        assertEquals(1, told[0]);
        assertEquals("60000009", AppPrefs.getInstance().getUserId());
    }

    /** Signs in on the login page with the phone and the code the server stand-in sends it. */
    private void signIn(Activity login, String phone) {
        PersonCodes.SENT_CODES.remove(phone);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        login.findViewById(R.id.tv_login_get_code).performClick();
        assertTrue(harness.runUntil(() -> PersonCodes.SENT_CODES.containsKey(phone), 5000));
        ((EditText) login.findViewById(R.id.et_login_code)).setText(PersonCodes.SENT_CODES.get(phone));
        login.findViewById(R.id.tv_login_phone).performClick();
    }

    static void clickText(Activity activity, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no view shows " + text, found.isEmpty());
        found.get(0).performClick();
    }
}
