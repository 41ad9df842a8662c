/*
 * Two tests open the feedback page from the Me tab, fill in its form, submit it, and then read
 * what the stub server recorded in PersonCodes.FEEDBACK. The first test sends text and a phone
 * number. It checks that both fields arrive as sent and that the app returns to Main2Activity. The
 * second test attaches two generated PNG files and checks that the "files" field holds one upload
 * URL per photo, each one backed by stored bytes in ImageHost. Each test builds its own
 * StartHarness, and tearDown closes it.
 */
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

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.ImageHost;
import stubserver.PersonCodes;
import stubserver.StubServer;

/** J32: feedback written on the person tab's feedback page reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Assigned inside each test rather than in a setup method, and closed by tearDown after every
     * test.
     */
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
        // The edit fields are gathered in depth-first layout order, so index 0 is taken as the
        // content field and index 1 as the phone field; reordering the layout swaps what each
        // gets.
        List<EditText> edits = edits(page.getWindow().getDecorView(), new ArrayList<>());
        edits.get(0).setText("Chapter 3 loads slowly");
        edits.get(1).setText("13800138000");
        // Clicks the first view whose text matches the submit label.
        LoginTest.clickText(page, "提交");

        // Polls for up to 5 seconds. Entry 0 is taken to be this submission.
        assertTrue(harness.runUntil(() -> !PersonCodes.FEEDBACK.isEmpty(), 5000));
        assertEquals("Chapter 3 loads slowly", PersonCodes.FEEDBACK.get(0).get("content").getAsString());
        assertEquals("13800138000", PersonCodes.FEEDBACK.get(0).get("phone").getAsString());
        // After a successful send, the feedback page closes and the main page comes back to the
        // front.
        assertTrue(harness.runUntilFront(Main2Activity.class, 3000));
    }

    @Test
    public void feedbackWithPhotosSendsTheirUrls() throws Exception {
        harness = new StartHarness(System.out);
        Main2Activity main = PersonTab.open(harness, StartHarness.dataDir());
        // Base of the stub server's upload path; every returned URL must start with this plus
        // "/feedback/".
        String host = "http://127.0.0.1:" + StubServer.getPort() + "/upload";
        main.findViewById(R.id.person_feedback).performClick();
        assertTrue(harness.runUntilFront(PersonFeedBackActivity.class, 3000));
        PersonFeedBackActivity page = (PersonFeedBackActivity) harness.current();
        for (int i = 0; i < 2; i++) {
            File photo = Files.createTempFile("shot", ".png").toFile();
            // Widths differ per pass (60x40, then 80x40), so the two files are not identical.
            ImageIO.write(new BufferedImage(60 + i * 20, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
            // Hands the file path straight to the page, in place of the photo picker's result.
            page.selectPhotoSuccess(photo.getAbsolutePath());
        }
        edits(page.getWindow().getDecorView(), new ArrayList<>()).get(0).setText("Picture is blank");
        LoginTest.clickText(page, "提交");

        assertTrue(harness.runUntil(() -> !PersonCodes.FEEDBACK.isEmpty(), 5000));
        // The server receives the URLs joined by ';', so splitting gives one entry per photo.
        String[] urls = PersonCodes.FEEDBACK.get(0).get("files").getAsString().split(";");
        assertEquals(2, urls.length);
        for (String url : urls) {
            // Dropping host plus the slash leaves the key ImageHost stored, e.g. "feedback/..."
            // for a URL of host + "/feedback/...". Its byte array must be non-empty.
            assertTrue(url, url.startsWith(host + "/feedback/") && ImageHost.IMAGES.get(url.substring(host.length() + 1)).length > 0);
        }
    }

    /**
     * Pre-order recursive walk that adds every EditText and does not descend into it. It fills and
     * returns the same list it is given.
     */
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
