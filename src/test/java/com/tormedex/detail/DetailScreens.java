package com.tormedex.detail;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.fragment.main.MainStoreFragment;
import com.tormedex.start.StartHarness;
import com.tormedex.templet.ChannelPageFragment;

import java.io.File;

/** The way to a book's detail page, as a user goes: the app started, the store tab, a book's cell. */
public final class DetailScreens {

    private DetailScreens() {
    }

    /** Starts the app on the server's data folder and opens the detail of the store's book of that name. */
    public static BookDetailActivity openFromStore(StartHarness harness, File data, String bookName) throws Exception {
        harness.openMain(data);
        Main2Activity main = (Main2Activity) harness.current();
        ((LinearLayout) main.findViewById(R.id.main_tabs)).getChildAt(1).performClick();
        assertTrue("the store's books show", harness.runUntil(() -> cell(main, bookName) != null, 8000));
        cell(main, bookName).performClick();
        assertTrue(harness.runUntilFront(BookDetailActivity.class, 8000));
        BookDetailActivity detail = (BookDetailActivity) harness.current();
        assertTrue(harness.screenTexts().toString(), harness.runUntil(() -> harness.screenTexts().contains(bookName)
                && detail.getPresenter().bookBean != null, 8000));
        return detail;
    }

    private static View cell(Main2Activity main, String text) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainStoreFragment && f.getView() != null) {
                ChannelPageFragment page = ((MainStoreFragment) f).getCurrentChannel();
                RecyclerView list = page == null ? null : page.recyclerView;
                for (int i = 0; list != null && i < list.getChildCount(); i++) {
                    if (list.getChildAt(i).hasOnClickListeners() && find(list.getChildAt(i), text) != null) {
                        return list.getChildAt(i);
                    }
                }
            }
        }
        return null;
    }

    /** The shown view under root whose text is the text, or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the type in the tree under root, or null. */
    public static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first list on the activity's screen. */
    public static android.widget.ListView listOf(android.app.Activity activity) {
        java.util.ArrayDeque<View> queue = new java.util.ArrayDeque<>();
        queue.add(activity.getWindow().getDecorView());
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof android.widget.ListView) {
                return (android.widget.ListView) view;
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                queue.add(((ViewGroup) view).getChildAt(i));
            }
        }
        return null;
    }

    /** Whether two views' places on the screen cover each other. */
    public static boolean overlap(View a, View b) {
        int[] p = new int[2];
        int[] q = new int[2];
        a.getLocationOnScreen(p);
        b.getLocationOnScreen(q);
        return android.graphics.Rect.intersects(new android.graphics.Rect(p[0], p[1], p[0] + a.getWidth(), p[1] + a.getHeight()),
                new android.graphics.Rect(q[0], q[1], q[0] + b.getWidth(), q[1] + b.getHeight()));
    }

    /** A finger's tap on the view where it lies: shown, sized and on the window, at its centre, dispatched from its window's root. */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        assertTrue("shown, sized and on the window", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && x >= 0 && y >= 0 && x < view.getRootView().getWidth() && y < view.getRootView().getHeight());
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A touch on a web entry opens the web screen under its title, on a page the server has; back to where it was. */
    public static void opensPage(StartHarness harness, View entry, String title) throws Exception {
        android.app.Activity from = harness.current();
        touch(entry);
        assertTrue(harness.runUntilFront(com.tormedex.activity.CenterDetailActivity.class, 3000));
        assertTrue(harness.screenTexts().contains(title));
        String url = harness.current().getIntent().getStringExtra("url");
        org.junit.Assert.assertEquals(url, 200, ((java.net.HttpURLConnection) new java.net.URL(url).openConnection()).getResponseCode());
        harness.current().finish();
        assertTrue(harness.runUntilFront(from.getClass(), 3000));
    }

    /** Taps the shown view with the text on the screen in front (what takes the tap: it or a parent). */
    public static void tap(StartHarness harness, String text) {
        View view = find(harness.current().getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in " + harness.screenTexts(), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
