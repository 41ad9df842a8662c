package com.tormedex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.common.AppPrefs;
import push.GetuiIntentService;

/** J41: a push message arrives, its notification shows; opening it starts the app and opens the book it names. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void pushShowsNotificationAndOpeningItOpensTheBook() throws Exception {
        harness = new StartHarness(System.out);
        harness.openMain();

        Application app = RuntimeEnvironment.getApplication();
        // the SDK hands the messages to the app's service; a type the app does not know, and a
        // chapter update without its book, show nothing
        GetuiIntentService service = Robolectric.setupService(GetuiIntentService.class);
        // Type "zz" is one the service does not handle; it must post nothing.
        service.onReceiveMessageData(app, message("{\"type\":\"zz\",\"messageId\":\"m-0\"}"));
        // A chapter update ("f") with an empty identity names no book, so it must post nothing
        // either.
        service.onReceiveMessageData(app, message("{\"type\":\"f\",\"identity\":\"\",\"messageId\":\"m-2\"}"));
        service.onReceiveMessageData(app, message("{\"type\":\"a\",\"identity\":\"11000001\",\"notiTitle\":\"A new book for you\","
                + "\"content\":\"The Lighthouse Ledger\",\"messageId\":\"m-1\"}"));

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification proves the two messages before posted none and the book message
        // posted one.
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("A new book for you", notification.extras.getString(Notification.EXTRA_TITLE));
        // getChannelId needs API 26 or later; the book push is expected on the channel with id
        // "activity".
        assertEquals("activity", notification.getChannelId());

        // the user taps it
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // harness.fronts() in the failure message below lists the activities in front, to show
        // where the start ended instead.
        app.startActivity(open);
        assertTrue(harness.fronts().toString(), harness.runUntilFront(BookDetailActivity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("The Lighthouse Ledger"), 8000));
    }

    @Test
    public void adFreeUserIsNotShownAnActivityPush() throws Exception {
        harness = new StartHarness(System.out);
        harness.openMain();
        Application app = RuntimeEnvironment.getApplication();
        // the start's answer marks the user ad-free
        AppPrefs.initWithContext(app).setAdFreeUser(1);
        GetuiIntentService service = Robolectric.setupService(GetuiIntentService.class);
        // A type "b" push whose identity is a web address; for an ad-free user no notification may
        // follow.
        service.onReceiveMessageData(app, message("{\"type\":\"b\",\"identity\":\"https://example.org/act\","
                + "\"notiTitle\":\"Weekend event\",\"messageId\":\"m-3\"}"));
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }

    @Test
    public void vendorPushOpensTheBookItNames() throws Exception {
        harness = new StartHarness(System.out);
        harness.openMain();
        // a vendor's push starts the app from the app's link, with its message in "param"
        Application app = RuntimeEnvironment.getApplication();
        // The explicit class name sends the intent to LogoActivity directly; "from" and "param"
        // carry the vendor's message, here type 3 with the bookId inside actionParam.
        app.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("dz://android"))
                .setClassName(app, com.tormedex.activity.LogoActivity.class.getName())
                .putExtra("from", "hms").putExtra("param", "{\"type\":\"3\",\"actionParam\":{\"bookId\":\"11000002\"}}")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(harness.fronts().toString(), harness.runUntilFront(BookDetailActivity.class, 10000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("Copper Roads"), 8000));
    }

    /**
     * Only the payload is set, as UTF-8 bytes of the JSON; the message's other fields keep their
     * defaults.
     */
    private static GTTransmitMessage message(String json) {
        GTTransmitMessage msg = new GTTransmitMessage();
        msg.setPayload(json.getBytes(StandardCharsets.UTF_8));
        return msg;
    }
}
