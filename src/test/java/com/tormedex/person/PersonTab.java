/*
 * Starts the app on the given data through openMain, clicks the main tab labelled "Me", and
 * returns the Main2Activity once the person page has been inflated.
 */
package com.tormedex.person;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.start.StartHarness;

import java.io.File;

/** The app started on the given data, past the guide, with the main page's "Me" tab shown. */
final class PersonTab {

    private PersonTab() {
    }

    static Main2Activity open(StartHarness harness, File data) throws Exception {
        harness.openMain(data);
        Main2Activity main = (Main2Activity) harness.current();
        LinearLayout tabs = main.findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            // Only TextView children are matched, by exact text, and every match is clicked.
            if (tab instanceof TextView && "Me".contentEquals(((TextView) tab).getText())) {
                tab.performClick();
            }
        }
        // person_top exists only after the person page is built, so its presence shows the switch
        // happened.
        assertTrue("the person tab shows", harness.runUntil(() -> main.findViewById(R.id.person_top) != null, 3000));
        return main;
    }
}
