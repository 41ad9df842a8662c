/*
 * Drives text selection in the reader under Robolectric. A press is dispatched on the first
 * laid-out character of the current page and held past the long-press wait, which brings up the
 * selection popup; its labelled buttons are then clicked. The first test checks two things: the
 * underline label stores one book note that begins with the page text and is listed in the
 * catalog's notes tab, and the copy label fills the system clipboard. The second test checks that
 * an underline, once erased, does not come back after the chapter is laid out again. Each test
 * builds its own harness, and tearDown closes it.
 */
package com.tormedex.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.database.bean.BookNote;
import com.tormedex.reader.widget.DzReaderLayout;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.common.BookDataStore;
import reader.core.TextElement;

/** J17: a long press selects text; its popup underlines it (kept as a note of the book) or copies it. */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

    /**
     * Assigned at the start of each test and closed by tearDown after it.
     */
    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    /** Presses on the page's first char past the long-press time, then lets go; returns the popup shown. */
    private PopupWindow longPressFirstChar(DzReaderLayout page) throws Exception {
        // The current layout's first element is the character the press is aimed at.
        TextElement first = page.readerManager.getCurrentLayout().getFirstElement();
        // Its left edge and top are each moved one pixel inward, so the press lands inside the
        // character's box rather than on its edge.
        int x = (int) (first.left + 1);
        int y = (int) (first.minY + 1);
        // The down and up events share this down time, so both belong to one gesture.
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding the finger down for 800 ms of harness time lets the long-press delay pass before
        // the finger lifts.
        harness.run(800);
        page.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        harness.run(200);
        // The popup is kept in a private field named window, so it is read through reflection from
        // the menu that the gesture handler holds.
        java.lang.reflect.Field window = reader.ReaderPopupMenu.class.getDeclaredField("window");
        window.setAccessible(true);
        PopupWindow popup = (PopupWindow) window.get(page.gestureHandler.getMenu());
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        return popup;
    }

    /**
     * Clicks the first popup view whose text contains the label; if nothing matches, get(0) throws
     * and the test fails.
     */
    private static void click(PopupWindow popup, String label) {
        ArrayList<View> found = new ArrayList<>();
        popup.getContentView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void underlineKeepsNoteAndCopyFillsClipboard() throws Exception {
        harness = new StartHarness(System.out);
        ReaderActivity reader = ReadBookTest.openReader(harness, "11000001");
        DzReaderLayout page = reader.findViewById(R.id.dzReaderLayout);

        // Underlines the selection made at the page's first character.
        click(longPressFirstChar(page), "划线");
        harness.run(300);
        List<BookNote> notes = BookDataStore.loadBookNotes(reader, "11000001");
        // Exactly one note is kept; its shown text starts with the page's opening words, and it is
        // filed under the chapter that is open.
        assertEquals(1, notes.size());
        assertTrue(notes.get(0).showText, notes.get(0).showText.startsWith("The island"));
        assertEquals("1100000101", notes.get(0).chapterId);

        // the note is listed in the catalog's notes tab
        ReadBookTest.tap(page, page.getWidth() / 2, page.getHeight() / 2);
        // Gives the reader menu 400 ms to appear after the tap at the page's centre.
        harness.run(400);
        reader.findViewById(R.id.menu_chapter).performClick();
        assertTrue(harness.runUntilFront(com.tormedex.activity.reader.ReaderCatelogActivity.class, 5000));
        // Switches the catalog to its notes tab by the tab's label.
        ReadBookTest.clickText(harness.current(), "笔记");
        assertEquals(1, ReaderMenuTest.findList(harness.current().getWindow().getDecorView()).getAdapter().getCount());
        // Going back returns to the same reader, so the page view found earlier is used for the
        // next press.
        harness.current().onBackPressed();
        assertTrue(harness.runUntilFront(ReaderActivity.class, 5000));

        // A second long press on the same character, this time taking the copy label.
        click(longPressFirstChar(page), "复制");
        harness.run(300);
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        // String.valueOf turns a null clipboard text into "null", so an empty clipboard fails the
        // assertion instead of throwing.
        assertTrue(String.valueOf(clipboard.getText()).startsWith("The island"));
    }

    @Test
    public void erasedUnderlineStaysErasedWhenThePageIsLaidOutAgain() throws Exception {
        harness = new StartHarness(System.out);
        ReaderActivity reader = ReadBookTest.openReader(harness, "11000001");
        DzReaderLayout page = reader.findViewById(R.id.dzReaderLayout);

        click(longPressFirstChar(page), "划线");
        harness.run(300);
        // a change of font size lays the chapter out again
        page.readerManager.reloadLastPage();
        harness.run(500);
        // A long press on the character that is now underlined offers the erase label.
        click(longPressFirstChar(page), "擦除");
        harness.run(300);
        // After a second re-layout, the document must hold no selections at all; the erased
        // underline must not be rebuilt.
        page.readerManager.reloadLastPage();
        harness.run(500);
        assertEquals(0, page.readerManager.getCurrentDoc().selections.size());
    }
}
