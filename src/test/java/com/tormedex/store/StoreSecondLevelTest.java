package com.tormedex.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tormedex.activity.FreeAreaActivity;
import com.tormedex.activity.store.CommonStorePageActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.activity.store.LimitFreeTwoLevelActivity;
import com.tormedex.activity.store.VipTwoLevelActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.start.StartHarness;
import com.tormedex.templet.ChannelPageFragment;
import com.tormedex.view.store.XmTitleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** J8: the second-level store pages open from their section actions and list their books. */
@RunWith(RobolectricTestRunner.class)
public class StoreSecondLevelTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void secondLevelPagesOpenFromSectionActionsAndListBooks() throws Exception {
        harness = new StartHarness(System.out);
        ChannelPageFragment store = StoreChannelTest.openStore(harness);

        // each section's "More" in the store tab opens its page: the two-level list (action 2),
        // the VIP column (5), the limited-free column (6) and a store page (9)
        tapMore(store, "Boys' picks");
        assertTrue(harness.runUntilFront(CommonTwoLevelActivity.class, 8000));
        assertEquals("1_0", harness.current().getIntent().getStringExtra("id"));
        assertLists("Boys' picks", "Copper Roads", "The Lighthouse Ledger");
        tapMore(store, "VIP column");
        assertTrue(harness.runUntilFront(VipTwoLevelActivity.class, 8000));
        assertLists("VIP column", "Copper Roads", "The Lighthouse Ledger");
        tapMore(store, "Limited free");
        assertTrue(harness.runUntilFront(LimitFreeTwoLevelActivity.class, 8000));
        assertLists("Limited free", "Copper Roads", "The Lighthouse Ledger");
        tapMore(store, "Girls' store");
        assertTrue(harness.runUntilFront(CommonStorePageActivity.class, 8000));
        assertLists("Girls' store", "Girls' picks", "The Orchard Letters");

        // the free area (the store's "j" jump names it "bs_plus_": the Free channel's page)
        FreeAreaActivity.launch(harness.current(), "bs_plus_");
        assertTrue(harness.runUntilFront(FreeAreaActivity.class, 8000));
        assertEquals("免费专区", ((com.tormedex.view.DianZhongCommonTitle) harness.current().findViewById(com.dianzhong.dxks01.R.id.include_top_title_item)).getTitle());
        assertLists("Free today", "The Lighthouse Ledger", "The Orchard Letters");
        // a book of the free area opens its detail
        com.tormedex.detail.DetailScreens.find(harness.current().getWindow().getDecorView(), RecyclerView.class).scrollToPosition(3);
        harness.run(100);
        com.tormedex.detail.DetailScreens.tap(harness, "The Orchard Letters");
        assertTrue(harness.runUntilFront(com.tormedex.activity.detail.BookDetailActivity.class, 8000));
    }

    /** Back to the store tab, its list scrolled to the section titled so; a tap on its "More". */
    private void tapMore(ChannelPageFragment store, String title) {
        if (!(harness.current() instanceof Main2Activity)) {
            harness.current().finish();
            harness.run(100);
        }
        XmTitleView[] found = {null};
        int[] row = {0};
        assertTrue(title, harness.runUntil(() -> {
            for (int i = 0; i < store.recyclerView.getChildCount(); i++) {
                View child = store.recyclerView.getChildAt(i);
                if (child instanceof XmTitleView && title.contentEquals(((XmTitleView) child).titleView.getText())) {
                    found[0] = (XmTitleView) child;
                    return true;
                }
            }
            store.recyclerView.scrollToPosition(row[0]++ % store.adapter.getItemCount());
            return false;
        }, 8000));
        found[0].moreView.performClick();
    }

    /** The texts show on the page in front, its list scrolled row by row. */
    private void assertLists(String... texts) {
        Set<String> seen = new HashSet<>();
        int[] row = {0};
        BooleanSupplier listed = () -> {
            seen.addAll(harness.screenTexts());
            RecyclerView list = com.tormedex.detail.DetailScreens.find(harness.current().getWindow().getDecorView(), RecyclerView.class);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(row[0]++ % list.getAdapter().getItemCount());
            }
            return seen.containsAll(Arrays.asList(texts));
        };
        assertTrue(harness.current().getClass().getSimpleName() + " " + seen, harness.runUntil(listed, 8000));
    }
}
