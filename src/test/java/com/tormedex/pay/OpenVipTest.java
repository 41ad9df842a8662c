package com.tormedex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.GuideActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.person.PersonOpenVIpActivity;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** J25: the open-VIP page lists the server's plans and pay ways; buying answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class OpenVipTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void listsPlansAndBuyingIsUnpaid() throws Exception {
        harness = new StartHarness(System.out);
        harness.startServer();
        harness.pointAppAtServer();
        harness.launch();
        assertTrue(harness.runUntilFront(GuideActivity.class, 8000));
        harness.current().findViewById(R.id.btn_guide_jump).performClick();
        assertTrue(harness.runUntilFront(Main2Activity.class, 8000));

        PersonOpenVIpActivity.launch(harness.current());
        assertTrue(harness.runUntilFront(PersonOpenVIpActivity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("12 months"), 8000));
        assertTrue(harness.screenTexts().containsAll(Arrays.asList("1 month", "3 months", "15", "WeChat Pay", "Balance (0)")));
        RecyclerView payWays = harness.current().findViewById(R.id.recyclerView_payway);
        assertEquals("two pay ways and the balance", 3, payWays.getAdapter().getItemCount());

        harness.current().findViewById(R.id.textview_pay).performClick();
        String agree = harness.current().getString(R.string.agree_vip_protocol);
        assertTrue(harness.runUntil(() -> agree.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 2000));
        ((CheckBox) harness.current().findViewById(R.id.cb_agreement)).setChecked(true);
        harness.current().findViewById(R.id.textview_pay).performClick();
        assertTrue(harness.runUntil(() -> "未完成充值，订单已取消".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 8000));
    }
}
