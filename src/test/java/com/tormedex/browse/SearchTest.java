package com.tormedex.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.activity.search.SearchBooksActivity;
import com.tormedex.start.StartHarness;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.tormedex.view.search.SearchFocusView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import app.common.AppPrefs;

/** J11: search from a channel tab's search box: hot words, prompts, results, paging, tag search, empty key, book lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SearchTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void searchShowsHotWordsPromptsResultsAndPages() throws Exception {
        harness = new StartHarness(System.out);
        // the search box of a channel tab of the main page ("Listen", channel 2)
        Activity main = harness.openMain();
        ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(3).performClick();
        assertTrue(harness.runUntil(() -> visible(main.getWindow().getDecorView(), R.id.linearlayout_search) != null, 8000));
        visible(main.getWindow().getDecorView(), R.id.linearlayout_search).performClick();
        assertTrue(harness.runUntilFront(SearchActivity.class, 8000));
        // hot words: the tags of the most read book first, the recommended book; the ranking lists the books
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("adventure")
                && harness.screenTexts().contains("Recommended") && harness.screenTexts().contains("Copper Roads"), 8000));

        // an empty keyword: the code's toast, no results
        harness.current().findViewById(R.id.search_submit).performClick();
        assertTrue(harness.runUntil(() -> "搜索关键词不能为空".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 2000));

        // typing asks for prompts: the book and its tag
        EditText input = harness.current().findViewById(R.id.search_input);
        input.setText("myst");
        ViewGroup prompts = harness.current().findViewById(R.id.search_prompts);
        assertTrue(harness.runUntil(() -> prompts.getChildCount() == 2, 8000));
        assertTrue(harness.screenTexts().contains("The Lighthouse Ledger"));
        // each prompt a row of its own, one below the other on the screen
        assertTrue(harness.runUntil(() -> prompts.getChildAt(0).getHeight() > 0 && prompts.getChildAt(1).getHeight() > 0
                && prompts.getChildAt(1).getTop() >= prompts.getChildAt(0).getBottom()
                && prompts.getChildAt(1).getBottom() <= prompts.getRootView().getHeight(), 2000));

        // submitting lists the server's matches and keeps the key in the history; a key submitted at
        // once after typing: its prompts are answered after the results (the background work is held,
        // then run last first) and leave the results on the screen
        List<Runnable> held = harness.holdingBackgroundWork(() -> {
            input.setText("lighthouse");
            harness.current().findViewById(R.id.search_submit).performClick();
        });
        for (int i = held.size() - 1; i >= 0; i--) {
            held.get(i).run();
        }
        PullLoadMoreRecyclerViewLinearLayout results = harness.current().findViewById(R.id.search_results);
        RecyclerView.Adapter adapter = results.getRecyclerView().getAdapter();
        // the book, then (as little was found) the server's horizontal recommendation of others; the
        // key's one prompt handled too
        assertTrue(harness.runUntil(() -> adapter.getItemCount() == 2 && prompts.getChildCount() == 1, 8000));
        assertTrue(results.isShown() && prompts.getVisibility() == View.GONE);
        assertTrue(AppPrefs.getInstance().getSearchHistory().contains("lighthouse"));
        // the result row's title, author and intro lie apart
        com.tormedex.view.CommenSingleBookView[] row = {null};
        assertTrue(harness.runUntil(() -> (row[0] = com.tormedex.detail.DetailScreens.find(results, com.tormedex.view.CommenSingleBookView.class)) != null, 8000));
        assertTrue(!com.tormedex.detail.DetailScreens.overlap(row[0].titleText, row[0].authorText)
                && !com.tormedex.detail.DetailScreens.overlap(row[0].introText, row[0].authorText));
        // the data's operation cell for the key, above the results
        assertEquals("Coins for the chapters to come", String.valueOf(((com.tormedex.view.search.SearchCellView)
                harness.current().findViewById(R.id.search_cell)).titleView.getText()));

        // paging: the next page is past the end, the list keeps its book and has no more
        results.loadMore();
        assertTrue(harness.runUntil(() -> !results.hasMore(), 8000));
        assertEquals(2, adapter.getItemCount());

        // nothing found: the hot words and the recommendation are offered, and one searches
        input.setText("zzz");
        assertTrue(harness.runUntil(() -> prompts.getVisibility() == View.VISIBLE, 8000));
        harness.current().findViewById(R.id.search_submit).performClick();
        assertTrue(harness.runUntil(() -> adapter.getItemCount() == 1 && harness.screenTexts().contains("adventure")
                && harness.screenTexts().contains("为你推荐"), 8000));
        // the hot words' title opens the ranks where it lies
        View emptyTitle = ((com.tormedex.view.search.SearchEmptyView) harness.current().findViewById(R.id.search_empty)).titleLayout;
        assertTrue(harness.runUntil(() -> emptyTitle.isShown() && emptyTitle.getHeight() > 0, 2000));
        Activity search = harness.current();
        com.tormedex.detail.DetailScreens.touch(emptyTitle);
        assertTrue(harness.runUntilFront(com.tormedex.activity.RankTopActivity.class, 8000));
        harness.current().finish();
        assertTrue(harness.runUntilFront(SearchActivity.class, 8000));
        assertTrue(harness.current() == search);
        View[] hot = {null};
        assertTrue(harness.runUntil(() -> (hot[0] = com.tormedex.detail.DetailScreens.find(search.getWindow().getDecorView(), "adventure")) != null
                && hot[0].isShown(), 8000));
        com.tormedex.detail.DetailScreens.touch(hot[0]);
        assertTrue(harness.runUntil(() -> adapter.getItemCount() == 2 && harness.screenTexts().contains("Copper Roads"), 8000));

        // a tag prompt searches by that tag
        input.setText("romance");
        assertTrue(harness.runUntil(() -> prompts.getChildCount() == 2, 8000));
        com.tormedex.detail.DetailScreens.touch(prompts.getChildAt(1));
        assertTrue(harness.runUntil(() -> results.getVisibility() == android.view.View.VISIBLE
                && adapter.getItemCount() == 2 && harness.screenTexts().contains("The Orchard Letters"), 8000));

        // a key typed again shows its prompts (kept from the first time) as then
        input.setText("myst");
        assertTrue(harness.runUntil(() -> prompts.getVisibility() == View.VISIBLE && prompts.getChildCount() == 2
                && harness.screenTexts().contains("The Lighthouse Ledger"), 8000));

        // a key sent and deleted at once: once the search's answer is handled, the hot words and history stay
        harness.holdingBackgroundWork(() -> {
            input.setText("orchard");
            harness.current().findViewById(R.id.search_submit).performClick();
            input.setText("");
        }).forEach(Runnable::run);
        assertTrue(harness.runUntil(() -> AppPrefs.getInstance().getSearchHistory().contains("orchard"), 8000));
        assertTrue(harness.current().findViewById(R.id.search_home).isShown() && !results.isShown());
    }

    static View visible(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = visible(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void bookListShowsTheListsBooks() throws Exception {
        harness = new StartHarness(System.out);
        SearchBooksActivity.launch(harness.openMain(), "1");
        assertTrue(harness.runUntilFront(SearchBooksActivity.class, 8000));
        // the list "1" is channel 1 of the server: its three books, in the channel's order
        PullLoadMoreRecyclerViewLinearLayout list = harness.current().findViewById(R.id.pullLoadMoreRecyclerView);
        assertTrue(harness.runUntil(() -> list.getAdapter().getItemCount() == 3, 15000));
        assertEquals("Copper Roads", harness.screenTexts().get(0));
    }

    @Test
    public void swipeBackSlidingHomeIsTakenUnderTheFinger() throws Exception {
        harness = new StartHarness(System.out);
        SearchBooksActivity.launch(harness.openMain(), "1");
        assertTrue(harness.runUntilFront(SearchBooksActivity.class, 8000));
        View layout = ((SearchBooksActivity) harness.current()).getSwipeBackLayout();
        View content = ((ViewGroup) layout).getChildAt(0);
        // a short swipe from the left edge, held still and let go: the page slides home
        long t = SystemClock.uptimeMillis();
        touch(layout, t, MotionEvent.ACTION_DOWN, 5);
        touch(layout, t + 50, MotionEvent.ACTION_MOVE, 60);
        touch(layout, t + 100, MotionEvent.ACTION_MOVE, 120);
        touch(layout, t + 1000, MotionEvent.ACTION_UP, 120);
        int left = content.getLeft();
        assertTrue("dragged " + left, left > 0);
        // a finger put on the page while it slides home holds it and moves it on
        touch(layout, t + 1010, MotionEvent.ACTION_DOWN, 200);
        touch(layout, t + 1060, MotionEvent.ACTION_MOVE, 240);
        assertEquals(left + 40, content.getLeft());
    }

    @Test
    public void focusPagerOfTwoPagesHasBothBesideThePageShown() throws Exception {
        harness = new StartHarness(System.out);
        Activity main = harness.openMain();
        SearchFocusView focus = new SearchFocusView(main, null);
        TextView first = new TextView(main);
        first.setText("first");
        TextView second = new TextView(main);
        second.setText("second");
        focus.setPagerViews(Arrays.asList(first, second));
        main.addContentView(focus, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        harness.run(100);
        // the page shown, and the page a swipe brings in either way, each lies in its place
        ViewPager pager = focus.autoPager;
        for (int side = -1; side <= 1; side++) {
            int page = pager.getCurrentItem() + side;
            if (page < 0 || page >= pager.getAdapter().getCount()) {
                continue;
            }
            boolean placed = false;
            for (int i = 0; i < pager.getChildCount(); i++) {
                placed |= pager.getChildAt(i).getLeft() == pager.getScrollX() + side * pager.getWidth();
            }
            assertTrue("page " + page, placed);
        }
        // the first page is the one shown
        assertEquals(0, first.getLeft() - pager.getScrollX());
    }

    private static void touch(View view, long time, int action, float x) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, 300, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
