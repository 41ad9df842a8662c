/*
 * Opens the preference page from the Me tab and waits for the server's tags and the two gender
 * labels. It selects the "Mystery" cell and confirms, then waits for a dialog listing a
 * recommended book. The dialog has its own window, so hasText searches that window's decor view
 * instead of the activity's.
 */
package com.tormedex.person;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.MainPreferenceSetActivity;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J35: the reading-preference tag grid from the server; a chosen tag brings its books. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void tagGridAndRecommendedBooks() throws Exception {
        harness = new StartHarness(System.out);
        Main2Activity main = PersonTab.open(harness, StartHarness.dataDir());
        main.findViewById(R.id.person_preference).performClick();
        assertTrue(harness.runUntilFront(MainPreferenceSetActivity.class, 3000));
        assertTrue(harness.screenTexts().toString(), harness.runUntil(() -> harness.screenTexts().contains("Mystery"), 5000));
        assertTrue(harness.screenTexts().contains("Romance"));
        assertTrue(harness.screenTexts().containsAll(java.util.Arrays.asList("男生", "女生")));
        // the tag's cell in the grid takes the tap and shows it chosen
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        harness.current().getWindow().getDecorView().findViewsWithText(found, "Mystery", View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText returns the label itself. Its direct parent is taken to be the grid
        // cell.
        View cell = (View) found.get(0).getParent();
        cell.performClick();
        // Lets posted work run before the selected state is read.
        harness.run(100);
        assertTrue(found.get(0).isSelected());
        LoginTest.clickText(harness.current(), "确定");

        // The null and isShowing checks cover the case where no dialog has opened yet or an
        // earlier one is already dismissed.
        assertTrue(harness.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "The Lighthouse Ledger"), 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog found must carry a tv_ok view.
        assertNotNull(dialog.findViewById(R.id.tv_ok));
    }

    /**
     * Exact text match through contentEquals. findViewsWithText, by contrast, matches any view
     * whose text contains the string, ignoring case.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
