package com.tormedex.person;

import static org.junit.Assert.assertTrue;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.person.PersonSetActivity;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** J29: the person tab shows the user's id, balance and cell as the server gives them, and opens its pages. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void showsUserAndBalanceAndOpensSettings() throws Exception {
        harness = new StartHarness(System.out);
        File data = StartHarness.copyOfData();
        Path users = data.toPath().resolve("users.json");
        String text = new String(Files.readAllBytes(users), StandardCharsets.UTF_8);
        Files.write(users, text.replace("\"balance\": 0", "\"balance\": 320").replace("\"award\": 0", "\"award\": 15")
                .getBytes(StandardCharsets.UTF_8));
        Main2Activity main = PersonTab.open(harness, data);

        assertTrue(harness.screenTexts().toString(),
                harness.runUntil(() -> harness.screenTexts().contains("320看点  15赠送看点"), 5000));
        assertTrue(harness.screenTexts().contains("ID:60000001"));
        // the photo lies apart from the nickname and the id beside it
        com.tormedex.view.person.PersonTop13View top = main.findViewById(R.id.person_top);
        assertTrue(!com.tormedex.detail.DetailScreens.overlap(top.photoView, top.nicknameView)
                && !com.tormedex.detail.DetailScreens.overlap(top.photoView, top.useridView));
        // the server's cell for a user who never paid: the recharge offer of the largest bonus opens the recharge page
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("充值100元送1500看点"), 3000));
        main.findViewById(R.id.person_cell).performClick();
        assertTrue(harness.runUntilFront(com.tormedex.recharge.ui.RechargeListActivity.class, 3000));
        harness.current().finish();
        assertTrue(harness.runUntilFront(Main2Activity.class, 3000));
        // 阅读时长 opens its page under its title, and the server has the page
        com.tormedex.detail.DetailScreens.opensPage(harness, top.timeRecordLayout, "阅读时长");

        main.findViewById(R.id.person_setting).performClick();
        assertTrue(harness.runUntilFront(PersonSetActivity.class, 3000));
    }
}
