/*
 * A vertical container with exactly two children, a BaseHeaderView followed by the content view. A
 * negative top padding of parentViewSize hides the header above the visible area, and a negative
 * scrollY slides it into view. onInterceptTouchEvent starts a drag once a move exceeds 0.5px and
 * canPull agrees. onTouchEvent then feeds each move delta to onPull, and on release it sets pullUp
 * from the total drag distance against a quarter of parentViewSize. settle then animates to 0
 * (collapsed) or -parentViewSize (expanded) with a PullScroller that reposts itself every 16ms and
 * reports RESET or ARRIVED_LIST_HEIGHT to the header. The title view's tint follows the scroll
 * offset. On the first layout pass the sizes are computed and the header is shown expanded.
 */
package com.tormedex.view.shelf.pull;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.dz.lib.utils.ALog;
import com.tormedex.view.shelf.ShelfTitleView;

import app.common.AppPrefs;
import app.common.DeviceUtils3;

/**
 * 可下拉展开头部视图的容器类。
 */
public class PullView extends LinearLayout {

    /**
     * Set in onFinishInflate from child 0. updateSizes dereferences it without a null check.
     */
    public BaseHeaderView headerView;
    public View contentView;
    /**
     * This is the header's parent size minus titleHeight. scrollTo never lets scrollY go below its
     * negative.
     */
    public int parentViewSize;
    /**
     * While this is 0, onPull and PullScroller skip all header callbacks.
     */
    public int contentViewSize;
    /**
     * lastTouchY is shared by intercept and touch handling to compute per-move deltas. downY holds
     * the gesture start for the release decision.
     */
    public float lastTouchY;
    public boolean pullUp;
    /**
     * Each finger delta is divided by this value. onPull always sets it back to 1.0.
     */
    public float offsetRadio = 1.0F;
    public boolean pullEnabled;
    /**
     * While true, the overridden scrollTo ignores every scroll request, including animation steps.
     */
    public boolean managerStatus;
    /**
     * The running animation, if any. startScroll cancels it before creating a new one.
     */
    public PullScroller scroller;
    public PullDownChangeListener pullDownListener;
    public ShelfTitleView titleView;
    public int titleHeight;

    public boolean showStatus; //是否已经展开 下拉操作页面 是 true 否false
    public boolean dragging = false;
    public float downY;

    /**
     * @param context context
     * @param attrs   attrs
     */
    public PullView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context      context
     * @param attrs        attrs
     * @param defStyleAttr defStyleAttr
     */
    public PullView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * The listener runs once and then removes itself, so sizing, the initial show and the tint
     * happen only after the first layout, when measured heights exist.
     */
    public final void initLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateSizes();
                show();
                updateTint();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * set parentView竖直滚动偏移比例,即拉动距离和offset distance的比例
     *
     * @param offsetRadio 偏移比例
     */
    public void setOffsetRadio(float offsetRadio) {
        this.offsetRadio = offsetRadio;
    }

    /**
     * 设置标题视图
     *
     * @param titleView ShelfTitleView
     */
    public void setTitleView(ShelfTitleView titleView) {
        this.titleView = titleView;
    }

    /**
     * 获取父视图的高度
     *
     * @return parentViewSize
     */
    public int getParentViewSize() {
        return parentViewSize;
    }

    /**
     * settle uses this value, through smoothScrollTo, as its animation time in milliseconds.
     */
    public long getSmoothScrollDuration() {
        return 200;
    }

    /**
     * 设置管理状态
     *
     * @param status true 时不再滚动
     */
    public void setManagerStatus(boolean status) {
        this.managerStatus = status;
    }

    /**
     * 窗口展开 隐藏状态
     *
     * @return true 展开 ， false 隐藏
     */
    public boolean getShowStatus() {
        return showStatus;
    }

    /**
     * 是否处于管理状态
     *
     * @return true 时 scrollTo 不生效
     */
    public boolean isManaged() {
        return managerStatus;
    }

    public boolean isPullEnabled() {
        return pullEnabled;
    }

    public void setPullEnabled(boolean isEnabled) {
        pullEnabled = isEnabled;
    }

