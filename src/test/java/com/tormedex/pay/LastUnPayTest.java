package com.tormedex.pay;

import static com.tormedex.detail.DetailScreens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.LastUnPayActivity;
import com.tormedex.start.StartHarness;
import com.tormedex.view.DianZhongCommonTitle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** J28: the last unpaid order shows its amount and a countdown from the server; paying it again answers unpaid. */
@Config(qualifiers = "w360dp-h640dp")
@RunWith(RobolectricTestRunner.class)
public class LastUnPayTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void showsOrderWithCountdownAndPayingIsUnpaid() throws Exception {
        // the user left a 50 yuan WeChat order unpaid; it closes in about two minutes and a half
        File data = StartHarness.copyOfData();
        File users = new File(data, "users.json");
        long expire = System.currentTimeMillis() / 1000 + 150;
        String text = new String(Files.readAllBytes(users.toPath()), StandardCharsets.UTF_8).replace("\"activeCodes\"",
                "\"unpaidOrders\": [{\"orderId\": \"o1\", \"amountId\": \"5001\", \"type\": \"WECHAT\", \"expire\": " + expire + "}], \"activeCodes\"");
        Files.write(users.toPath(), text.getBytes(StandardCharsets.UTF_8));
        harness = new StartHarness(System.out);
        harness.openMain(data);

        LastUnPayActivity.launch(harness.current());
        assertTrue(harness.runUntilFront(LastUnPayActivity.class, 8000));
        assertEquals("待支付订单", ((DianZhongCommonTitle) harness.current().findViewById(R.id.title)).getTitle());
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("5000看点"), 8000));
        assertTrue(harness.screenTexts().containsAll(java.util.Arrays.asList("50", "赠送500看点", "微信支付 ￥50")));
        TextView minutes = harness.current().findViewById(R.id.tv_minute);
        assertTrue(harness.runUntil(() -> "02".equals(minutes.getText().toString()), 3000));

        // the pay button says what it does and a finger reaches it on a phone's window
        TextView pay = harness.current().findViewById(R.id.btn_pay);
        assertEquals("立即支付", pay.getText().toString());
        touch(pay);
        assertTrue(harness.runUntil(() -> "未完成充值，订单已取消".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 8000));
        assertEquals(LastUnPayActivity.class, harness.current().getClass());
    }
}
