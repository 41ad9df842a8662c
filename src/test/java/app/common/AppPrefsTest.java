/*
 * Checks that AppPrefs values survive a new instance and that its request guards start open.
 * reopen clears the static prefs, editor and context and installs a fresh instance before calling
 * getInstance, so each read after it starts from the stored file rather than the earlier object.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AppPrefs values written read back through a new AppPrefs instance; the guards that hold the app's requests (use protocol, paused network). */
@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        reopen();
    }

    /** Drops the open file and the shared instance, as a new process start would. */
    private AppPrefs reopen() {
        AppPrefs.prefs = null;
        AppPrefs.prefsEditor = null;
        AppPrefs.appContext = null;
        // A fresh instance lets assertNotSame tell the objects before and after the reopen apart.
        AppPrefs.instance = new AppPrefs();
        return AppPrefs.getInstance(context);
    }

    @Test
    public void valuesWrittenReadBackAfterANewInstance() {
        AppPrefs first = AppPrefs.getInstance(context);
        first.setVoiceReadTime(900000L);
        first.putString("sp.user.id", "u42");
        first.setNicknameForUser("reader");
        first.setDzpayComicPreloadNum(4);
        first.setAgreeProtocol(true);

        AppPrefs second = reopen();
        assertNotSame(first, second);
        assertEquals(900000L, second.getVoiceReadTime());
        assertEquals("u42", second.getUserId());
        assertEquals("reader", second.getNicknameForUser());
        assertEquals(4, second.getDzpayComicPreloadNum());
        assertTrue(second.isAgreeProtocol());
        // The int written by setDzpayComicPreloadNum reads back through its raw key as the text
        // "4".
        assertEquals("4", second.getPrefValue("dz.sp.dzpay.comic.preload.num"));
    }

    @Test
    public void freshInstallPassesTheRequestGuards() {
        AppPrefs prefs = AppPrefs.getInstance(context);
        // Before the server asks for it, the use protocol is not requested, so nothing holds the
        // requests.
        assertFalse(prefs.needShowUseProtocol());

        // isGxbPaused is checked with a channel set.
        prefs.putString("dz.app.channel", "K100001");
        assertFalse(prefs.isGxbPaused());
    }

    @Test
    public void useProtocolAskedByTheServerHoldsRequestsUntilAgreed() {
        AppPrefs prefs = AppPrefs.getInstance(context);
        prefs.putString("dz.app.show.useprotocol", "1");
        // The server's flag alone holds requests once the prefs are reopened.
        assertTrue(reopen().needShowUseProtocol());

        AppPrefs.getInstance(context).setAgreeProtocol(true);
        // Agreeing lifts the hold, and it stays lifted after another reopen.
        assertFalse(reopen().needShowUseProtocol());
    }
}
