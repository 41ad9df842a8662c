/*
 * Starts the app, follows the new-user gift link with an activity id to its page, and checks the
 * day rows' texts before and after today's gift is claimed; the harness made in the test is closed
 * after it.
 */
package com.tormedex.campaign;

import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.tormedex.functions.newusergift.ui.NewUserGiftActivity;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J38: a link opens the new-user gift; today's gift is claimed and shows as claimed. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void linkOpensGiftAndTodaysGiftIsClaimed() throws Exception {
        harness = new StartHarness(System.out);
        harness.openMain();
        Links.tap(harness, "dz://android?page=new_user_gift&activityId=7");
        assertTrue(harness.runUntilFront(NewUserGiftActivity.class, 8000));
        // The rows load after the page is in front, so they are polled; the failure message is the
        // full list of screen texts.
        assertTrue(harness.screenTexts().toString(), harness.runUntil(() -> harness.screenTexts().contains("第1天  20 看点  可领取"), 5000));
        assertTrue(harness.screenTexts().contains("第2天  30 free chapters  未开始"));

        // The claim button is found by its exact label among shown buttons under the page's decor
        // view.
        Links.find(harness.current().getWindow().getDecorView(), Button.class, "领取").performClick();
        assertTrue(harness.screenTexts().toString(), harness.runUntil(() -> harness.screenTexts().contains("第1天  20 看点  已领取"), 5000));
        // No shown text may equal the bare claim label any more, so the button has gone or been
        // relabelled.
        assertTrue(!harness.screenTexts().contains("领取"));
    }
}
