package com.tormedex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.dianzhong.dxks01.R;
import com.dzrecharge.constant.RechargeAction;
import com.tormedex.activity.GuideActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.presenter.RechargeListPresenterImpl;

/** J24: the recharge page lists the server's pay ways and amounts; paying answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeListTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void listsPayWaysAndAmountsAndPayingIsUnpaid() throws Exception {
        harness = new StartHarness(System.out);
        harness.startServer();
        harness.pointAppAtServer();
        harness.launch();
        assertTrue(harness.runUntilFront(GuideActivity.class, 8000));
        harness.current().findViewById(R.id.btn_guide_jump).performClick();
        assertTrue(harness.runUntilFront(Main2Activity.class, 8000));

        RechargeListPresenterImpl.openRechargeList(harness.current(), null, "", "menu",
                RechargeAction.RECHARGE.ordinal(), null, null, null, null, "");
        assertTrue(harness.runUntilFront(RechargeListActivity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("100元"), 8000));
        assertTrue(harness.screenTexts().containsAll(java.util.Arrays.asList("WeChat Pay", "WeChat H5 Pay", "30元", "50元")));
        RecyclerView amounts = harness.current().findViewById(R.id.recharge_money_view).findViewById(R.id.recyclerView);
        assertEquals(3, amounts.getAdapter().getItemCount());

        harness.current().findViewById(R.id.tv_recharge_pay).performClick();
        assertTrue(harness.runUntil(() -> "未完成充值，订单已取消".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 8000));
        assertTrue("an unpaid order leaves the page open", harness.runUntilFront(RechargeListActivity.class, 500));
    }
}
