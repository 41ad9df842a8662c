package com.tormedex.start;

import static com.tormedex.detail.DetailScreens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.view.DianZhongCommonTitle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import reader.core.ReaderSettings;

/** J3: the main page's tabs switch, the drawer menu acts, and back pressed twice leaves the app. */
@Config(qualifiers = "w360dp-h640dp")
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
        // this test's data adds the free tab after the server's six
        harness.openMain(StartHarness.editData(StartHarness.copyOfData(), "tabs.json", "}\n]", "},\n  {\"index\": 6, \"logId\": \"free\", \"title\": \"Free\"}\n]"));
        Main2Activity main = (Main2Activity) harness.current();

        // the server's tabs: shelf, store, categories (a tab with no page in the app is left out)
        LinearLayout tabs = main.findViewById(R.id.main_tabs);
        assertEquals(0, main.getCurrentTab());
        tabs.getChildAt(1).performClick();
        harness.run(200);
        assertEquals(1, main.getCurrentTab());
        assertEquals("store", main.getCurrentTabBean().logId);
        // the free tab's title says 限免 and shows the search picture, whose touch opens the search
        touch(tabs.getChildAt(6));
        harness.run(200);
        DianZhongCommonTitle free = main.getSupportFragmentManager().findFragmentByTag("main_tab_6").getView().findViewById(R.id.commontitle);
        assertEquals("限免", free.getTitle());
        assertNotNull(((ImageView) free.getChildAt(2)).getDrawable());
        touch(free.getChildAt(2));
        assertTrue(harness.runUntilFront(SearchActivity.class, 8000));
        harness.current().finish();
        assertTrue(harness.runUntilFront(Main2Activity.class, 8000));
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

    @Test
    public void drawerReadModeTogglesBackAndForth() throws Exception {
        harness = new StartHarness(System.out);
        Main2Activity main = harness.openMain();
        main.openMenu();
        boolean before = ReaderSettings.getInstance(main).isEyeMode();
        main.findViewById(R.id.textView_night).performClick();
        assertEquals(!before, ReaderSettings.getInstance(main).isEyeMode());
        harness.run(600);
        main.findViewById(R.id.textView_night).performClick();
        assertEquals(before, ReaderSettings.getInstance(main).isEyeMode());
    }

    @Test
    public void aRecreatedMainPageShowsOneTab() throws Exception {
        harness = new StartHarness(System.out);
        Main2Activity main = harness.openMain();
        ((LinearLayout) main.findViewById(R.id.main_tabs)).getChildAt(1).performClick();
        harness.run(200);
        // turned: the page is made again with the store page kept, then the shelf is shown
        main.recreate();
        harness.run(300);
        Main2Activity again = (Main2Activity) harness.current();
        assertEquals(0, again.getCurrentTab());
        assertFalse("the store page is not left over the shelf",
                again.getSupportFragmentManager().findFragmentByTag("main_tab_1").isVisible());
    }
}
