package com.tormedex.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import app.dialog.AdDialog;

import com.dz.ad.DzAdSdk;
import com.tormedex.functions.bonus.ui.ShareBonusActivity;
import com.tormedex.functions.bonus.ui.cell.BonusItemView;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** J36: a link opens the red packets; one is enrolled in through a rewarded video, then claimed. */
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
        row.actionButton.performClick();
        assertTrue(harness.runUntil(() -> "领取\n红包".contentEquals(row.actionButton.getText()), 8000));
        row.actionButton.performClick();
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
        evening.actionButton.performClick();
        assertTrue(harness.runUntil(() -> evening.actionButton.getText().toString().endsWith("\n后可领取"), 8000));
        assertTrue(morning.actionButton.getText().toString(), morning.actionButton.getText().toString().endsWith("秒\n后可报名"));
        String before = evening.actionButton.getText().toString();
        assertTrue(harness.runUntil(() -> !before.contentEquals(evening.actionButton.getText()), 3000));

        morning.actionButton.performClick(); // waits out the cooldown: no video, no enrolment
        evening.actionButton.performClick(); // not yet time to claim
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
