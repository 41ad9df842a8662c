package com.tormedex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.dialog.ShareDialog;

/** J43: a book's detail shares the book: the sheet offers WeChat, and WeChat's answer reaches the user. */
@RunWith(RobolectricTestRunner.class)
public class ShareBookTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    /** Opens the book's detail page (as from the store) and taps its share button; returns the sheet. */
    static ShareDialog openShareSheet(StartHarness harness, String bookId) throws Exception {
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("bookId", bookId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(harness.runUntilFront(BookDetailActivity.class, 5000));
        BookDetailActivity detail = (BookDetailActivity) harness.current();
        assertTrue(harness.runUntil(() -> detail.getPresenter().getBookDetailInfo() != null, 8000));
        click(detail.getWindow().getDecorView(), "分享");
        harness.run(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
        return (ShareDialog) dialog;
    }

    /** Clicks the view showing the text, or the nearest of its parents that takes clicks. */
    static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    v.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("nothing to click shows " + text);
    }

    @Test
    public void bookSharedToWechatTellsWhenWechatIsMissing() throws Exception {
        harness = new StartHarness(System.out);
        app.api.ApiRepository.instance = null;
        harness.startServer();
        harness.pointAppAtServer();
        ShareDialog sheet = openShareSheet(harness, "11000001");
        assertEquals(View.VISIBLE, sheet.wechatFriendView.getVisibility());
        assertEquals(View.VISIBLE, sheet.wechatCircleView.getVisibility());

        sheet.wechatFriendView.performClick();
        assertFalse(sheet.isShowing());
        // the cover is fetched for the message's thumbnail, then WeChat is asked; it is not installed
        assertTrue(harness.runUntil(() -> "您还没有安装微信或者微信版本过低".equals(ShadowToast.getTextOfLatestToast()), 8000));
    }
}
