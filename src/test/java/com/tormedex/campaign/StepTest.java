package com.tormedex.campaign;

import static com.tormedex.detail.DetailScreens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.functions.step.ui.StepActivity;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import app.base.AppState;
import app.common.AppPrefs;
import app.step.StepSensorManager;

/** J37: walk to earn: the page shows the step data (412), the step sensor counts, steps are exchanged (413), its notification opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StepTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        if (harness != null) {
            harness.close();
        }
    }

    StartHarness harness() {
        return harness;
    }

    StartHarness harness(StartHarness harness) {
        return this.harness = harness;
    }

    @Test
    public void walkExchangeAndNotification() throws Exception {
        StepActivity page = openStepPage(this, dataWithWalk());
        TextView button = page.findViewById(R.id.textview_oper);
        walk(5000);
        walk(6500);   // the first reading of a day starts at 2000..4000 steps; 1500 more are walked
        assertTrue(harness.runUntil(() -> "现在可以兑换5看点".contentEquals(button.getText()), 3000));
        // the page's notification follows the steps: 10086 says the day's count, not the 0 it opened with
        NotificationManager manager = (NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE);
        String count = "今日步数 " + (int) AppPrefs.getInstance().getStepcountReal() + "，点击兑换看点";
        assertTrue(harness.runUntil(() -> count.equals(String.valueOf(shadowOf(manager).getNotification(10086).extras.getCharSequence(Notification.EXTRA_TEXT))), 3000));

        touch(button);
        assertTrue(harness.runUntil(() -> "成功兑换 5 看点".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        assertEquals("5", text(page, R.id.textview_getnum));

        // the page's notification: a tap opens the walk page of the activity again
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        assertTrue(harness.runUntil(() -> harness.current() != page && harness.current() instanceof StepActivity, 3000));
        StepActivity again = (StepActivity) harness.current();
        assertEquals("302", again.activityId);
        assertTrue(harness.runUntil(() -> "5".equals(text(again, R.id.textview_getnum)), 5000));

        // the rule link opens the activity's rules page
        touch(again.findViewById(R.id.textview_rule));
        assertTrue(harness.runUntilFront(CenterDetailActivity.class, 3000));
        assertTrue(harness.current().getIntent().getStringExtra("url").endsWith("/rules/step301.html"));
    }

    /** A copy of the data with a walk activity of its own, 302: every 500 steps give 5 看点. */
    static File dataWithWalk() throws Exception {
        File data = StartHarness.copyOfData();
        Path steps = data.toPath().resolve("steps.json");
        Files.write(steps, new String(Files.readAllBytes(steps), "UTF-8").replace("\"acts\": [", "\"acts\": [\n"
                + "    {\"id\": \"302\", \"title\": \"Morning walk\", \"ruleUrl\": \"/rules/step301.html\", \"unit\": 500,"
                + " \"voucher\": 5, \"totalSteps\": 4000, \"rewardVideoVoucher\": 5, \"operate\": [{\"type\": 30,"
                + " \"title\": \"Watch a video: 20 看点\", \"img_url\": \"/cover/11000001.png\", \"action_id\": \"video\"}], \"banners\": []},")
                .getBytes("UTF-8"));
        return data;
    }

    /** The app started, the main page shown, then the walk page of activity 302 opened by the app's link. */
    static StepActivity openStepPage(StepTest test, File data) throws Exception {
        StartHarness harness = test.harness = new StartHarness(System.out);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        StepSensorManager.instance = null;
        AppState.shelfTag = null;   // process state: a new process has the tag of no start answer yet
        harness.openMain(data);
        Links.tap(harness, "dz://android?page=step&id=302");
        assertTrue(harness.runUntilFront(StepActivity.class, 15000));
        StepActivity page = (StepActivity) harness.current();
        assertTrue(harness.runUntil(() -> "500步=5看点".equals(text(page, R.id.textview_stepcount)), 5000));
        return page;
    }

    static void walk(float total) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{total}).build());
    }

    static String text(Activity page, int id) {
        return String.valueOf(((TextView) page.findViewById(id)).getText());
    }
}
