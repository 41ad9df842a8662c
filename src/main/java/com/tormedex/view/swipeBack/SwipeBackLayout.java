/*
 * Lets the user drag an activity's content off screen from an edge to finish the activity.
 * attachToActivity moves the decor view's first child into this layout and puts this layout in its
 * place. From then on touches go through SwipeDragHelper. Its DragCallback picks the tracked edge,
 * clamps the content's left position, turns it into scrollPercent and chooses where the content
 * settles on release. contentLeft and contentTop keep the dragged position across layout passes,
 * computeScroll drives each settle frame, and drawScrim darkens the uncovered area by 1 -
 * scrollPercent.
 */
package com.tormedex.view.swipeBack;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout that lets the user swipe the activity away: once attached to an activity it holds the
 * activity's content, which follows a drag from the tracked edge; let go past the threshold (or
 * flung) the content slides out and the activity finishes, otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = SwipeDragHelper.EDGE_LEFT;
    public static final int EDGE_RIGHT = SwipeDragHelper.EDGE_RIGHT;
    public static final int EDGE_BOTTOM = SwipeDragHelper.EDGE_BOTTOM;
    public static final int EDGE_ALL = EDGE_LEFT | EDGE_RIGHT | EDGE_BOTTOM;

    public static final int STATE_IDLE = SwipeDragHelper.STATE_IDLE;
    public static final int STATE_DRAGGING = SwipeDragHelper.STATE_DRAGGING;
    public static final int STATE_SETTLING = SwipeDragHelper.STATE_SETTLING;

    private static final int DEFAULT_SCRIM_COLOR = 0x99000000;
    private static final float DEFAULT_SCROLL_THRESHOLD = 0.3f;
    /**
     * Extra pixels past the content's width for an outward settle, so scrollPercent goes above 1
     * and the finish check fires.
     */
    private static final int OVERSCROLL_DISTANCE = 10;
    /**
     * In dp per second; the constructor multiplies it by density before giving it to the helper.
     */
    private static final int MIN_FLING_VELOCITY = 400;

    /**
     * Listener of the swipe: the edge touch that may start it, the state changes with the share of
     * the width already swiped, and the first time the swipe passes the threshold.
     */
    public interface SwipeListener {
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();
    }

    private final SwipeDragHelper dragHelper;
    private Activity activity;
    private View contentView;
    private boolean enable = true;
    private int edgeFlags = EDGE_LEFT;
    /**
     * Edge of the current swipe, one of the EDGE flags; it chooses the clamp, the release target
     * and the scrim's side.
     */
    private int trackingEdge;
    private float scrollThreshold = DEFAULT_SCROLL_THRESHOLD;
    /**
     * Share of the content's width moved, from the left position: 0 at rest, 1 at full width, just
     * above 1 during an outward settle.
     */
    private float scrollPercent;
    private float scrimOpacity;
    private int scrimColor = DEFAULT_SCRIM_COLOR;
    private int contentLeft;
    private int contentTop;
    private boolean inLayout;
    private final Rect tmpRect = new Rect();
    private final List<SwipeListener> listeners = new ArrayList<>();

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = SwipeDragHelper.create(this, 1.0f, new DragCallback());
        float density = getResources().getDisplayMetrics().density;
        // Example: on a density of 2, 400 becomes 800 px/s, the fling speed below which a short
        // release returns the content.
        dragHelper.setMinVelocity(MIN_FLING_VELOCITY * density);
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    /** The view that the drag moves (the activity's content once attached). */
    public void setContentView(View view) {
        contentView = view;
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    /** Edges that start a swipe: a mix of EDGE_LEFT, EDGE_RIGHT and EDGE_BOTTOM. */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    /** Width in pixels of the strip along the edge where a swipe may start. */
    public void setEdgeSize(int size) {
        dragHelper.setEdgeSize(size);
    }

    public void setScrimColor(int color) {
        scrimColor = color;
        invalidate();
    }

    public void setScrollThresHold(float threshold) {
        // Both ends are excluded: 0 and 1.0 throw, and 0.3 is the default.
        if (threshold >= 1.0f || threshold <= 0) {
            throw new IllegalArgumentException("Threshold value should be between 0 and 1.0");
        }
        scrollThreshold = threshold;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Slides the content out to the right and finishes the activity when it is gone.
     */
    public void scrollToFinishActivity() {
        if (contentView == null) {
            return;
        }
        int childWidth = contentView.getWidth();
        // Setting the left edge makes the scrim and the position math treat this as a swipe from
        // the left.
        trackingEdge = EDGE_LEFT;
        // The target is width plus OVERSCROLL_DISTANCE, so the last settle frame gives
        // scrollPercent above 1 and the callback finishes the activity.
        dragHelper.smoothSlideViewTo(contentView, childWidth + OVERSCROLL_DISTANCE, 0);
        invalidate();
    }

    /**
     * Puts this layout into the given activity, holding the activity's content, so that the
     * content can be swiped away. SwipeBackHelper calls it once the content view is set
     * (onPostCreate).
     */
    public void scrollToFinishActivity(Activity activity) {
        attachToActivity(activity);
    }

    public void attachToActivity(Activity activity) {
        // No activity, or a layout that already has a parent, makes the call a no-op, so a second
        // call does not move the content again.
        if (activity == null || getParent() != null) {
            return;
        }
        this.activity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (decorChild == null) {
            return;
        }
        // Gives the content the theme's window background only when it has none of its own, so it
        // keeps a background while it moves.
        if (background != 0 && decorChild.getBackground() == null) {
            decorChild.setBackgroundResource(background);
        }
        // The child must leave the decor before addView, since a view can have only one parent.
        decor.removeView(decorChild);
        addView(decorChild);
        setContentView(decorChild);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enable || contentView == null) {
            return false;
        }
        // Any RuntimeException from the helper counts as "do not intercept", leaving the event to
        // the children.
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable || contentView == null) {
            return false;
        }
        // Returns true for every event while enabled, so this layout keeps getting the rest of the
        // gesture.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        inLayout = true;
        if (contentView != null) {
            // Places the content at its dragged offset instead of this layout's bounds, so a
            // layout during or after a drag keeps it where it was.
            contentView.layout(contentLeft, contentTop, contentLeft + contentView.getMeasuredWidth(),
                    contentTop + contentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
        inLayout = false;
    }

    @Override
    public void requestLayout() {
        // Requests raised while onLayout positions the content are dropped, so placing the content
        // does not schedule another pass.
        if (!inLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean drawContent = child == contentView;
        boolean ret = super.drawChild(canvas, child, drawingTime);
        // The scrim is drawn after the content, outside its bounds, only while a drag or settle is
        // running.
        if (scrimOpacity > 0 && drawContent && dragHelper.getViewDragState() != SwipeDragHelper.STATE_IDLE) {
            drawScrim(canvas, child);
        }
        return ret;
    }

    private void drawScrim(Canvas canvas, View child) {
        // Scales only the alpha byte: a base alpha of 200 at scrimOpacity 0.25 gives 50, with the
        // RGB bits unchanged.
        int baseAlpha = (scrimColor & 0xff000000) >>> 24;
        int alpha = (int) (baseAlpha * scrimOpacity);
        int color = alpha << 24 | (scrimColor & 0xffffff);
        child.getHitRect(tmpRect);
        canvas.save();
        // Clips to the strip the content has uncovered: left of it for a left swipe, right of it
        // for a right swipe, below it for a bottom swipe.
        if ((trackingEdge & EDGE_LEFT) != 0) {
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
        } else if ((trackingEdge & EDGE_RIGHT) != 0) {
            canvas.clipRect(child.getRight(), 0, getRight(), getHeight());
        } else if ((trackingEdge & EDGE_BOTTOM) != 0) {
            canvas.clipRect(child.getLeft(), child.getBottom(), getRight(), getHeight());
        }
        canvas.drawColor(color);
        canvas.restore();
    }

    @Override
    public void computeScroll() {
        scrimOpacity = 1 - scrollPercent;
        // While the helper still settles, another frame is requested, which calls computeScroll
        // again.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends SwipeDragHelper.Callback {
        /**
         * Lets onScrollOverThreshold fire once per crossing; it is reset on each capture and when
         * the swipe drops back under the threshold.
         */
        private boolean overThresholdNotified;

        @Override
        public boolean tryCaptureView(View child, int edges) {
            if (child != contentView) {
                return false;
            }
            // Accepts only a touch that started on one of the enabled edges; at a corner the left
            // edge wins over right, and right over bottom.
            boolean edgeTouched = dragHelper.isEdgeTouched(edgeFlags);
            if (edgeTouched) {
                if (dragHelper.isEdgeTouched(EDGE_LEFT)) {
                    trackingEdge = EDGE_LEFT;
                } else if (dragHelper.isEdgeTouched(EDGE_RIGHT)) {
                    trackingEdge = EDGE_RIGHT;
                } else if (dragHelper.isEdgeTouched(EDGE_BOTTOM)) {
                    trackingEdge = EDGE_BOTTOM;
                }
                overThresholdNotified = false;
            }
            return edgeTouched;
        }

        @Override
        public void onEdgeTouched(int edgeFlags) {
            // Listeners are copied before the loop, so one may add or remove listeners while being
            // called.
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                listener.onEdgeTouch(edgeFlags);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Returns the left and right bits of edgeFlags; the helper uses this value only to
            // scale its settle duration.
            return edgeFlags & (EDGE_LEFT | EDGE_RIGHT);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if ((trackingEdge & EDGE_LEFT) != 0) {
                // A left swipe keeps left between 0 and the width, a right swipe between minus the
                // width and 0; a bottom swipe pins it at 0.
                return Math.min(child.getWidth(), Math.max(left, 0));
            } else if ((trackingEdge & EDGE_RIGHT) != 0) {
                return Math.min(0, Math.max(left, -child.getWidth()));
            }
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if ((trackingEdge & (EDGE_LEFT | EDGE_RIGHT)) != 0) {
                scrollPercent = Math.abs((float) left / contentView.getWidth());
            }
            contentLeft = left;
            contentTop = top;
            invalidate();
            if (scrollPercent < scrollThreshold && overThresholdNotified) {
                overThresholdNotified = false;
            }
            if (dragHelper.getViewDragState() == STATE_DRAGGING && scrollPercent >= scrollThreshold
                    && !overThresholdNotified) {
                overThresholdNotified = true;
                for (SwipeListener listener : new ArrayList<>(listeners)) {
                    listener.onScrollOverThreshold();
                }
            }
            // Reached at full width while dragging or past it while settling; isFinishing keeps
            // later frames from finishing twice, and the zero transition turns off the close
            // animation.
            if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int childWidth = releasedChild.getWidth();
            int left = 0;
            if ((trackingEdge & EDGE_LEFT) != 0) {
                // A left swipe goes out on any rightward fling, or on a still release past the
                // threshold; a leftward fling always goes back. Example with threshold 0.3 and
                // width 1000: let go at 400 with no speed gives 1010.
                left = xvel > 0 || (xvel == 0 && scrollPercent > scrollThreshold)
                        ? childWidth + OVERSCROLL_DISTANCE : 0;
                // A rightward release slower than the minimum fling speed still goes back if it
                // has not passed the threshold: at 200 px moved and 300 px/s against 800, left
                // becomes 0.
                if (xvel > 0 && xvel < dragHelper.getMinVelocity() && scrollPercent <= scrollThreshold) {
                    left = 0;
                }
            } else if ((trackingEdge & EDGE_RIGHT) != 0) {
                left = xvel < 0 || (xvel == 0 && scrollPercent > scrollThreshold)
                        ? -(childWidth + OVERSCROLL_DISTANCE) : 0;
                if (xvel < 0 && -xvel < dragHelper.getMinVelocity() && scrollPercent <= scrollThreshold) {
                    left = 0;
                }
            }
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                listener.onScrollStateChange(state, scrollPercent);
            }
        }
    }
}
