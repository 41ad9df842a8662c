/*
 * Runs the comic batch download end to end. The comic is opened from the shelf with
 * ComicReadTest's helpers, and the reader's download button leads to ComicCatalogActivity, where
 * three orders are tried. Selecting all chapters is refused because the third is paid, and one
 * chapter declined at the mobile-network prompt ends as failed. Another chapter, confirmed at that
 * prompt, has its pictures written under the app's file root; picture() builds the paths that are
 * checked.
 */
package com.tormedex.comic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.comic.ComicCatalogActivity;
import com.tormedex.activity.comic.ComicReaderActivity;
import com.tormedex.detail.DetailScreens;
import com.tormedex.dialog.DialogCommonWithButton;
import com.tormedex.start.StartHarness;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.FileUtils;

/** J22: the comic's batch download from the reader: ordered, asked for on a mobile network, the pictures stored. */
@RunWith(RobolectricTestRunner.class)
public class ComicDownloadTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
        // singletons a process keeps between tests in one JVM would hold this test's app
        app.comic.ComicPreloader.instance = null;
        app.api.ApiRepository.instance = null;
    }

    @Test
    public void batchDownloadAsksOnMobileDataAndStoresThePictures() throws Exception {
        harness = new StartHarness(System.out);
        ComicReaderActivity reader = ComicReadTest.openFromShelf(harness);
        // The reader must first show chapter one with its three pictures before the download page
        // is opened.
        assertTrue(ComicReadTest.shows(harness, reader, "1100000301", 3, "Episode 1 Folding"));

        DetailScreens.tap(harness, "下载");
        assertTrue(harness.runUntilFront(ComicCatalogActivity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().containsAll(Arrays.asList("全部", "1-3", "Episode 3 Night Festival")), 8000));

        // every chapter: the third costs, so the order is refused unpaid
        DetailScreens.tap(harness, "全选");
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("下载(3)"), 4000));
        DetailScreens.tap(harness, "下载(3)");
        // The refusal comes as a toast, and no network prompt is shown for it.
        assertTrue(harness.runUntil(() -> "unpaid".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertFalse(ShadowDialog.getLatestDialog() instanceof DialogCommonWithButton);
        // Clears the selection so the next tap selects only one chapter.
        DetailScreens.tap(harness, "取消全选");

        // the first chapter, declined on the mobile network: nothing is fetched
        DetailScreens.tap(harness, "Episode 1 Folding");
        DetailScreens.tap(harness, "下载(1)");
        assertTrue(harness.runUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogCommonWithButton
                && ShadowDialog.getLatestDialog().isShowing(), 8000));
        // Kept so the next wait can tell a new prompt from this declined one.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.button_left).performClick();
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("下载失败"), 4000));

        // the second, confirmed: its four pictures are stored and the row says so
        DetailScreens.tap(harness, "Episode 2 The Market");
        DetailScreens.tap(harness, "下载(1)");
        // ShadowDialog reports the latest dialog, so comparing with ask stops the old prompt from
        // satisfying this wait.
        assertTrue(harness.runUntil(() -> ShadowDialog.getLatestDialog() != ask
                && ShadowDialog.getLatestDialog() instanceof DialogCommonWithButton, 8000));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_right).performClick();
        assertTrue(harness.screenTexts().toString(), harness.runUntil(() -> harness.screenTexts().contains("已下载"), 10000));
        // Chapter two has four pictures, stored as 1.png to 4.png; each file must be non-empty.
        for (int page = 1; page <= 4; page++) {
            assertTrue(page + ".png", picture("1100000302", page).length() > 0);
        }
        // The declined chapter left no picture on disk.
        assertFalse(picture("1100000301", 1).exists());
    }

    /**
     * Path form: root path, then files/comic_ plus the book id, then comic_ plus the chapter id,
     * then the page number with .png.
     */
    private static File picture(String chapterId, int page) {
        return new File(FileUtils.getRootPath() + "files/comic_" + ComicReadTest.COMIC + "/comic_" + chapterId + "/" + page + ".png");
    }
}
