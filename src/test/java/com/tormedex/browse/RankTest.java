package com.tormedex.browse;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.LinearLayout;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

/** J9: the rank page shows the server's rank tabs, the second-level ranks and each rank's books in its order. */
@Config(qualifiers = "w360dp-h640dp")
@RunWith(RobolectricTestRunner.class)
public class RankTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void rankPageShowsTabsAndRankedBooks() throws Exception {
        harness = new StartHarness(System.out);
        // opened on the rank "Most read", second-level "Best rated": its books by score
        RankTopActivity.lauch(harness.openMain(), "1", "12");
        assertTrue(harness.runUntilFront(RankTopActivity.class, 8000));
        assertTrue(harness.runUntil(() -> harness.screenTexts().containsAll(java.util.Arrays.asList(
                "Most read", "New", "This week", "Best rated", "Recently updated")), 10000));
        assertTrue(harness.runUntil(() -> "The Lighthouse Ledger".equals(firstBookAfter("Best rated")), 10000));

        // the second-level rank "This week" lists the books by reads
        TextView week = find(harness.current().getWindow().getDecorView(), "This week");
        ((View) week.getParent()).performClick();
        assertTrue(harness.runUntil(() -> "Copper Roads".equals(firstBookAfter("Best rated")), 10000));
        List<String> texts = harness.screenTexts();
        assertTrue(texts.indexOf("The Orchard Letters") < texts.indexOf("The Lighthouse Ledger"));

        // a rank page left before its ranks are answered: the answer that comes after the page is
        // gone (the background work is held, then run) is dropped, and the app goes on
        harness.current().finish();
        assertTrue(harness.runUntilFront(Main2Activity.class, 8000));
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        harness.holdingBackgroundWork(() -> {
            RankTopActivity.lauch(harness.current(), "1", "12");
            assertTrue(harness.runUntilFront(RankTopActivity.class, 8000));
            harness.current().finish();
            assertTrue(harness.runUntilFront(Main2Activity.class, 8000));
        }).forEach(Runnable::run);
        harness.run(200);
        RxJavaPlugins.setErrorHandler(null);
        assertTrue(errors.toString(), errors.isEmpty());
    }

    @Test
    public void categoryTabRankColumnListsTheRanksBooks() throws Exception {
        harness = new StartHarness(System.out);
        Main2Activity main = harness.openMain();
        ((LinearLayout) main.findViewById(R.id.main_tabs)).getChildAt(2).performClick();
        assertTrue(harness.runUntil(() -> harness.screenTexts().contains("Best rated"), 10000));
        View best = find(main.getWindow().getDecorView(), "Best rated");
        while (!best.hasOnClickListeners()) {
            best = (View) best.getParent();
        }
        best.performClick();
        // the rank "Best rated" of the server: its books by score, the best first
        assertTrue(harness.runUntil(() -> {
            List<String> texts = harness.screenTexts();
            int at = texts.indexOf("Recently updated") + 1;
            return at < texts.size() && "The Lighthouse Ledger".equals(texts.get(at))
                    && texts.indexOf("Stories for the Night Train") > at;
        }, 10000));
    }

    private String firstBookAfter(String label) {
        List<String> texts = harness.screenTexts();
        texts = texts.subList(Math.max(0, texts.indexOf(label)), texts.size());
        int rank = texts.indexOf("1");
        return rank < 0 || rank + 1 >= texts.size() ? null : texts.get(rank + 1);
    }

    static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
