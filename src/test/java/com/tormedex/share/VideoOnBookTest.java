package com.tormedex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.GuideActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.video.listplay.ListPlayActivity;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The video flow opened on a book (a push's "video_player" target) starts with that book's video, and its pages repeat none. */
@RunWith(RobolectricTestRunner.class)
public class VideoOnBookTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void flowOnBookStartsWithItsVideoAndPagesRepeatNone() throws Exception {
        harness = new StartHarness(System.out);
        app.api.ApiRepository.instance = null;
        harness.startServer();
        harness.pointAppAtServer();
        harness.launch();
        assertTrue(harness.runUntilFront(GuideActivity.class, 8000));
        harness.current().findViewById(R.id.btn_guide_jump).performClick();
        assertTrue(harness.runUntilFront(Main2Activity.class, 8000));
        ListPlayActivity.launch(harness.current(), "11000003");
        assertTrue(harness.runUntilFront(ListPlayActivity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().size() > 1, 8000));
        assertEquals("Paper Lanterns", harness.screenTexts().get(1));
        RecyclerView list = (RecyclerView) ((ViewGroup) harness.current().findViewById(R.id.layout_content)).getChildAt(0);
        assertTrue(harness.runUntil(() -> {
            list.scrollBy(0, 300);
            return harness.screenTexts().contains("The Orchard Letters");
        }, 8000));
        harness.run(300);
        // the later page goes on from the book's order: four videos, the book's own not again
        assertEquals(4, list.getAdapter().getItemCount());
    }
}
