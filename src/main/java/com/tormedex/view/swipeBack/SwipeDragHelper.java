/*
 * Tracks one pointer's drag from an edge of a parent view, moves the captured child horizontally,
 * then animates it to a final position. The parent feeds every touch event to
 * shouldInterceptTouchEvent and processTouchEvent. A down records which edges it hit, a move past
 * the slop in an inward direction captures the child under the down point, and later moves shift
 * it by the finger's delta. An up reports the release with the pointer's velocity, and the
 * callback answers each choice. A settle runs on an OverScroller and advances only when the parent
 * calls continueSettling each frame; the state goes idle, dragging, settling, idle, and
 * capturedView is cleared on each return to idle.
 */
package com.tormedex.view.swipeBack;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

/**
 * Drag helper of SwipeBackLayout: follows a horizontal drag that starts at one of the tracked
 * edges of the parent, moves the captured child with the finger, and settles it to a position
 * with a scroller once the finger is lifted.
 */
public class SwipeDragHelper {

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 1 << 1;
    public static final int EDGE_BOTTOM = 1 << 3;

    private static final int BASE_SETTLE_DURATION = 256;
    /**
     * Milliseconds: the settle time grows from the base with distance and never exceeds the
     * maximum.
     */
    private static final int MAX_SETTLE_DURATION = 600;

    /**
     * Callbacks of the drag: which child may be dragged, where it may go, and what happens when it
     * moves, is released, or the state changes.
     */
    public abstract static class Callback {
        public void onViewDragStateChanged(int state) {
        }

        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        }

        public void onViewReleased(View releasedChild, float xvel, float yvel) {
        }

        public void onEdgeTouched(int edgeFlags) {
        }

        public abstract boolean tryCaptureView(View child, int edgeFlags);

        /**
         * Used only as the divisor when computing a settle's duration; 0 is treated as 1.
         */
        public int getViewHorizontalDragRange(View child) {
            return 0;
        }

