/*
 * Adds an upward rubber-band pull to a scroll view. Once the view is scrolled to the bottom,
 * further upward finger movement shifts the first child up by a quarter of the distance, and
 * lifting the finger snaps it back. onFinishInflate captures that child, and onTouchEvent feeds
 * each event to handleTouch before normal scrolling. While a pull is in progress, originalRect
 * holds the child's resting bounds. On release, PullReleaseListener learns whether the pull passed
 * the threshold, and every scroll change is forwarded to ScrollChangeListener.
 */
package com.tormedex.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

public class UpDampScrollView extends ObservableScrollView {

    public View contentView;
    /**
     * Empty when no pull is active; when non-empty, it marks a pull in progress and holds the
     * bounds to restore.
     */
    public Rect originalRect = new Rect();
    public float lastTouchY;
    public boolean overPulled = false;
    public ScrollChangeListener changeListener = null;
    public PullReleaseListener scrollListener = null;

    public UpDampScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(changeListener != null)
            changeListener.onScrolled(this, l, t, oldl, oldt);
    }

    public void setChangeListener(ScrollChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setScrollViewListener(PullReleaseListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is tracked. With no child, contentView stays null and touches
        // bypass the damping.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.onTouchEvent(ev);
        }
        handleTouch(ev);
        return super.onTouchEvent(ev);
    }

    /**
     * 滑到底部后继续上拉时按四分之一距离偏移内容，松手后回弹
     */
    public void handleTouch(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                overPulled = false;
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float touchEventY = ev.getY();
                // Positive when the finger moves up. Integer division by 4 drops small moves: for
                // example, 7 px up gives 1 and 3 px gives 0.
                int deltaY = (int) (lastTouchY - touchEventY);
                deltaY /= 4;
                lastTouchY = touchEventY;
                if (deltaY > 0 && isAtBottom()) {
                    // The first qualifying move only records the resting bounds, and shifting
                    // starts from the next move.
                    if (originalRect.isEmpty()) {
                        originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(),
                                contentView.getBottom());
                    } else {
                        int top = contentView.getTop() - deltaY;
                        // Recomputed on every shift from the latest top, so a top of -101 px sets
                        // it, and the flag reflects the position at release.
                        if(top < -100) {
                            overPulled = true;
                        } else
                            overPulled = false;
                        contentView.layout(contentView.getLeft(), top,
                                contentView.getRight(), contentView.getBottom() - deltaY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Restores and notifies only when a pull was recorded, so plain scrolls never call
                // onPullRelease.
                if (hasOriginalRect()) {
                    restoreLayout();
                    if(scrollListener != null) {
                        scrollListener.onPullRelease(overPulled);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void restoreLayout() {
        // Starts a 200 ms translate from the pulled top to the original top, then lays the child
        // back at originalRect at once. Clearing the rect lets the next pull record fresh bounds.
        TranslateAnimation animation = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
        animation.setDuration(200);
        contentView.startAnimation(animation);
        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        originalRect.setEmpty();
    }

    public boolean hasOriginalRect() {
        return !originalRect.isEmpty();
    }

    public boolean isAtBottom() {
        // Bottom means the scroll offset equals the child height minus the view height. For
        // example, heights of 1500 and 1000 px put the bottom at 500.
        int innerHeight = contentView.getMeasuredHeight() - getHeight();
        return getScrollY() == innerHeight;
    }

    public interface ScrollChangeListener {
        void onScrolled(UpDampScrollView scrollView,int l, int t, int oldl, int oldt);
    }

    public interface PullReleaseListener {
        void onPullRelease(boolean overPulled);
    }
}
