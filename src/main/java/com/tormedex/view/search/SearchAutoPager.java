/*
 * Moves a ViewPager forward one page at a time on a timer and sizes its height to the tallest
 * child. startAutoScroll queues a single delayed message on PagerHandler. Each handled message
 * moves to the next page and queues the next one with the current delay, so the cycle runs until
 * stopAutoScroll removes the pending message. Attaching to a window starts the cycle, detaching
 * stops it, and a touch can pause it until the finger lifts.
 */
package com.tormedex.view.search;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SearchAutoPager extends ViewPager {
    /**
     * When true, a touch down pauses auto scrolling and the matching up or cancel restarts it.
     */
    public boolean stopScrollWhenTouch = true;
    public boolean autoScrolling = false;
    /**
     * Set only when a touch stopped a running cycle, so lifting the finger restarts scrolling only
     * if the touch was what paused it.
     */
    public boolean touchPaused = false;
    public int autoScrollDelay = 3000;

    /**
     * Created with the view, so it posts to the looper of the thread that builds the pager.
     */
    public PagerHandler handler = new PagerHandler();

    public SearchAutoPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int getAutoScrollDelay(SearchAutoPager pager) {
        return pager.autoScrollDelay;
    }

    public static void scheduleScroll(SearchAutoPager pager, long delay) {
        pager.postScrollDelayed(delay);
    }

    /**
     * 滚动间隔时间
     *
     * @param millis 时间
     */
    public void setAutoscrolldelaytime(int millis) {
        // Takes effect when the next message is queued; a message already queued keeps its old
        // delay.
        autoScrollDelay = millis;
    }

    /**
     * 第一次开启自动滚动的时候，调此方法就行
     */
    public void startAutoScroll() {
        autoScrolling = true;
        postScrollDelayed(autoScrollDelay);
    }

    /**
     * 当在触摸的情况下是否停止自动滚动
     *
     * @param val 是否停止
     */
    public void setStopScrollWhenTouch(boolean val) {
        stopScrollWhenTouch = val;
    }

    /**
     * 停掉自动滚动
     */
    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeMessages(PagerHandler.SCROLL_NEXT);
    }

    /**
     * 开一个延迟滚动
     *
     * @param delay 延迟时间
     */
    public final void postScrollDelayed(long delay) {
        // Removing first keeps at most one scroll message pending, so repeated starts do not
        // stack.
        handler.removeMessages(PagerHandler.SCROLL_NEXT);
        handler.sendEmptyMessageDelayed(PagerHandler.SCROLL_NEXT, delay);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        if (stopScrollWhenTouch) {
            if ((action == MotionEvent.ACTION_DOWN) && autoScrolling) {
                touchPaused = true;
                stopAutoScroll();
            } else if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
                if (touchPaused) {
                    touchPaused = false;
                    startAutoScroll();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        startAutoScroll();
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with no height limit, and the tallest result becomes an exact
        // height for the pager; with no children the height is 0.
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) height = h;
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public class PagerHandler extends Handler {
        private static final int SCROLL_NEXT = 10001;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SCROLL_NEXT:
                    // The next run is scheduled with getAutoScrollDelay, so a delay changed
                    // through setAutoscrolldelaytime applies from the next page on.
                    SearchAutoPager.this.setCurrentItem(SearchAutoPager.this.getCurrentItem() + 1, true);
                    // 开始下次定时
                    SearchAutoPager searchAutoPager = SearchAutoPager.this;
                    scheduleScroll(searchAutoPager, getAutoScrollDelay(searchAutoPager));
                    break;
                default:
                    break;
            }
        }
    }

}
