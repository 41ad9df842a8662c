/*
 * Opens a book in the reader, taps the page centre to show the menu, and opens its settings. It
 * drives the brightness seek bar through its listener and checks the window's screenBrightness.
 * Then it builds a second ReaderActivity from the same intent and checks that it starts with the
 * same brightness.
 */
package com.tormedex.reader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.SeekBar;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J16: the brightness dragged on the settings menu is the reader's the next time the book opens. */
@RunWith(RobolectricTestRunner.class)
public class BrightnessTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    /**
     * A centre tap on the reader layout shows the menu; the pauses let the menu and then the
     * settings panel appear.
     */
    private void openSettings(ReaderActivity screen) {
        View page = screen.findViewById(R.id.dzReaderLayout);
        ReadBookTest.tap(page, page.getWidth() / 2, page.getHeight() / 2);
        harness.run(400);
        screen.findViewById(R.id.menu_setting).performClick();
        harness.run(300);
    }

    @Test
    public void brightnessPickedStays() throws Exception {
        harness = new StartHarness(System.out);
        ReaderActivity screen = ReadBookTest.openReader(harness, "11000001");
        openSettings(screen);
        SeekBar bar = screen.findViewById(R.id.seekBar_brightness);
        // setProgress from code is not a user drag, so the listener is called with start, change
        // (fromUser true) and stop to imitate one.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(30);
        drag.onProgressChanged(bar, 30, true);
        drag.onStopTrackingTouch(bar);
        // Progress 30 is expected to give a brightness of 0.3 on the window.
        assertEquals(0.3f, screen.getWindow().getAttributes().screenBrightness, 0.001f);
        // the book opened again
        org.robolectric.android.controller.ActivityController<ReaderActivity> again =
                org.robolectric.Robolectric.buildActivity(ReaderActivity.class, screen.getIntent()).setup();
        harness.run(500);
        assertEquals(0.3f, again.get().getWindow().getAttributes().screenBrightness, 0.001f);
        // The second activity is built outside the harness, so its lifecycle is ended here.
        again.pause().stop().destroy();
    }
}
