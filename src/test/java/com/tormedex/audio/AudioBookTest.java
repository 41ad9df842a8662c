/*
 * Drives the app end to end under Robolectric with an audio book on the shelf. openFromShelf
 * copies the server data, gives ShadowMediaPlayer each free part's WAV length, starts the app
 * through StartHarness, passes the guide page and taps the book's shelf row. One test goes through
 * the no-Wi-Fi prompt, floating player, pause, seek, sleep timer, download and deletion; the other
 * lets every part play through on Wi-Fi. The AudioPlayer singleton is cleared before each test and
 * the harness closed after it.
 */
package com.tormedex.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.GuideActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.audio.AudioActivity;
import com.tormedex.activity.audio.AudioInfo;
import com.tormedex.activity.audio.AudioListener;
import com.tormedex.activity.audio.AudioPlayer;
import com.tormedex.activity.audio.AudioTimeActivity;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.dialog.DialogCommonWithButton;
import com.tormedex.start.StartHarness;
import com.tormedex.view.shelf.ShelfListItemView;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.common.BookDataStore;

/** J23: an audio book on the shelf plays, pauses, seeks, sleeps by the timer, downloads its next chapters; the floating player reopens it. */
@RunWith(RobolectricTestRunner.class)
public class AudioBookTest {

    /**
     * The book id used for the shelf edit, the WAV URLs, the chapter lookups and the shelf row
     * search.
     */
    static final String BOOK = "11000004";
    private StartHarness harness;

    @Before
    public void setUp() throws Exception {
        // the player is one per process: each test starts with a new one
        Field instance = AudioPlayer.class.getDeclaredField("instance");
        // The field is private, hence setAccessible; a renamed field makes getDeclaredField throw
        // NoSuchFieldException here.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void playsPausesSeeksSleepsAndDownloads() throws Exception {
        // the first part lasts 20 minutes, so that the sleep timer ends it; the third costs 20
        File data = data("\"seconds\": 6,", "\"seconds\": 1200,");
        // Raises the third part's fee from 0 to 20, so its WAV is refused and a download must not
        // store it.
        edit(data.toPath().resolve("books.json"), "\"Part 3 Terminus\", \"fee\": 0", "\"Part 3 Terminus\", \"fee\": 20");
        AudioActivity page = openFromShelf(data);
        AudioPlayer player = AudioPlayer.getInstance();
        // on the mobile network the player asks first
        assertTrue(harness.runUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogCommonWithButton
                && ShadowDialog.getLatestDialog().isShowing(), 8000));
        // Tapping the continue text lets playback start; the wait after it also needs the author
        // and first part's title on screen.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续播放");
        assertTrue(harness.runUntil(() -> player.isPlaying() && harness.screenTexts().contains("Ada Penrose")
                && harness.screenTexts().contains("Part 1 The Conductor's Watch"), 8000));

