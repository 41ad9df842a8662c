/*
 * Runs a self-advancing banner. setupPages copies the page views, sets the interval and installs a
 * fresh adapter, then schedule() posts the turnPage runnable on a main-thread handler. Each run of
 * turnPage moves one page forward, wrapping from the last page to the first, and re-posts itself,
 * so a single pending callback forms the loop. schedule() always removes the pending callback
 * before posting, so at most one turn is waiting. Attach, detach and setBannerStop restart or
 * cancel the loop, and page selections are passed on to the listener given to setupPages.
 */
package com.tormedex.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner ViewPager: setupPages gives it its page views and the seconds each page stays; it then
 * turns to the next page by itself (after the last comes the first) until setBannerStop(true).
 */
public class ScrollerViewpager extends ViewPager {

    public interface OnPageChangeListener {
        void onPageChange(int position);
    }

    private final List<View> pages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long intervalMillis = 4000;
    private boolean stopped;
    private OnPageChangeListener pageChangeListener;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // With one page or none there is nothing to turn to. The modulo wraps: with 3 pages,
            // item 2 goes to (2 + 1) % 3 = 0.
            if (!stopped && pages.size() > 1) {
                setCurrentItem((getCurrentItem() + 1) % pages.size(), true);
            }
            // This reschedules even while stopped, because schedule() only posts again when the
            // banner is running, attached and has at least two pages.
            schedule();
        }
    };

    public ScrollerViewpager(Context context) {
        this(context, null);
    }

    public ScrollerViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageChange(position);
                }
            }
        });
    }

    public void setupPages(List<View> views, int intervalSeconds, OnPageChangeListener listener) {
        pages.clear();
        if (views != null) {
            pages.addAll(views);
        }
        pageChangeListener = listener;
        // Seconds below 1 are raised to 1, so 0 or -5 give 1000 ms and 4 gives 4000 ms.
        // Multiplying by 1000L makes the product a long.
        intervalMillis = Math.max(1, intervalSeconds) * 1000L;
        // A new adapter is set each time so the pager reads the replaced pages list again.
        setAdapter(new PagesAdapter());
        setCurrentItem(0, false);
        schedule();
    }

    /** Stops (true) or resumes (false) the automatic page turns. */
    public void setBannerStop(boolean stop) {
        stopped = stop;
        schedule();
    }

    private void schedule() {
        handler.removeCallbacks(turnPage);
        // A detached view never posts a turn; onAttachedToWindow calls schedule() again to start
        // the loop once the view is shown.
        if (!stopped && pages.size() > 1 && isAttachedToWindow()) {
            handler.postDelayed(turnPage, intervalMillis);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending turn on detach, so the handler no longer holds the runnable or,
        // through it, this view.
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = pages.get(position);
            // A view can have only one parent. Removing the page from its previous container first
            // keeps addView from rejecting a page that an earlier adapter had added.
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
