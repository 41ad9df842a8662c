/*
 * Turns the pager's pages on a timer driven by a main-looper Handler. schedule() is the only place
 * that posts nextPage, and it removes any pending post first, so at most one is ever queued. It
 * posts only after init() has set autoScroll and while the view is attached. A finger down cancels
 * the timer and lifting or cancelling restarts it, so a page never turns mid-drag. Detaching
 * cancels the timer and attaching re-arms it; stopAutoScroll clears the flag, so neither touch nor
 * attach re-arms it.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that turns to the next page by itself every few seconds while it is shown and not
 * touched (banners).
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Delay between page turns, in milliseconds.
     */
    private static final long INTERVAL = 4000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScroll;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // Wraps from the last page to the first: with 3 pages, current item 2 becomes (2 +
                // 1) % 3 = 0.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            // Re-arms even when there are too few pages to turn, so the loop picks up pages added
            // to the adapter later.
            schedule();
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts turning the pages. */
    public void init() {
        autoScroll = true;
        schedule();
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(nextPage);
    }

    private void schedule() {
        // Removing before posting keeps a single pending turn however often schedule() is called.
        handler.removeCallbacks(nextPage);
        if (autoScroll && isAttachedToWindow()) {
            handler.postDelayed(nextPage, INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Holds the page still for as long as the finger is down.
            handler.removeCallbacks(nextPage);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
