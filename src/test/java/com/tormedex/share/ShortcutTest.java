/*
 * Checks two launcher paths. Opening the main page must broadcast the install-shortcut action,
 * whose target intent opens LogoActivity under the app's name. The share sheet's shortcut view for
 * a book must show DialogShortcutTips and pin exactly one ShortcutManager shortcut labelled with
 * the book's title. Starting that shortcut's intent from the application must end with the reader
 * open on the same book.
 */
package com.tormedex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.LogoActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.dialog.DialogShortcutTips;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** J42: the first start asks the launcher for the app's shortcut; a book pinned from its share sheet opens that book. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void firstStartAddsLauncherShortcutAndPinnedBookOpensIt() throws Exception {
        harness = new StartHarness(System.out);
        app.api.ApiRepository.instance = null;
        harness.openMain();
        Application app = RuntimeEnvironment.getApplication();
        Intent install = null;
        // Scans every broadcast the application sent; if several carry the install action, the
        // last one is kept.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                install = sent;
            }
        }
        // EXTRA_SHORTCUT_INTENT holds the intent the launcher icon starts; its component must be
        // LogoActivity.
        Intent target = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(LogoActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(app.getString(R.string.app_name), install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

        ShareBookTest.openShareSheet(harness, "11000001").shortcutView.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogShortcutTips);
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        // Pinning is polled for up to 8000 ms until exactly one pinned shortcut exists.
        assertTrue(harness.runUntil(() -> shortcuts.getPinnedShortcuts().size() == 1, 8000));
        ShortcutInfo pinned = shortcuts.getPinnedShortcuts().get(0);
        assertEquals("The Lighthouse Ledger", pinned.getShortLabel().toString());

        // the home screen's icon opens the app on the book
        app.startActivity(pinned.getIntent());
        // The long wait leaves time for the launch path started by the pinned intent to reach the
        // reader.
        assertTrue(harness.runUntil(() -> harness.current() instanceof ReaderActivity, 15000));
        assertEquals("11000001", ((ReaderActivity) harness.current()).getPresenter().getBookId());
    }
}
