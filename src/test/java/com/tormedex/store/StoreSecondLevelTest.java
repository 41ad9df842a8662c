package com.tormedex.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.FreeAreaActivity;
import com.tormedex.activity.store.CommonStorePageActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.activity.store.LimitFreeTwoLevelActivity;
import com.tormedex.activity.store.VipTwoLevelActivity;
import com.tormedex.bean.Store.TempletActionInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.start.StartHarness;
import com.tormedex.templet.ChannelPageFragment;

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

        // the xm0 title's "More" (action type 2): the two-level list of the section's books (259)
        View more = store.getView().findViewById(R.id.textview_more);
        more.performClick();
        assertTrue(harness.runUntilFront(CommonTwoLevelActivity.class, 8000));
        assertEquals("1_0", harness.current().getIntent().getStringExtra("id"));
        assertLists("Boys' picks", "Copper Roads", "The Lighthouse Ledger");
        harness.current().finish();
        harness.run(100);

        // the controller's section actions: VIP column, limited-free column, a store page (type 8)
        TempletInfo vip = new TempletInfo();
        vip.action = new TempletActionInfo();
        vip.action.title = "VIP";
        vip.action.data_id = "2_0";
        store.controller.openVipTwoLevel(vip);
        assertTrue(harness.runUntilFront(VipTwoLevelActivity.class, 8000));
        assertLists("VIP", "The Orchard Letters", "Paper Lanterns");
        harness.current().finish();
        harness.run(100);

        store.controller.openLimitFreeTwoLevel("Limited free", "3_0", "xsmf");
        assertTrue(harness.runUntilFront(LimitFreeTwoLevelActivity.class, 8000));
        assertLists("Limited free", "The Lighthouse Ledger", "Stories for the Night Train");
        harness.current().finish();
        harness.run(100);

        TempletActionInfo page = new TempletActionInfo();
        page.data_id = "2";
        store.controller.dispatchActionCode(page, "8", "Girls' store", "0");
        assertTrue(harness.runUntilFront(CommonStorePageActivity.class, 8000));
        assertLists("Girls' store", "Girls' picks", "The Orchard Letters");

        // the free area (the store's "j" jump names it "bs_plus_": the Free channel's page)
        FreeAreaActivity.launch(harness.current(), "bs_plus_");
        assertTrue(harness.runUntilFront(FreeAreaActivity.class, 8000));
        assertLists("Free today", "The Lighthouse Ledger", "The Orchard Letters");
    }

    /** The texts show on the page in front, its list scrolled row by row. */
    private void assertLists(String... texts) {
        Set<String> seen = new HashSet<>();
        int[] row = {0};
        BooleanSupplier listed = () -> {
            seen.addAll(harness.screenTexts());
            RecyclerView list = list(harness.current().getWindow().getDecorView());
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(row[0]++ % list.getAdapter().getItemCount());
            }
            return seen.containsAll(Arrays.asList(texts));
        };
        assertTrue(harness.current().getClass().getSimpleName() + " " + seen, harness.runUntil(listed, 8000));
    }

    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
