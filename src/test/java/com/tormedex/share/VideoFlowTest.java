/*
 * Starts from the Discover tab, taps its book videos entry, and checks the video list's first
 * page. Scrolling down must reach the end of the list, where a further page is loaded, bringing
 * the item count to four. Tapping one video opens the player, which is given the video's address.
 * Once the shadow video view is reported prepared, playback starts, and the player's read button
 * opens the reader on that video's book.
 */
package com.tormedex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dianzhong.dxks01.R;

import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.video.listplay.ListPlayActivity;
import com.tormedex.activity.video.tiktok.TikTokPlayActivity;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;

/** J44: Discover's videos entry opens the video flow (pages of the server's book videos); a video plays, and its button reads the book. */
@RunWith(RobolectricTestRunner.class)
public class VideoFlowTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void videoFlowPagesPlaysAndOpensTheBook() throws Exception {
        harness = new StartHarness(System.out);
        // Reuses DiscoverTest.openDiscover to reach the Discover tab, then clicks the entry
        // labelled Book videos.
        ShareBookTest.click(DiscoverTest.openDiscover(harness).getWindow().getDecorView(), "Book videos");
        assertTrue(harness.runUntilFront(ListPlayActivity.class, 8000));
        assertTrue(harness.screenTexts().toString(), harness.runUntil(() -> harness.screenTexts().containsAll(Arrays.asList(
                "The Lighthouse Ledger", "Copper Roads")), 8000));
        // scrolled down: the first page's third video, then the next page's one, loaded at the end of the list
        RecyclerView list = (RecyclerView) ((ViewGroup) harness.current().findViewById(R.id.layout_content)).getChildAt(0);
        // Each poll scrolls another 300 px until the third title shows; reaching the list's end
        // this way also asks for the next page.
        assertTrue(harness.runUntil(() -> {
            list.scrollBy(0, 300);
            return harness.screenTexts().contains("Paper Lanterns");
        }, 8000));
        // Three items from the first page plus one from the next page make four.
        assertEquals(4, list.getAdapter().getItemCount());
        // Scrolls back to the top so the Copper Roads entry is on screen before it is clicked.
        list.scrollToPosition(0);
        harness.run(200);

        ShareBookTest.click(harness.current().getWindow().getDecorView(), "Copper Roads");
        assertTrue(harness.runUntilFront(TikTokPlayActivity.class, 8000));
        TikTokPlayActivity player = (TikTokPlayActivity) harness.current();
        // The video view's address must end with the path built from the tapped book's id.
        ShadowVideoView video = shadowOf(player.videoView);
        assertTrue(video.getVideoURIString(), video.getVideoURIString().endsWith("/video/11000002.mp4"));
        // the player reports the video ready: it starts by itself
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        // Being prepared alone must move the shadow into the START state, without any further tap.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Taps the player's read button by its label.
        ShareBookTest.click(player.getWindow().getDecorView(), "立即阅读");
        assertTrue(harness.runUntil(() -> harness.current() instanceof ReaderActivity, 10000));
        // The reader opens on the book that belongs to the video, not the first one in the list.
        assertEquals("11000002", ((ReaderActivity) harness.current()).getPresenter().getBookId());
    }
}
