package com.tormedex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.GuideActivity;
import com.tormedex.activity.LogoActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.common.AppPrefs;
import app.dialog.AgreementGrantDialog;

/** J1: the launcher's splash goes to the guide on a first start, to the main page on a later start. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void firstStartShowsTheGuideLaterStartTheMainPage() throws Exception {
        harness = new StartHarness(System.out);
        harness.startServer();
        harness.pointAppAtServer();

        assertTrue(harness.launch() instanceof LogoActivity);
        // the use agreement is asked first; the harness agrees through the app's dialog
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementGrantDialog && AppPrefs.getInstance().isAgreeProtocol());
        assertTrue("first start: guide", harness.runUntilFront(GuideActivity.class, 8000));
        // analytics, started after the agreement, send to their server over https
        assertTrue(SensorsDataAPI.sharedInstance().getConfigOptions().getServerUrl().startsWith("https://"));

        harness.current().findViewById(R.id.btn_guide_jump).performClick();
        assertTrue(harness.runUntilFront(Main2Activity.class, 8000));

        int before = harness.fronts().size();
        assertTrue(harness.launch() instanceof LogoActivity);
        // the operation picture (230, logo.json) tapped opens its book; back from there, the start goes on
        View logo = harness.current().findViewById(R.id.imageview_imgLogo);
        assertTrue(harness.runUntil(logo::hasOnClickListeners, 8000));
        logo.performClick();
        assertTrue(harness.runUntilFront(BookDetailActivity.class, 8000));
        harness.current().onBackPressed();
        assertTrue("later start: main page", harness.runUntilFront(Main2Activity.class, 8000));
        assertFalse("no guide on a later start",
                harness.fronts().subList(before, harness.fronts().size()).contains(GuideActivity.class.getName()));
        assertEquals("asked once", 1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AgreementGrantDialog).count());
    }
}
