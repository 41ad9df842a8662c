package com.tormedex.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.person.PersonFeedBackActivity;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.PersonCodes;

/** J32: feedback written on the person tab's feedback page reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void feedbackReachesServer() throws Exception {
        harness = new StartHarness(System.out);
        Main2Activity main = PersonTab.open(harness, StartHarness.dataDir());
        main.findViewById(R.id.person_feedback).performClick();
        assertTrue(harness.runUntilFront(PersonFeedBackActivity.class, 3000));
        Activity page = harness.current();
        List<EditText> edits = edits(page.getWindow().getDecorView(), new ArrayList<>());
        edits.get(0).setText("Chapter 3 loads slowly");
        edits.get(1).setText("13800138000");
        LoginTest.clickText(page, "提交");

        assertTrue(harness.runUntil(() -> !PersonCodes.FEEDBACK.isEmpty(), 5000));
        assertEquals("Chapter 3 loads slowly", PersonCodes.FEEDBACK.get(0).get("content").getAsString());
        assertEquals("13800138000", PersonCodes.FEEDBACK.get(0).get("phone").getAsString());
        assertTrue(harness.runUntilFront(Main2Activity.class, 3000));
    }

    private static List<EditText> edits(View view, List<EditText> out) {
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                edits(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
