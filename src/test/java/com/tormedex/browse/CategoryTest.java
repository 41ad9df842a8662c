package com.tormedex.browse;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.MainTypeDetailActivity;
import com.tormedex.start.StartHarness;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J10: the categories tab opens a category; its page filters by the marks picked and pages. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void categoryOpensFiltersAndPages() throws Exception {
        harness = new StartHarness(System.out);
        // ten more books of Copper Roads' category, less read: its first page of ten is full
        java.io.File data = StartHarness.copyOfData();
        com.google.gson.JsonArray all = StartHarness.readData(data, "books.json").getAsJsonArray();
        for (int i = 1; i <= 10; i++) {
            com.google.gson.JsonObject book = all.get(1).getAsJsonObject().deepCopy();
            book.addProperty("bookId", "12000" + (100 + i));
            book.addProperty("bookName", "Side Road " + i);
            book.addProperty("clickNum", 100 + i);
            all.add(book);
        }
        StartHarness.writeData(data, "books.json", all);
        Main2Activity main = harness.openMain(data);
        ((LinearLayout) main.findViewById(R.id.main_tabs)).getChildAt(2).performClick();
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("Mystery"), 10000));
        // the sign-in entry opens its page under 签到, and the server has the page
        com.tormedex.detail.DetailScreens.opensPage(harness, main.findViewById(R.id.ll_type_sign), "签到");
        clickText("Mystery");
        assertTrue(harness.runUntilFront(MainTypeDetailActivity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("The Lighthouse Ledger"), 10000));

        // another sub-category of the channel: its book replaces the first
        clickText("Adventure");
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("Copper Roads")
                && !harness.screenTexts().contains("The Lighthouse Ledger"), 10000));
        // the status "Finished": Copper Roads is still being written
        clickText("Finished");
        assertTrue(harness.runUntil(() -> !harness.screenTexts().contains("Copper Roads"), 10000));

        // paging: all statuses again, then the next page with the eleventh book, which offers the
        // way back to the top, then past the category's books
        clickText("All");
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("Copper Roads"), 10000));
        PullLoadMoreRecyclerViewLinearLayout list = (PullLoadMoreRecyclerViewLinearLayout)
                ((ViewGroup) harness.current().findViewById(R.id.layout_content)).getChildAt(0);
        list.loadMore();
        View returnTop = harness.current().findViewById(R.id.iv_returnTop);
        assertTrue(harness.runUntil(() -> returnTop.getVisibility() == View.VISIBLE, 10000));
        list.loadMore();
        assertTrue(harness.runUntil(() -> !list.hasMore(), 10000));
        assertTrue(harness.screenTexts().contains("Copper Roads"));
    }

    @Test
    public void classifyChannelFiltersItsBooks() throws Exception {
        harness = new StartHarness(System.out);
        MainTypeActivity.launch(harness.openMain());
        assertTrue(harness.runUntilFront(MainTypeActivity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("Boys")
                && harness.screenTexts().contains("Copper Roads") && !harness.screenTexts().contains("网络不给力，请稍后再试"), 10000));
        // the status "Finished" on the first channel: the server leaves out the books still being written
        ViewGroup pages = harness.current().findViewById(R.id.viewpager);
        // the filter rows are the first commit's ClassifyTabAdapter
        assertTrue(((android.support.v7.widget.RecyclerView) RankTest.find(pages.getChildAt(0), "Finished").getParent())
                .getAdapter() instanceof app.adapter.ClassifyTabAdapter);
        clickIn(pages.getChildAt(0), "Finished");
        assertTrue(harness.runUntil(() -> texts(pages.getChildAt(0)).contains("The Lighthouse Ledger")
                && !texts(pages.getChildAt(0)).contains("Copper Roads"), 10000));
        // a category shows its tag marks; the tag "sea" keeps the one book with it
        clickIn(pages.getChildAt(0), "Mystery");
        assertTrue(harness.runUntil(() -> texts(pages.getChildAt(0)).contains("sea"), 10000));
        clickIn(pages.getChildAt(0), "sea");
        assertTrue(harness.runUntil(() -> texts(pages.getChildAt(0)).contains("The Lighthouse Ledger")
                && !texts(pages.getChildAt(0)).contains("Stories for the Night Train"), 10000));
    }

    private static java.util.List<String> texts(View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof android.widget.TextView) {
                out.add(String.valueOf(((android.widget.TextView) view).getText()).trim());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }

    private void clickText(String text) {
        clickIn(harness.current().getWindow().getDecorView(), text);
    }

    private static void clickIn(View root, String text) {
        View view = RankTest.find(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertFalse("no clickable " + text, view == null);
        view.performClick();
    }
}
