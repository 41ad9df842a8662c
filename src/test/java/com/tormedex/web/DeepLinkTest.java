package com.tormedex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.GuideActivity;
import com.tormedex.activity.LogoActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** J41: a link opened outside the app (a browser, another app) starts it and opens the book it names. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private StartHarness harness;

    @Before
    public void setUp() throws Exception {
        harness = new StartHarness(System.out);
        harness.startServer();
        harness.pointAppAtServer();
    }

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void bookLinkOnFirstStartOpensTheBook() {
        // No harness.launch() before this call, so the link itself is what starts the app.
        view("openbook://action.bookdetail?bookId=11000001");
        assertTrue(harness.runUntilFront(BookDetailActivity.class, 10000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("The Lighthouse Ledger"), 8000));
    }

    @Test
    public void appLinkOpensItsPage() {
        harness.launch();
        assertTrue(harness.runUntilFront(GuideActivity.class, 8000));
        harness.current().findViewById(R.id.btn_guide_jump).performClick();
        assertTrue(harness.runUntilFront(Main2Activity.class, 8000));

        // Uri.encode escapes the JSON's braces and quotes so the param survives as one query
        // value; action 3 with a bookId is expected to open that book's detail.
        view("dz://android?action=3&param=" + Uri.encode("{\"bookId\":\"11000002\"}"));
        assertTrue(harness.runUntilFront(BookDetailActivity.class, 10000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("Copper Roads"), 8000));
    }

    @Test
    public void firstStartFollowsTheLaunchActionTheServerGives() throws Exception {
        File data = StartHarness.copyOfData();
        // Replaces launch.json in a copy of the data with a type 5 entry whose param.deeplink
        // names book 11000003; the app is expected to follow it after the guide.
        Files.write(data.toPath().resolve("launch.json"), ("{\"id\": \"7\", \"type\": \"5\", \"param\": {\"deeplink\": \"dz://android?action=3&param="
                + Uri.encode("{\"bookId\":\"11000003\"}") + "\"}}").getBytes(StandardCharsets.UTF_8));
        harness.startServer(data);
        harness.pointAppAtServer();
        harness.launch();
        assertTrue(harness.runUntilFront(GuideActivity.class, 8000));
        // Skipping the guide should lead to the book named by the server, not to Main2Activity.
        harness.current().findViewById(R.id.btn_guide_jump).performClick();
        assertTrue(harness.runUntilFront(BookDetailActivity.class, 10000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("Paper Lanterns"), 8000));
    }

    /** The system opens the link in the activity that declares it. */
    private void view(String link) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        // Fails if the manifest stops routing this link to LogoActivity, before anything is
        // started.
        assertEquals(LogoActivity.class.getName(), info.activityInfo.name);
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from an Application context,
        // not an Activity.
        intent.setClassName(app, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }
}
