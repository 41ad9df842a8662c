/*
 * Adds two active auto-renew entries to users.json in a copied data folder, then starts the app on
 * that folder. It opens the auto-buy settings screen and its VIP renewal list. It cancels the
 * first renewal through its confirm dialog, then checks the result dialog. The file must be
 * written before the harness starts and opens main on it.
 */
package com.tormedex.pay;

import static com.tormedex.detail.DetailScreens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.CancelAutoBuyActivity;
import com.tormedex.activity.CancelAutoBuyVipActivity;
import com.tormedex.start.StartHarness;
import com.tormedex.view.DianZhongCommonTitle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** J25: the auto-renew list shows the user's renewals from the server and cancels one. */
@Config(qualifiers = "w360dp-h640dp")
@RunWith(RobolectricTestRunner.class)
public class AutoRenewTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void cancelsOneRenewal() throws Exception {
        File data = StartHarness.copyOfData();
        File users = new File(data, "users.json");
        // Inserts the autoRenew array as a new key just before "activeCodes". String.replace does
        // this for every occurrence, so every user object holding that key gets both renewals.
        String text = new String(Files.readAllBytes(users.toPath()), StandardCharsets.UTF_8).replace("\"activeCodes\"",
                "\"autoRenew\": [{\"protocolId\": \"p1\", \"name\": \"VIP monthly\", \"orderTime\": \"2026-01-01\", \"status\": 1},"
                        + " {\"protocolId\": \"p2\", \"name\": \"Super VIP monthly\", \"orderTime\": \"2026-01-05\", \"status\": 1}], \"activeCodes\"");
        Files.write(users.toPath(), text.getBytes(StandardCharsets.UTF_8));
        harness = new StartHarness(System.out);
        harness.openMain(data);

        // the auto-renew menu says what each row cancels; the VIP renewal row opens the list
        harness.current().startActivity(new android.content.Intent(harness.current(), CancelAutoBuyActivity.class));
        assertTrue(harness.runUntilFront(CancelAutoBuyActivity.class, 8000));
        assertEquals("自动购买设置", ((DianZhongCommonTitle) harness.current().findViewById(R.id.commontitle)).getTitle());
        assertTrue(harness.screenTexts().containsAll(java.util.Arrays.asList("取消自动购买下一章", "取消VIP自动续费")));
        touch(harness.current().findViewById(R.id.person_auto_vip));
        assertTrue(harness.runUntilFront(CancelAutoBuyVipActivity.class, 8000));
        assertEquals("VIP自动续费", ((DianZhongCommonTitle) harness.current().findViewById(R.id.commontitle)).getTitle());
        // Waits for the first renewal to load. The second comes from the same response, so it is
        // checked without waiting.
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("VIP monthly"), 8000));
        assertTrue(harness.screenTexts().contains("Super VIP monthly"));

        // the renewals stand in a column; the first is cancelled and confirmed
        ViewGroup list = harness.current().findViewById(R.id.ll_order_list);
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        // A second row whose top is at or below the first row's bottom means the rows stack
        // vertically.
        assertTrue(list.getChildAt(1).getTop() >= row.getBottom());
        // Touches the row's last child, the control this test uses to cancel the renewal.
        touch(row.getChildAt(row.getChildCount() - 1));
        // Waits until a dialog exists that has the btn_right button, the confirm dialog.
        assertTrue(harness.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_right) != null, 2000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认取消", ((android.widget.TextView) dialog.findViewById(R.id.btn_right)).getText().toString());
        touch(dialog.findViewById(R.id.btn_right));
        // Only the cancelled row goes; the other renewal must stay.
        assertTrue(harness.runUntil(() -> !harness.screenTexts().contains("VIP monthly"), 8000));
        assertTrue(harness.screenTexts().contains("Super VIP monthly"));
        // A new dialog, different from the confirm one and showing, reports the result.
        assertTrue(harness.runUntil(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing(), 2000));
        Dialog done = ShadowDialog.getLatestDialog();
        View title = done.findViewById(R.id.tv_title);
        // The result's title names the cancelled renewal, "VIP monthly".
        assertTrue(String.valueOf(((android.widget.TextView) title).getText()).contains("已取消续订VIP monthly"));
        assertFalse(dialog.isShowing());
        touch(done.findViewById(R.id.btn_confirm));
        // Its confirm button must close the result dialog.
        assertTrue(harness.runUntil(() -> !done.isShowing(), 2000));
    }
}