        // asked once, on the page in front (not by the floating player on the main page behind it)
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DialogCommonWithButton
                && ((DialogCommonWithButton) d).dialogType == DialogCommonWithButton.TYPE_AUDIO_NO_WIFI).count());

        // back on the main page the floating player turns while the book plays; a tap opens the book's page again
        page.onBackPressed();
        assertTrue(harness.runUntilFront(Main2Activity.class, 4000));
        // The floating player sits in the main page's view tree; the tap goes to its inner
        // audioShadowLayout.
        View floating = harness.current().findViewById(R.id.audioFloatView);
        assertTrue(player.isPlaying() && floating.isShown());
        floating.findViewById(R.id.audioShadowLayout).performClick();
        assertTrue(harness.runUntilFront(AudioActivity.class, 4000));
        // page now refers to the AudioActivity in front, so the panel lookups below reach the page
        // on screen.
        page = (AudioActivity) harness.current();
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("Part 1 The Conductor's Watch"), 4000));

        tap(page.findViewById(R.id.audioPanel), "暂停");
        assertTrue(player.isPausing());
        SeekBar seek = find(page.findViewById(R.id.audioPanel), SeekBar.class);
        // The touch lands at the left padding plus a tenth of the track, the track being the bar's
        // width minus both paddings.
        touch(seek, seek.getPaddingLeft() + (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight()) / 10f);
        // a tenth of the bar: two minutes of twenty
        assertTrue(harness.runUntil(() -> shows("(01:5|02:0)\\d / 20:00"), 4000));

        tap(page.findViewById(R.id.audioPanel), "定时");
        assertTrue(harness.runUntilFront(AudioTimeActivity.class, 4000));
        // Chooses the 15-minute option on AudioTimeActivity, which then returns to the audio page.
        tap(harness.current().getWindow().getDecorView(), "15分钟后");
        assertTrue(harness.runUntilFront(AudioActivity.class, 4000));
        tap(page.findViewById(R.id.audioPanel), "播放");
        assertTrue(player.isPlaying());
        // fifteen minutes later it pauses by itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertTrue(player.isPausing());
        // Played from about 02:00 for 15 minutes, the time should read about 17:00; the regex
        // takes 16:50 to 17:09.
        assertTrue(harness.runUntil(() -> shows("(16:5|17:0)\\d / 20:00"), 4000));

        page.findViewById(R.id.imageView_download).performClick();
        // Part 2 is free, so it must end up stored under audio/11000004/ with its chapter id as
        // the file name.
        assertTrue(harness.runUntil(() -> chapter("1100000402").isAvailable(true), 8000));
        assertTrue(chapter("1100000402").path.endsWith("/audio/11000004/1100000402.wav"));
        // Running the harness further gives part 3 time to be stored, had it been fetched, before
        // the check that it was not.
        harness.run(1000);
        assertTrue("the locked part is not stored as downloaded", !chapter("1100000403").isAvailable(true));

        // the book deleted from the shelf while it plays: the player stops, the floating player goes
        tap(page.findViewById(R.id.audioPanel), "播放");
        page.onBackPressed();
        assertTrue(harness.runUntilFront(Main2Activity.class, 4000));
        Main2Activity main = (Main2Activity) harness.current();
        assertTrue(player.isPlaying() && main.findViewById(R.id.audioFloatView).isShown());
        row(main).performLongClick();
        main.findViewById(R.id.tv_shelf_delete).performClick();
        // Deleting must both idle the player and hide the floating view; either alone fails the
        // wait.
        assertTrue(harness.runUntil(() -> player.isIdle() && !main.findViewById(R.id.audioFloatView).isShown(), 4000));
    }

    @Test
    public void atAPartsEndTheNextPlaysAndAtTheBooksEndNothingIsLeftToDownload() throws Exception {
        // on Wi-Fi the player asks nothing
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is set before the app starts, so no prompt should appear; the dialog count below
        // checks that none did.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // each part that ends hands on to the next; the last one stays paused
        AudioPlayer player = AudioPlayer.getInstance();
        List<String> heard = new ArrayList<>();
        // The listener is added before the page opens, so the first part's start is recorded too.
        player.addAudioListener(new Ear(heard));
        openFromShelf(data());
        // Up to 300 rounds, each running the harness and then idling the main looper 300 ms (90 s
        // of looper time in all), stopping early once the player is paused on part 3.
        for (int i = 0; i < 300 && !(player.isPausing() && "1100000403".equals(player.getAudioInfo().chapterId)); i++) {
            harness.run(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertEquals(Arrays.asList("Part 1 The Conductor's Watch", "Part 2 The Sleeping Car", "Part 3 Terminus"), heard);
        assertTrue(player.isPausing());
        assertEquals("1100000403", player.getAudioInfo().chapterId);
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DialogCommonWithButton).count());

        harness.current().findViewById(R.id.imageView_download).performClick();
        // On the last part there is no later chapter, and the download tap must end in the
        // nothing-left-to-cache toast.
        assertTrue(harness.runUntil(() -> "亲,后续已无可缓存章节".equals(ShadowToast.getTextOfLatestToast()), 8000));
    }

    /** Hears what the player plays: the title of each part that starts. */
    static class Ear implements AudioListener {
        final List<String> heard;

        Ear(List<String> heard) {
            this.heard = heard;
        }

        public void onAudioPlay() {
            // Takes the title from the player when play starts, so each entry is the part that
            // just began.
            heard.add(AudioPlayer.getInstance().getAudioInfo().title);
        }

        public void onAudioAttach(AudioInfo info, Runnable callback) {
        }

        public void onAudioPrepare() {
        }

        public void onPlayProgress(int progress, int duration) {
        }

        public void onAudioPause() {
        }

        public void onBufferProgress(int percent) {
        }

        public boolean isPause() {
            return true;
        }

        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    }

    boolean shows(String regex) {
        // String.matches needs the regex to cover a whole screen text, not just part of it.
        return harness.screenTexts().stream().anyMatch(text -> text.matches(regex));
    }

    /** The server's data with one change, the app started on it and the audio book tapped on the shelf. */
    AudioActivity openFromShelf(File data) throws Exception {
        harness = new StartHarness(System.out);
        // The server runs on the edited data; its port builds the WAV URLs below.
        int port = harness.startServer(data);
        for (String part : new String[]{"1100000401", "1100000402", "1100000403"}) {
            String url = "http://127.0.0.1:" + port + "/audio/" + BOOK + "/" + part + ".wav";
            try {
                // Each free part gets its real length from its own WAV header and a preparation
                // delay of 0, so the shadow player reports true durations.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(wavMillis(url), 0));
            } catch (java.io.IOException locked) {
                // a part with a fee is refused (402)
            }
        }
        // The app is pointed at the server before launch, so its first requests go there.
        harness.pointAppAtServer();
        harness.launch();
        assertTrue(harness.runUntilFront(GuideActivity.class, 8000));
        harness.current().findViewById(R.id.manBook).performClick();
        assertTrue(harness.runUntilFront(Main2Activity.class, 8000));
        Main2Activity main = (Main2Activity) harness.current();
        // Polls until the shelf has laid out the audio book's row.
        assertTrue(harness.runUntil(() -> row(main) != null, 10000));
        row(main).performClick();
        assertTrue(harness.runUntilFront(AudioActivity.class, 8000));
        return (AudioActivity) harness.current();
    }

    /** A copy of the server's data with the audio book on the user's shelf. */
    static File data() throws Exception {
        File data = StartHarness.copyOfData();
        // Adds the audio book after 11000001 on the user's shelf; edit fails if the shelf text
        // differs.
        edit(data.toPath().resolve("users.json"), "\"shelf\": [\"11000001\"]", "\"shelf\": [\"11000001\", \"" + BOOK + "\"]");
        return data;
    }

    /** The same with a text of the books replaced. */
    static File data(String text, String replacement) throws Exception {
        File data = data();
        edit(data.toPath().resolve("books.json"), text, replacement);
        return data;
    }

    static void edit(Path file, String text, String replacement) throws Exception {
        String before = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        // Fails with the searched text as the message when it is absent, so a change in the data
        // files shows here and not as a later wait timing out; replace then changes every
        // occurrence.
        assertTrue(text, before.contains(text));
        Files.write(file, before.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
    }

    /** The length of the server's WAV, from its header. */
    static int wavMillis(String url) throws Exception {
        // Reads the first 44 bytes, the canonical RIFF/WAVE header; an error answer for a part
        // with a fee makes openStream throw IOException, which openFromShelf catches.
        try (InputStream in = new URL(url).openStream()) {
            byte[] header = new byte[44];
            new DataInputStream(in).readFully(header);
            ByteBuffer b = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            // Little-endian: offset 40 holds the data size in bytes and 28 the byte rate, so ms =
            // size × 1000 / rate; 1000L keeps the product in a long, e.g. 9,600,000 bytes at 8,000
            // B/s give 1,200,000 ms.
            return (int) (b.getInt(40) * 1000L / b.getInt(28));
        }
    }

    static CatelogInfo chapter(String id) {
        return BookDataStore.findCatelogByBookAndId(RuntimeEnvironment.getApplication(), BOOK, id);
    }

    static View row(Main2Activity main) {
        RecyclerView list = main.findViewById(R.id.shelf_recycler);
        // Only laid-out children are searched; a null list or no matching row gives null, which
        // callers wait on.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof ShelfListItemView && BOOK.equals(((ShelfListItemView) child).bookInfo.bookid)) {
                return child;
            }
        }
        return null;
    }

    /** A finger taps the bar at x. */
    static void touch(View view, float x) {
        long t = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the same x, halfway down the view.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
    }

    /** Taps the shown text under root. */
    static void tap(View root, String text) {
        TextView view = find(root, TextView.class, text);
        assertTrue("no " + text, view != null);
        view.performClick();
    }

    static <T extends View> T find(View root, Class<T> type) {
        return find(root, type, null);
    }

    static <T extends View> T find(View root, Class<T> type, String text) {
        // Depth-first, parent before children; with text given the match is cast to TextView, so
        // the type must be a TextView kind.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        // Children are searched only when root is a ViewGroup, and the first match in child order
        // wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
