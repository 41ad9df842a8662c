package com.tormedex.campaign;

import static com.tormedex.detail.DetailScreens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.dialog.AdDialog;
import app.dialog.PermissionBatchDialog;

import com.dianzhong.dxks01.R;
import com.dz.ad.DzAdSdk;
import com.tormedex.functions.bonus.ui.ShareBonusActivity;
import com.tormedex.functions.bonus.ui.cell.BonusItemView;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** J36: a link opens the red packets; one is enrolled in through a rewarded video, then claimed. */
@Config(qualifiers = "w360dp-h640dp")
@RunWith(RobolectricTestRunner.class)
public class BonusTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
        DzAdSdk.fill = false;
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void linkOpensRedPacketsEnrolThroughVideoThenClaim() throws Exception {
        ShareBonusActivity page = open();
        BonusItemView row = row(page.recyclerView, "Morning red packet");
        assertEquals("立即\n报名", row.actionButton.getText().toString());
        touch(row.actionButton);
        assertTrue(harness.runUntil(() -> "领取\n红包".contentEquals(row.actionButton.getText()), 8000));
        // enrolled, the page offers a reminder in the calendar for the packets still to open; not now
        Dialog reminder = reminder();
        touch(reminder.findViewById(R.id.button_cancel));
        assertTrue(harness.runUntil(() -> !reminder.isShowing(), 2000));
        touch(row.actionButton);
        assertTrue(harness.runUntil(() -> "红包\n已领取".contentEquals(row.actionButton.getText()), 8000));
        // the award won comes up in the ad reward dialog
        assertTrue(harness.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AdDialog && ShadowDialog.getLatestDialog().isShowing(), 3000));
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Enrolling starts the minute's wait before the next one, and the enrolled packet counts down to its claim. */
    @Test
    public void enrolledPacketCountsDownAndOthersWaitTheCooldown() throws Exception {
        ShareBonusActivity page = open();
        BonusItemView evening = row(page.recyclerView, "Evening red packet");
        BonusItemView morning = row(page.recyclerView, "Morning red packet");
        touch(evening.actionButton);
        assertTrue(harness.runUntil(() -> evening.actionButton.getText().toString().endsWith("\n后可领取"), 8000));
        // the reminder is wanted: the calendar is asked for
        Dialog reminder = reminder();
        touch(reminder.findViewById(R.id.button_click));
        assertTrue(harness.runUntil(() -> !reminder.isShowing(), 2000));
        assertEquals(3, Shadows.shadowOf(page).getLastRequestedPermission().requestCode);
        assertTrue(morning.actionButton.getText().toString(), morning.actionButton.getText().toString().endsWith("秒\n后可报名"));
        String before = evening.actionButton.getText().toString();
        assertTrue(harness.runUntil(() -> !before.contentEquals(evening.actionButton.getText()), 3000));

        touch(morning.actionButton); // waits out the cooldown: no video, no enrolment
        touch(evening.actionButton); // not yet time to claim
        harness.run(1500);
        assertTrue(morning.actionButton.getText().toString().endsWith("\n后可报名"));
        assertTrue(evening.actionButton.getText().toString().endsWith("\n后可领取"));
    }

    /** The app past its guide; a link opens the red-packet page and its packets show. */
    private ShareBonusActivity open() throws Exception {
        harness = new StartHarness(System.out);
        DzAdSdk.fill = true; // the ad stand-in has a video to play (none without a network)
        harness.openMain();
        // the header's marquee scrolls without end: frames come with the clock the harness runs,
        // not by moving it on at each frame (which never lets the main thread idle)
        ShadowChoreographer.setPaused(true);
        Links.tap(harness, "dz://android?page=bonus");
        assertTrue(harness.runUntilFront(ShareBonusActivity.class, 8000));
        ShareBonusActivity page = (ShareBonusActivity) harness.current();
        assertTrue(harness.screenTexts().toString(), harness.runUntil(() -> harness.screenTexts().contains("Evening red packet"), 5000));
        return page;
    }

    /** The calendar reminder offered after an enrolment: a sheet of its own height at the bottom, saying what it asks. */
    private Dialog reminder() {
        assertTrue(harness.runUntil(() -> ShadowDialog.getLatestDialog() instanceof PermissionBatchDialog
                && ShadowDialog.getLatestDialog().isShowing(), 3000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View sheet = dialog.getWindow().getDecorView();
        assertTrue(sheet.getHeight() > 0 && sheet.getHeight() < harness.current().getWindow().getDecorView().getHeight() / 2);
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK);
        assertEquals("添加提醒", ((TextView) dialog.findViewById(R.id.button_click)).getText().toString());
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.button_cancel)).getText().toString());
        return dialog;
    }

    private BonusItemView row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof BonusItemView
                    && title.contentEquals(((BonusItemView) list.getChildAt(i)).titleView.getText())) {
                return (BonusItemView) list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }
}
