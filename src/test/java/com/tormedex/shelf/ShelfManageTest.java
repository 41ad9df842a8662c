package com.tormedex.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.GuideActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.start.StartHarness;
import com.tormedex.view.shelf.ShelfListItemView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.AppPrefs;
import app.common.BookDataStore;

/**
 * The shelf's manage menu and manage mode: sorting by name is kept and reorders the rows; in
 * manage mode a tap selects instead of opening (the rows' editMode flag reads the other way round);
 * select all and delete empties the shelf.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfManageTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void sortSelectAndDeleteAll() throws Exception {
        harness = new StartHarness(System.out);
        harness.startServer();
        harness.pointAppAtServer();
        harness.launch();
        assertTrue(harness.runUntilFront(GuideActivity.class, 8000));
        harness.current().findViewById(R.id.manBook).performClick();
        assertTrue(harness.runUntilFront(Main2Activity.class, 8000));
        Main2Activity main = (Main2Activity) harness.current();
        assertTrue(harness.runUntil(() -> rows(main).size() == 2, 10000));

        // menu: sort by name (its third entry)
        main.findViewById(R.id.tv_shelf_manage).performClick();
        LinearLayout menu = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.getChildAt(2).performClick();
        harness.run(200);
        assertEquals("1", AppPrefs.getInstance().getBooksSort());
        assertEquals("Copper Roads", rows(main).get(0).bookInfo.bookname);
        assertEquals("The Lighthouse Ledger", rows(main).get(1).bookInfo.bookname);

        // menu: manage books; a tap now selects, it opens nothing
        main.findViewById(R.id.tv_shelf_manage).performClick();
        menu = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.getChildAt(0).performClick();
        harness.run(200);
        ShelfListItemView first = rows(main).get(0);
        assertEquals(View.VISIBLE, first.checkBox.getVisibility());
        first.performClick();
        assertTrue(first.checkBox.isChecked());
        // the checkbox has a place of its own in the row, apart from the book's name
        assertFalse(com.tormedex.detail.DetailScreens.overlap(first.checkBox, first.nameView));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        main.findViewById(R.id.tv_shelf_select_all).performClick();
        main.findViewById(R.id.tv_shelf_delete).performClick();
        harness.run(200);
        assertTrue(BookDataStore.loadShelfBooks(main).isEmpty());
        assertTrue(rows(main).isEmpty());
        assertFalse(main.findViewById(R.id.shelf_manage_bar).isShown());
    }

    private static List<ShelfListItemView> rows(Main2Activity main) {
        RecyclerView list = main.findViewById(R.id.shelf_recycler);
        List<ShelfListItemView> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof ShelfListItemView) {
                rows.add((ShelfListItemView) list.getChildAt(i));
            }
        }
        return rows;
    }
}
