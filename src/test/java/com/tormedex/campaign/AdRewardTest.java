package com.tormedex.campaign;

import static com.tormedex.detail.DetailScreens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.dz.ad.DzAdSdk;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.SplashAdActivity;
import com.tormedex.functions.step.ui.StepActivity;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import abtest.AbTestGate;
import app.common.AdManager;
import app.common.AppPrefs;
import app.dialog.AdDialog;

/** J39: the ad reward dialog runs through the ad stand-in to the server's reward (414); the hot-start splash ad. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AdRewardTest {

    private final StepTest steps = new StepTest();

    @After
    public void tearDown() {
        DzAdSdk.fill = false;
        AbTestGate.applyConfig("{\"enable\":false}");
        if (steps.harness() != null) {
            steps.tearDown();
        }
    }

    @Test
    public void stepExchangeOffersVideoReward() throws Exception {
        StepActivity page = StepTest.openStepPage(steps, freeAdUser(StepTest.dataWithWalk()));
        DzAdSdk.fill = true;   // the ad stand-in has a video to give
        AdManager.isAdShowing = false;   // process state: a dialog of an earlier test was never dismissed
        StepTest.walk(5000);
        StepTest.walk(6500);
        touch(page.findViewById(R.id.textview_oper));
        assertTrue(steps.harness().runUntil(() -> ShadowDialog.getLatestDialog() instanceof AdDialog, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("5", StepTest.text(page, R.id.textview_getnum));

        dialog.findViewById(R.id.tv_action).performClick();
        assertTrue(steps.harness().runUntil(() -> !dialog.isShowing(), 5000));
        assertTrue(steps.harness().runUntil(() -> ShadowToast.getLatestToast().getView() != null
                && "获得5看点".equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.gotReward)).getText().toString()), 3000));

        // the page's video cell, shown to a user in the free-ad test on the screen with a size, touched there: the video watched, the server's reward for it (382)
        android.widget.ImageView cell = page.findViewById(R.id.left_cell).findViewById(R.id.iv_gift_cell);
        assertTrue(steps.harness().runUntil(() -> cell.isShown() && cell.getDrawable() != null && cell.getHeight() > 0, 5000));
        touch(cell);
        assertTrue(steps.harness().runUntil(() -> "获得20看点".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        assertEquals(30, AppPrefs.getInstance().getVoucherValue());   // 5 exchanged, 5 and 20 by videos
    }

    @Test
    public void splashAdAfterBackground() throws Exception {
        File data = freeAdUser(StartHarness.copyOfData());
        File configs = new File(data, "configs.json");
        Files.write(configs.toPath(), new String(Files.readAllBytes(configs.toPath()), "UTF-8")
                .replace("\"splashAdIntervalSeconds\": 0", "\"splashAdIntervalSeconds\": 1").getBytes("UTF-8"));
        StartHarness harness = steps.harness(new StartHarness(System.out));
        harness.openMain(data);
        DzAdSdk.fill = true;

        harness.toBackgroundAndBack(1200);   // longer than the interval
        assertTrue(harness.runUntilFront(SplashAdActivity.class, 3000));
        SplashAdActivity splash = (SplashAdActivity) harness.current();
        FrameLayout container = splash.findViewById(R.id.adContainer);
        assertTrue(harness.runUntil(() -> container.getChildCount() > 0, 3000));
        ((TextView) splash.findViewById(R.id.logo_turn)).performClick();
        assertTrue(harness.runUntilFront(Main2Activity.class, 3000));
    }

    /** The data's user is a free user in the free-ad test: the start answer (230) carries both. */
    static File freeAdUser(File data) throws Exception {
        File campaigns = new File(data, "campaigns.json");
        Files.write(campaigns.toPath(), new String(Files.readAllBytes(campaigns.toPath()), "UTF-8")
                .replace("\"lifeCycleTag\": \"active\"}", "\"lifeCycleTag\": \"active\", \"freeUser\": true, \"freeAd\": {\"enable\": 1}}")
                .getBytes("UTF-8"));
        return data;
    }

    @Test
    public void splashWithoutAdCloses() {
        ActivityController<SplashAdActivity> splash = Robolectric.buildActivity(SplashAdActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();   // the ad stand-in has no ad: the splash ends at once
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
    }
}
