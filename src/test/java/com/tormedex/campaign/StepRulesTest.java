/*
 * Checks two parts of the step feature without starting the app through the harness. The first
 * part is the day's step total that StepSensorManager derives from raw counter readings, which it
 * keeps in AppPrefs. The second is the label and click response of StepTopView's exchange button
 * for given step counts and StepInfo values. The first test seeds the preferences and registers a
 * fresh sensor manager before feeding readings; the second builds the view directly on a created
 * StepActivity.
 */
package com.tormedex.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.StepInfo;
import com.tormedex.functions.step.ui.StepActivity;
import com.tormedex.view.StepTopView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import app.common.AppPrefs;
import app.common.DateUtils;
import app.step.StepSensorManager;

/** The rules walk to earn rests on: the day's step count from the counter, and what the exchange button offers. */
@RunWith(RobolectricTestRunner.class)
public class StepRulesTest {

    @Test
    public void dayCountFollowsCounterThroughRebootAndNewDay() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        // Clearing the static instance makes getInstance build a new manager, which then registers
        // with the counter sensor just added.
        StepSensorManager.instance = null;
        StepSensorManager.getInstance().register();
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.setStepcountDate(DateUtils.formatNow("yyyy-MM-dd"));
        prefs.setStepcountRefer(5000);
        prefs.setStepcountReal(3000);

        // With 5000 as the reference, the reading 5400 adds 400 to the stored 3000, giving 3400.
        StepTest.walk(5400);   // 400 more since the last reading
        assertEquals(3400f, prefs.getStepcountReal(), 0f);
        // 200 is below the last reading of 5400, so all 200 are added: 3400 + 200 = 3600.
        StepTest.walk(200);    // the counter restarted with the device: all its steps are new
        assertEquals(3600f, prefs.getStepcountReal(), 0f);

        // A stored date other than today makes the next reading start a new day.
        prefs.setStepcountDate("2000-01-01");
        StepTest.walk(900);    // a new day starts over, from 2000..4000
        assertTrue(prefs.getStepcountReal() >= 2000 && prefs.getStepcountReal() <= 4000);
        // The new day's reference is the reading itself, so later steps are counted from 900.
        assertEquals(900f, prefs.getStepcountRefer(), 0f);
    }

    @Test
    public void exchangeButtonFollowsStepsAndDailyLimit() {
        StepActivity page = Robolectric.buildActivity(StepActivity.class).create().get();
        StepTopView top = new StepTopView(page, null);
        TextView button = top.findViewById(R.id.textview_oper);
        StepInfo info = new StepInfo();
        info.unit = 1000;
        info.voucher = 10;
        info.totalSteps = 8000;
        // At 10 per 1000 steps, an award of 30 means 3000 steps are already used; 3400 leaves 400
        // toward the next unit, so 600 are missing.
        info.award = 30;   // 3000 steps exchanged today
        info.remain = 50;

        top.updateSteps(3400, info);
        assertEquals("还差600步可以换看点", button.getText().toString());
        button.performClick();
        // Runs what the click queued on the main looper before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("600步后才能领取看点哦~", String.valueOf(ShadowToast.getTextOfLatestToast()));

        // 4200 - 3000 = 1200 unused steps, at least one unit of 1000, so one voucher of 10 is
        // offered.
        top.updateSteps(4200, info);
        assertEquals("现在可以兑换10看点", button.getText().toString());

        // With nothing remaining for the day, the finished label shows whatever the step count.
        info.award = 80;
        info.remain = 0;
        top.updateSteps(9000, info);
        assertEquals("已完成今日挑战", button.getText().toString());
    }
}