    /**
     * 是否可以下拉
     *
     * @param distance deltaY getY坐标值的变化
     * @return true 可以下拉
     */
    public boolean canPull(float distance) {
        boolean can;
        // True while the header is partly shown, or at rest when the finger moves down. For
        // example, scrollY 0 with delta -3 gives false, while scrollY -50 gives true for any
        // delta.
        can = getScrollY() < 0 || (getScrollY() == 0 && distance > 0);
        return can;
    }

    /**
     * 是否是上拉操作
     *
     * @return pullUp
     */
    public boolean isPullUp() {
        return pullUp;
    }

    public void onPull(float deltaY) {
        // Example: scrollY -20 and deltaY -30 give -20 + 30 = 10 >= 0, so an upward move would
        // pass the top and the view snaps to 0 with RESET. scrollY -20 and deltaY -10 give -10, so
        // the view scrolls by 10 to -10.
        boolean isScrollToTop = getScrollY() - deltaY >= 0;
        boolean doOffset = deltaY >= 0 || !isScrollToTop;
        if (!doOffset) {
            scrollTo(0, 0);
            if (headerView == null || contentViewSize == 0) {
                return;
            }
            headerView.setState(BaseHeaderView.State.RESET);
            headerView.onScroll(0, isPullUp());
            return;
        }

        // scrollBy goes through the overridden scrollTo, so the -parentViewSize clamp and the
        // managed check apply here too.
        scrollBy(0, -(int) deltaY);
        int absScrollY = Math.abs(getScrollY());
        if (headerView == null || contentViewSize == 0) {
            return;
        }
        // ARRIVED_LIST_HEIGHT is set once the revealed distance reaches parentViewSize.
        // offsetRadio ends at 1.0 either way.
        if (absScrollY >= parentViewSize) {
            headerView.setState(BaseHeaderView.State.ARRIVED_LIST_HEIGHT);
            setOffsetRadio(1.0F);
        } else {
            setOffsetRadio(1.0F);
        }
        headerView.onScroll(absScrollY, isPullUp());
    }

    /**
     * The content gets this view's full height. requestLayout is called only when the height
     * actually differs, so repeated size callbacks do not keep relaying out.
     */
    public final void setContentHeight(int width, int height) {
        LayoutParams contentLp = (LayoutParams) contentView.getLayoutParams();
        if (contentLp.height != height) {
            contentLp.height = height;
            contentView.requestLayout();
        }
    }

    /**
     * 结束滚动
     */
    public void settle() {
        // pullUp true collapses the header to 0, and false expands it to -parentViewSize.
        if (isPullUp()) {
            smoothScrollTo(0);
        } else {
            smoothScrollTo(-parentViewSize);
        }
    }

    /**
     * Example: header 600 and title 100 give parentViewSize 500 and a top padding of -500. When
     * titleView is null, titleHeight keeps its previous value, which starts at 0.
     */
    public final void updateSizes() {
        // 滚动范围为头部高度减去标题高度，负的上内边距把头部藏在顶部
        if (titleView != null) {
            titleHeight = titleView.getMeasuredHeight();
        }
        parentViewSize = headerView.getParentViewSize() - titleHeight;
        contentViewSize = headerView.getContentViewSize() - titleHeight;

        setPadding(getPaddingLeft(), -parentViewSize, getPaddingRight(), 0);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The layout must declare exactly two children: header first, which must be a
        // BaseHeaderView, then content.
        if (getChildCount() != 2) {
            throw new IllegalStateException("布局只能为两个，包含header和content");
        }

        View child = getChildAt(0);
        if (child == null) {
            throw new IllegalStateException("header不能为空");
        }
        if (!(child instanceof BaseHeaderView)) {
            throw new IllegalStateException("布局只能为两个，header必须为BaseHeaderView");
        }
        headerView = (BaseHeaderView) child;

        contentView = getChildAt(1);
        if (contentView == null) {
            throw new IllegalStateException("contentView不能为空");
        }

        // Registered here so that the first layout after inflation sizes the view and opens the
        // header.
        initLayoutListener();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When pull is disabled, no event is ever intercepted and children get the whole gesture.
        if (!isPullEnabled()) {
            return false;
        }

        int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragging = false;
            return false;
        }

