package com.tormedex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.LinearLayout;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.Main2Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J3: the main page's tabs switch, the drawer menu acts, and back pressed twice leaves the app. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void tabsSwitchAndBackTwiceExits() throws Exception {
        harness = new StartHarness(System.out);
        harness.openMain();
        Main2Activity main = (Main2Activity) harness.current();

        // the server's tabs: shelf, store, categories (a tab with no page in the app is left out)
        LinearLayout tabs = main.findViewById(R.id.main_tabs);
        assertEquals(0, main.getCurrentTab());
        tabs.getChildAt(1).performClick();
        harness.run(200);
        assertEquals(1, main.getCurrentTab());
        assertEquals("store", main.getCurrentTabBean().logId);
        // the drawer menu: "Bookshelf" goes back to the shelf tab and closes the menu
        main.openMenu();
        main.findViewById(R.id.menu_shelf).performClick();
        harness.run(300);
        assertEquals(0, main.getCurrentTab());
        assertFalse(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));

        main.onBackPressed();
        harness.run(100);
        assertFalse("one back keeps the app", main.isFinishing());
        assertEquals(main.getString(R.string.press_back_again), String.valueOf(ShadowToast.getTextOfLatestToast()));
        main.onBackPressed();
        assertTrue("the second back leaves", main.isFinishing());
    }
}