        /**
         * The default keeps the view at left 0, so a subclass must override this for the view to
         * move while dragging.
         */
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }
    }

    private static final Interpolator QUINTIC = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // Quintic ease-out: 0 maps to 0, 1 to 1, and 0.5 already to 0.96875, so the settle
            // starts fast and slows at the end.
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    private final ViewGroup parent;
    private final Callback callback;
    private final OverScroller scroller;
    private final int touchSlop;
    private final float maxVelocity;
    private float minVelocity;

    private int edgeSize;
    private int trackingEdges;
    private int state = STATE_IDLE;
    private View capturedView;
    private int activePointerId = -1;
    private float downX;
    private float downY;
    private float lastX;
    private int downEdges;
    private VelocityTracker velocityTracker;

    private SwipeDragHelper(Context context, ViewGroup parent, Callback callback) {
        this.parent = parent;
        this.callback = callback;
        ViewConfiguration vc = ViewConfiguration.get(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Edge strip of 20 dp, rounded: on a density of 2.75, 55.5 becomes 55 px.
        edgeSize = (int) (20 * density + 0.5f);
        touchSlop = vc.getScaledTouchSlop();
        maxVelocity = vc.getScaledMaximumFlingVelocity();
        minVelocity = vc.getScaledMinimumFlingVelocity();
        scroller = new OverScroller(context, QUINTIC);
    }

    /**
     * @param sensitivity a value above 1 makes the drag start after a shorter move
     */
    public static SwipeDragHelper create(ViewGroup parent, float sensitivity, Callback callback) {
        SwipeDragHelper helper = new SwipeDragHelper(parent.getContext(), parent, callback);
        helper.scaleTouchSlop(sensitivity);
        return helper;
    }

    private int scaledSlop = -1;

    private void scaleTouchSlop(float sensitivity) {
        // Slop divided by sensitivity, which is floored at 0.1: a slop of 16 gives 16 at 1, 8 at
        // 2, and at most 160.
        scaledSlop = (int) (touchSlop * (1 / Math.max(sensitivity, 0.1f)));
    }

    private int slop() {
        return scaledSlop >= 0 ? scaledSlop : touchSlop;
    }

    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    public int getEdgeSize() {
        return edgeSize;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        trackingEdges = edgeFlags;
    }

    public void setMinVelocity(float velocity) {
        minVelocity = velocity;
    }

    public float getMinVelocity() {
        return minVelocity;
    }

    public int getViewDragState() {
        return state;
    }

    public View getCapturedView() {
        return capturedView;
    }

    public boolean isEdgeTouched(int edges) {
        return (downEdges & edges) != 0;
    }

    private void setDragState(int newState) {
        // The callback fires only on an actual change; going idle also drops the captured view, so
        // nothing stays captured after a settle or release.
        if (state != newState) {
            state = newState;
            callback.onViewDragStateChanged(newState);
            if (newState == STATE_IDLE) {
                capturedView = null;
            }
        }
    }

    private int edgesAt(float x, float y) {
        int result = 0;
        // A point can hit more than one edge, e.g. the bottom-left corner gives LEFT | BOTTOM.
        if (x < edgeSize) {
            result |= EDGE_LEFT;
        }
        if (x > parent.getWidth() - edgeSize) {
            result |= EDGE_RIGHT;
        }
        if (y > parent.getHeight() - edgeSize) {
            result |= EDGE_BOTTOM;
        }
        return result;
    }

    private View childAt(float x, float y) {
        // Searches from the last child down, so the child drawn on top wins where children
        // overlap.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    private boolean tryCapture(View child) {
        if (child == null) {
            return false;
        }
        // The view already held, as after an interrupted settle, is taken again without asking the
        // callback.
        if (child == capturedView) {
            setDragState(STATE_DRAGGING);
            return true;
        }
        if (callback.tryCaptureView(child, downEdges & trackingEdges)) {
            capturedView = child;
            setDragState(STATE_DRAGGING);
            return true;
        }
        return false;
    }

    private void onDown(MotionEvent ev) {
        cancelTracking();
        activePointerId = ev.getPointerId(0);
        downX = ev.getX();
        downY = ev.getY();
        lastX = downX;
        downEdges = edgesAt(downX, downY);
        if (state == STATE_SETTLING) {
            // A touch during settling takes the view back under the finger.
            scroller.abortAnimation();
            tryCapture(capturedView != null ? capturedView : childAt(downX, downY));
            return;
        }
        // Reached only when nothing was settling, so a touch that interrupts a settle does not
        // count as an edge touch.
        if ((downEdges & trackingEdges) != 0) {
            callback.onEdgeTouched(downEdges & trackingEdges);
        }
    }

    /**
     * Starts the drag once a move from a tracked edge has passed the touch slop, mostly
     * horizontally and toward the inside of the parent.
     */
    private void checkStartDrag(float x, float y) {
        // Nothing happens once dragging, or for a gesture whose down missed every enabled edge.
        if (state == STATE_DRAGGING || (downEdges & trackingEdges) == 0) {
            return;
        }
        float dx = x - downX;
        float dy = y - downY;
        // Example with slop 16 from the left edge: dx 20 and dy 5 starts the drag; dx 20 and dy
        // 25, or dx -20, does not.
        boolean horizontal = Math.abs(dx) > slop() && Math.abs(dx) > Math.abs(dy);
        boolean inward = ((downEdges & trackingEdges & EDGE_LEFT) != 0 && dx > 0)
                || ((downEdges & trackingEdges & EDGE_RIGHT) != 0 && dx < 0);
        if (horizontal && inward) {
            if (tryCapture(childAt(downX, downY))) {
                // lastX moves to the capture point, so the first dragBy applies only movement
                // after the slop, not the slop itself.
                lastX = x;
            }
        }
    }

    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index >= 0) {
                    checkStartDrag(ev.getX(index), ev.getY(index));
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelTracking();
                break;
            default:
                break;
        }
        // Returning true lets the parent take the rest of the gesture from its children.
        return state == STATE_DRAGGING;
    }

    public void processTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float x = ev.getX(index);
                if (state == STATE_DRAGGING) {
                    // Moves by the whole-pixel change in x since the last handled move.
                    dragBy((int) (x - lastX));
                    lastX = x;
                } else {
                    checkStartDrag(x, ev.getY(index));
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (state == STATE_DRAGGING) {
                    // Velocity in px per second, capped at the platform's maximum fling speed.
                    velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                    release(velocityTracker.getXVelocity(activePointerId), velocityTracker.getYVelocity(activePointerId));
                }
                cancelTracking();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_DRAGGING) {
                    release(0, 0);
                }
                cancelTracking();
                break;
            default:
                break;
        }
    }

    private void trackVelocity(MotionEvent ev) {
        // A new gesture clears old samples; the tracker is made lazily and recycled by
        // cancelTracking.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && velocityTracker != null) {
            velocityTracker.clear();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void dragBy(int dx) {
        if (capturedView == null || dx == 0) {
            return;
        }
        int oldLeft = capturedView.getLeft();
        // The callback's clamp decides the real move; the view moves by the clamped difference,
        // and a clamp that holds the view still sends no position callback.
        int newLeft = callback.clampViewPositionHorizontal(capturedView, oldLeft + dx, dx);
        int moved = newLeft - oldLeft;
        if (moved != 0) {
            capturedView.offsetLeftAndRight(moved);
            callback.onViewPositionChanged(capturedView, newLeft, capturedView.getTop(), moved, 0);
        }
    }

    private void release(float xvel, float yvel) {
        View released = capturedView;
        callback.onViewReleased(released, xvel, yvel);
        if (state == STATE_DRAGGING) {
            // The callback did not settle the view, so it stays where it was let go.
            setDragState(STATE_IDLE);
        }
    }

    private void cancelTracking() {
        activePointerId = -1;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Moves the captured view to the given position with the scroller; the parent calls
     * continueSettling from computeScroll until it returns false.
     */
    public boolean settleCapturedViewAt(int finalLeft, int finalTop) {
        // Works only on a captured view; without one nothing happens and false is returned.
        if (capturedView == null) {
            return false;
        }
        return startSettle(finalLeft, finalTop);
    }

    /** Captures the given view and settles it to the position. */
    public boolean smoothSlideViewTo(View child, int finalLeft, int finalTop) {
        capturedView = child;
        // No pointer is followed: a settle started this way is driven only by continueSettling.
        activePointerId = -1;
        boolean started = startSettle(finalLeft, finalTop);
        // startSettle clears the view only when the state changes to idle, so this also clears it
        // when the helper was already idle.
        if (!started && state == STATE_IDLE) {
            capturedView = null;
        }
        return started;
    }

    private boolean startSettle(int finalLeft, int finalTop) {
        int startLeft = capturedView.getLeft();
        int startTop = capturedView.getTop();
        int dx = finalLeft - startLeft;
        int dy = finalTop - startTop;
        // A zero move settles at once: any running animation stops and the state becomes idle.
        if (dx == 0 && dy == 0) {
            scroller.abortAnimation();
            setDragState(STATE_IDLE);
            return false;
        }
        int range = Math.max(1, callback.getViewHorizontalDragRange(capturedView));
        // Duration grows with the move relative to the drag range: range 1000 and dx 500 give 256
        // × 1.5 = 384 ms; any result over 600 is cut to 600.
        int duration = (int) (BASE_SETTLE_DURATION * (1 + Math.abs((float) dx) / range));
        scroller.startScroll(startLeft, startTop, dx, dy, Math.min(duration, MAX_SETTLE_DURATION));
        setDragState(STATE_SETTLING);
        return true;
    }

    /**
     * Advances a settle by one frame.
     *
     * @param deferCallbacks when true the idle state is posted instead of set during layout/draw
     * @return true while the settle goes on
     */
    public boolean continueSettling(boolean deferCallbacks) {
        if (state != STATE_SETTLING || capturedView == null) {
            return false;
        }
        boolean more = scroller.computeScrollOffset();
        int x = scroller.getCurrX();
        int y = scroller.getCurrY();
        // Moves the view by the gap between the scroller's position and the view's current left
        // and top, then reports the new position.
        int dx = x - capturedView.getLeft();
        int dy = y - capturedView.getTop();
        if (dx != 0) {
            capturedView.offsetLeftAndRight(dx);
        }
        if (dy != 0) {
            capturedView.offsetTopAndBottom(dy);
        }
        if (dx != 0 || dy != 0) {
            callback.onViewPositionChanged(capturedView, x, y, dx, dy);
        }
        // Ends as soon as the final position is reached, even if the scroller's time has not run
        // out.
        if (more && x == scroller.getFinalX() && y == scroller.getFinalY()) {
            scroller.abortAnimation();
            more = false;
        }
        if (!more) {
            if (deferCallbacks) {
                // Posted when called from computeScroll, so the idle callbacks and the clearing of
                // capturedView run after the current draw.
                parent.post(new Runnable() {
                    @Override
                    public void run() {
                        setDragState(STATE_IDLE);
                    }
                });
            } else {
                setDragState(STATE_IDLE);
            }
        }
        // False once idle, and also on the last frame, which tells computeScroll to stop asking
        // for frames.
        return state == STATE_SETTLING && more;
    }

    /** Stops any drag or settle. */
    public void abort() {
        // Ends pointer tracking, stops any animation and goes idle, which fires the state callback
        // if the state changed.
        cancelTracking();
        if (state == STATE_SETTLING) {
            scroller.abortAnimation();
        }
        setDragState(STATE_IDLE);
    }
}
