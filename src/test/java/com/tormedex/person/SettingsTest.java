/*
 * Opens the settings page from the Me tab and collects its switch views in layout order. It flips
 * the first switch and checks that AppPrefs turns personalization off. The page is then closed and
 * opened again to check that the switches are drawn from the stored values: the first off, the
 * second still on.
 */
package com.tormedex.person;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.person.PersonSetActivity;
import com.tormedex.start.StartHarness;
import com.tormedex.view.person.PersonSwitchView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.common.AppPrefs;

/** J31: the settings switches, opened from the person tab, are kept and shown again. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void switchesPersist() throws Exception {
        harness = new StartHarness(System.out);
        Main2Activity main = PersonTab.open(harness, StartHarness.dataDir());
        main.findViewById(R.id.person_setting).performClick();
        assertTrue(harness.runUntilFront(PersonSetActivity.class, 3000));
        // Index 0 is the personalization switch by layout order; adding a switch above it would
        // break the indexes used below.
        List<PersonSwitchView> switches = switches(harness.current().getWindow().getDecorView(), new ArrayList<>());
        assertTrue(AppPrefs.getInstance().isPersonalizationOn());
        // the next chapter's automatic purchase is 9000's to set, no switch of the page
        assertFalse(harness.screenTexts().contains("自动购买下一章"));
        // The preference is asserted right after the click without running the harness, so the
        // toggle must write it synchronously.
        switches.get(0).toggleButton.performClick();
        assertFalse(AppPrefs.getInstance().isPersonalizationOn());

        // Reopening creates a new activity, so the states read next come from stored preferences,
        // not the old views.
        harness.current().finish();
        assertTrue(harness.runUntilFront(Main2Activity.class, 3000));
        main.findViewById(R.id.person_setting).performClick();
        assertTrue(harness.runUntilFront(PersonSetActivity.class, 3000));
        switches = switches(harness.current().getWindow().getDecorView(), new ArrayList<>());
        assertFalse(switches.get(0).toggleButton.isToggleOn());
        // The untouched second switch confirms that flipping one switch leaves the others alone.
        assertTrue(switches.get(1).toggleButton.isToggleOn());
    }

    /**
     * Same pre-order walk as in the other tests: it adds matches without descending into them and
     * returns the list it is given.
     */
    private static List<PersonSwitchView> switches(View view, List<PersonSwitchView> out) {
        if (view instanceof PersonSwitchView) {
            out.add((PersonSwitchView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                switches(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
