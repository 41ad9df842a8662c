/*
 * Walks from a book's detail page into the reader, selects the first word with a long press, and
 * shares it from the selection popup. It then follows the share page's own share button to the
 * share sheet. Along the way it checks three things: the passage travels as the share_text extra
 * and is shown on the share page; the sheet's title and description are the book's title and the
 * passage; and tapping wechatCircleView ends in the toast that is shown when that app is not
 * installed.
 */
package com.tormedex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.ReaderShareActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.reader.widget.DzReaderLayout;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.ShareDialog;
import reader.core.TextElement;

/** J43: a passage selected in the reader is shared from its popup: the share page, then the book's share sheet with the passage. */
@RunWith(RobolectricTestRunner.class)
public class PassageShareTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void selectedPassageGoesToWechatThroughTheShareSheet() throws Exception {
        harness = new StartHarness(System.out);
        // Three singletons are reset to null so that API, reader settings and layout state from
        // earlier tests is not reused.
        app.api.ApiRepository.instance = null;
        reader.core.ReaderSettings.instance = null;
        layout.LayoutManager.instance = null;
        // Starts the local server and points the app at it, so detail and chapter requests are
        // answered by it.
        harness.startServer();
        harness.pointAppAtServer();
        // The start comes from the application context rather than an activity, which Android
        // allows only with FLAG_ACTIVITY_NEW_TASK.
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("bookId", "11000001").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(harness.runUntilFront(BookDetailActivity.class, 5000));
        BookDetailActivity detail = (BookDetailActivity) harness.current();
        // The read button is tapped only after the presenter holds the loaded detail info.
        assertTrue(harness.runUntil(() -> detail.getPresenter().getBookDetailInfo() != null, 8000));
        ShareBookTest.click(detail.getWindow().getDecorView(), "开始阅读");
        assertTrue(harness.runUntilFront(ReaderActivity.class, 8000));
        DzReaderLayout page = harness.current().findViewById(R.id.dzReaderLayout);
        // Waits until a layout exists and its text begins with the chapter's opening words, so the
        // first element read below belongs to that text.
        assertTrue(harness.runUntil(() -> page.readerManager.getCurrentLayout() != null
                && page.readerManager.getCurrentLayout().getText().startsWith("The island"), 8000));

        // a long press on the first word selects it; the popup's share opens the share page
        TextElement first = page.readerManager.getCurrentLayout().getFirstElement();
        int x = (int) (first.left + 1);
        int y = (int) (first.minY + 1);
        long now = SystemClock.uptimeMillis();
        // As in SelectionTest, the down and up events share one down time, with 800 ms held
        // between them to pass the long-press delay.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        harness.run(800);
        page.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        harness.run(200);
        // The popup window is private to ReaderPopupMenu, so it is reached through reflection.
        java.lang.reflect.Field window = reader.ReaderPopupMenu.class.getDeclaredField("window");
        window.setAccessible(true);
        ShareBookTest.click(((PopupWindow) window.get(page.gestureHandler.getMenu())).getContentView(), "分享");
        assertTrue(harness.runUntilFront(ReaderShareActivity.class, 5000));
        // The selected passage is passed to the share page as the share_text extra and must also
        // appear among the page's texts.
        String passage = harness.current().getIntent().getStringExtra("share_text");
        assertTrue(passage, passage.startsWith("The island") && harness.screenTexts().contains(passage));

        // The share page has its own button with the same share label; it opens the book's share
        // sheet.
        ShareBookTest.click(harness.current().getWindow().getDecorView(), "分享");
        // The sheet is a dialog, so the wait checks the latest dialog that was shown.
        assertTrue(harness.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog, 8000));
        ShareDialog sheet = (ShareDialog) ShadowDialog.getLatestDialog();
        assertEquals("The Lighthouse Ledger", sheet.shareInfo.wxPyqBean.title);
        assertEquals(passage, sheet.shareInfo.wxPyqBean.des);
        // Under Robolectric the target app is absent, so this tap ends in the toast checked below.
        sheet.wechatCircleView.performClick();
        assertTrue(harness.runUntil(() -> "您还没有安装微信或者微信版本过低".equals(ShadowToast.getTextOfLatestToast()), 8000));
    }
}
