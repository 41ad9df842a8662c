package com.tormedex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tormedex.activity.GuideActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import app.common.AppPrefs;

/** J46: the start's remote config: 9000 switches stored, the built-in books kept, the host the server names. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void startStoresSwitchesBuiltInBooksAndHost() throws Exception {
        harness = new StartHarness(System.out);
        File data = StartHarness.copyOfData();
        Path configs = data.toPath().resolve("configs.json");
        String json = new String(Files.readAllBytes(configs), StandardCharsets.UTF_8)
                .replace("\"contact_phone\": \"\"", "\"contact_phone\": \"4000-123-456\"")
                .replace("\"auto_order_chapter\": \"1\"", "\"auto_order_chapter\": \"2\"");
        Files.write(configs, json.getBytes(StandardCharsets.UTF_8));
        int port = harness.startServer(data);
        // the app is pointed at the server by name; the server names its own address in 230
        harness.pointAppAt("localhost:" + port);
        harness.launch();

        AppPrefs prefs = AppPrefs.getInstance();
        // the loader stores the switches one after another, off the main thread
        assertTrue("9000 switches", harness.runUntil(() -> "4000-123-456".equals(prefs.getContactPhone())
                && prefs.isAutoOrderChapter(), 10000));
        // 230's built-in books are kept for the shelf (boys, girls and default lists)
        assertTrue(prefs.getShelfBookJsonBk().contains("\"boys\""));
        assertTrue(prefs.getShelfBookJsonBk().contains("11000001"));
        // 230 names the host to use; the app switches to it and keeps it
        assertTrue(harness.runUntil(() -> ("127.0.0.1:" + port).equals(harness.hostSetting()), 5000));
        assertTrue(harness.runUntilFront(GuideActivity.class, 8000));
    }
}