        // Once a drag has started, every later non-DOWN event is taken without re-evaluating.
        if (action != MotionEvent.ACTION_DOWN && dragging) {
            return true;
        }
        boolean isActionDown = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                downY = event.getY();
                dragging = false;
                isActionDown = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - lastTouchY;
                lastTouchY = event.getY();
                if (isPullEnabled()) {
                    // A drag needs more than 0.5px of movement in either direction and canPull to
                    // hold. The listener is told the canPull result on every move.
                    dragging = ((deltaY > 0.5F) || (deltaY < -0.5F)) && canPull(deltaY);
                    if (pullDownListener != null) {
                        pullDownListener.onPullAllowed(canPull(deltaY));
                    }
                }
                break;
            default:
                break;
        }
        // DOWN is never intercepted, so children always receive the start of the gesture.
        return !isActionDown && dragging;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // When these conditions do not hold, the tint is updated only by the first-layout
        // listener.
        if (DeviceUtils3.isSpecialStyle() && AppPrefs.initWithContext(getContext()).isSignOpen()) {
            updateTint();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sizes are recomputed first so that the padding matches the new header height. The
        // re-layout is posted because this callback runs inside a layout pass.
        updateSizes();
        setContentHeight(w, h);

        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                downY = event.getY();
                dragging = false;
                // Returning false on DOWN leaves the gesture to the children. Moves reach this
                // method after onInterceptTouchEvent returns true.
                return false;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - lastTouchY;
                lastTouchY = event.getY();
                ALog.d("getScrollY()" + getScrollY() + ";parentViewSize:" + parentViewSize);
                // Past the full header height, moves are consumed without pulling further.
                if ((getScrollY() < 0) && (-getScrollY() > parentViewSize)) {
                    ALog.d("ACTION_MOVE:true");
                    return true;
                }
                if (isPullEnabled() && canPull(deltaY)) {
                    // With offsetRadio 1.0 the header follows the finger 1:1.
                    onPull(deltaY / offsetRadio);
                    return true;
                }
                dragging = false;
                return false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Example with parentViewSize 400, so the threshold is 100. A downward drag of 150
                // gives upPull false and expands. A downward drag of 60 at scrollY -60 gives
                // upPull true and collapses. An upward drag of 150 collapses, and an upward drag
                // of 50 expands.
                float deltaY2 = event.getY() - downY;
                boolean upPull;

                if (deltaY2 > 0) {
                    float ratio = (1.0F * parentViewSize) / 4;
                    upPull = !(deltaY2 > ratio) && (getScrollY() >= 0 || -getScrollY() < parentViewSize);
                } else {
                    float ratio = (1.0F * parentViewSize) / 4;
                    upPull = Math.abs(deltaY2) > ratio;
                }
                setUp(upPull);

                // The view settles only if a drag was active and the header is still partly shown
                // (scrollY < 0).
                if (dragging) {
                    dragging = false;
                    if (canPull(0)) {
                        settle();
                        return true;
                    }
                }
                break;
            default:
                return false;
        }
        return false;
    }

    /**
     * Example with titleHeight 100 and offset -40: i = 255 - 102 = 153, giving a tint of 0.6.
     * Offset 0 gives 1, a positive offset gives 1, and an offset beyond -titleHeight leaves i at
     * 0.
     */
    public final void updateTint() {
        int offset = getScrollY();
        if (titleView == null || titleHeight <= 0) {
            return;
        }
        float maxOffset = titleHeight;
        float i = 0f;
        if (offset <= 0 && -offset <= maxOffset) {
            i = 255f - Math.abs(offset) * 255f / titleHeight;
            ALog.d("offset:" + i);
            if (i > 255f) {
                i = 255f;
            }
            if (i < 0) {
                i = 0f;
            }
            i = i / 255f;

        } else if (offset > 0 || -offset <= maxOffset) {
            i = 1f;
        }
        setTint(i);
    }

    private void setTint(float f) {
        if (titleView != null) {
            titleView.setTint(f);
        }
    }

    /**
     * 展示
     */
    public void show() {
        ALog.d("show");
        // With a 1ms duration, the first run only records the start time. The next run, 16ms
        // later, clamps progress to 1000 and jumps to the end.
        startScroll(-parentViewSize, 1, 0);
    }

    public void hide() {
        ALog.d("hide");
        startScroll(0, 200L, 0);
    }

    public final void smoothScrollTo(int newScrollValue) {
        this.startScroll(newScrollValue, getSmoothScrollDuration(), 0);
    }

    /**
     * showStatus follows the target even when no animation is needed. No scroller is posted if
     * scrollY already equals the target.
     */
    public final void startScroll(int newScrollValue, long duration, long delayMillis) {

        if (scroller != null) {
            scroller.cancel();
        }

        showStatus = newScrollValue != 0;
        final int oldScrollY = getScrollY();
        boolean post = oldScrollY != newScrollValue;
        if (post) {
            scroller = new PullScroller(oldScrollY, newScrollValue, duration);
        }

        if (post) {
            if (delayMillis > 0L) {
                this.postDelayed(scroller, delayMillis);
            } else {
                this.post(scroller);
            }
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        if (isManaged()) {
            return;
        }
        // Only the upward side is clamped; positive y values pass through unchanged.
        if (y < -parentViewSize) {
            y = -parentViewSize;
        }
        super.scrollTo(x, y);
    }

    public void setUp(boolean up) {
        this.pullUp = up;
    }

    /**
     * Posted on this view. The first run records startTime, and each later run sets the offset
     * from elapsed time until it reaches endOffset or is cancelled.
     */
    public final class PullScroller implements Runnable {

        public final int startOffset;
        public final int endOffset;
        public final long duration;
        public final Interpolator interpolator;
        public boolean keepRunning = true;
        public long startTime = -1L;
        public int lastOffset = -1;

        public PullScroller(int start, int end, long duration) {
            this.startOffset = start;
            this.endOffset = end;
            this.duration = duration;
            this.interpolator = new DecelerateInterpolator();
        }

        public void cancel() {
            keepRunning = false;
            removeCallbacks(this);
        }

        @Override
        public void run() {
            // A non-positive duration jumps straight to the end and does not repost.
            if (duration <= 0L) {
                scrollTo(0, this.endOffset);
                return;
            }

            if (this.startTime == -1L) {
                this.startTime = System.currentTimeMillis();
            } else {

                // Example: 100ms into a 200ms run, normalizedTime is 500, so t is 0.5 and
                // DecelerateInterpolator gives 1 - 0.5² = 0.75. From 0 to -500 that makes deltaY
                // round(500 * 0.75) = 375, so lastOffset is -375.
                long normalizedTime = (1000L * (System.currentTimeMillis() - this.startTime)) / duration;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000L), 0L);

                final int deltaY = Math.round((this.startOffset - this.endOffset)
                        * this.interpolator.getInterpolation(normalizedTime / 1000f));
                this.lastOffset = this.startOffset - deltaY;
                scrollTo(0, lastOffset);
                // RESET is set on reaching 0, and ARRIVED_LIST_HEIGHT when the revealed distance
                // equals parentViewSize.
                if (headerView != null && contentViewSize != 0) {
                    headerView.onScroll(Math.abs(lastOffset), isPullUp());
                    if (lastOffset == 0) {
                        headerView.setState(BaseHeaderView.State.RESET);
                    }
                    if (Math.abs(lastOffset) == getParentSize(PullView.this)) {
                        headerView.setState(BaseHeaderView.State.ARRIVED_LIST_HEIGHT);
                    }
                }
            }

            // Stops once the end offset is reached or cancel() has cleared keepRunning.
            if (keepRunning && (this.endOffset != this.lastOffset)) {
                postDelayed(this, 16L);
            }
        }
    }

    public static BaseHeaderView getHeaderView(PullView pullView) {
        return pullView.headerView;
    }

    public static int getContentSize(PullView pullView) {
        return pullView.contentViewSize;
    }

    public static int getParentSize(PullView pullView) {
        return pullView.parentViewSize;
    }

    /**
     * 下拉是否可用变化时的回调。
     */
    public interface PullDownChangeListener {
        /**
         * onPullAllowed
         *
         * @param isPullAllowed isPullAllowed
         */
        void onPullAllowed(boolean isPullAllowed);
    }

    public void setOnPullDownChangeListener(PullDownChangeListener listener) {
        // Only one listener is held; a new call replaces the previous one.
        this.pullDownListener = listener;
    }
}
