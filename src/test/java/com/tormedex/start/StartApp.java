package com.tormedex.start;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (mvn -B test -Dtest=StartApp): the server stand-in on a free port of
 * 127.0.0.1, the app pointed at it by its host setting, then started from the manifest's
 * MAIN/LAUNCHER intent as a device's launcher does. It prints each activity that comes to the
 * front and, once the app has settled, the texts on the screen of the last one, and stops.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** The app has settled when no new activity came to the front for this long. */
    private static final long SETTLE_MILLIS = 4000;
    private static final long MAX_MILLIS = 20000;

    @Test
    public void start() throws Exception {
        StartHarness harness = new StartHarness(System.out);
        try {
            int port = harness.startServer();
            System.out.println("server stand-in: 127.0.0.1:" + port);
            harness.pointAppAtServer();
            harness.launch();
            long begin = System.currentTimeMillis();
            int seen = harness.fronts().size();
            long lastChange = System.currentTimeMillis();
            while (System.currentTimeMillis() - lastChange < SETTLE_MILLIS
                    && System.currentTimeMillis() - begin < MAX_MILLIS) {
                harness.run(100);
                if (harness.fronts().size() != seen) {
                    seen = harness.fronts().size();
                    lastChange = System.currentTimeMillis();
                }
            }
            assertNotNull("an activity is on the screen", harness.current());
            System.out.println("screen of " + harness.current().getClass().getName() + ":");
            for (String text : harness.screenTexts()) {
                System.out.println("  " + text);
            }
        } finally {
            harness.close();
        }
    }
}
