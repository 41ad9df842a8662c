/*
 * Tracks one gesture at a time. ACTION_DOWN stores the point and a copy of the event, then
 * schedules longPressCheck on the container's main handler. Later moves, the release and a cancel
 * pick their callback from the moved and longPressed flags. The copy is needed because the
 * long-press check fires after the delivered event has been handed back to the system for reuse.
 */
package anim;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import callback.ReaderContainer;

/**
 * Turns the reading view's raw touches into the steps of ReaderCallbacks: a press held for the
 * long-press time starts a text selection (handleDoubleTap, then handleTouchMove for each move and
 * handleLongPress on release); otherwise a finger that moves past the touch slop drags
 * (handleTouchEnd per move, handleTouchScroll on release) and one that does not is a tap
 * (handleTouchUp).
 */
public class TouchHandler {

    private final ReaderContainer container;
    private final ReaderCallbacks callbacks;
    private final int touchSlop;

    private MotionEvent downEvent;
    private int downX;
    private int downY;
    private boolean moved;
    private boolean longPressed;

    /**
     * Runs after the long-press timeout. Only a press that has not passed the slop becomes a
     * selection, and it reports the down point, not where the finger is now.
     */
    private final Runnable longPressCheck = new Runnable() {
        @Override
        public void run() {
            if (!moved && downEvent != null) {
                longPressed = true;
                callbacks.handleDoubleTap(downEvent, downX, downY);
            }
        }
    };

    public TouchHandler(ReaderContainer container, ReaderCallbacks callbacks) {
        this.container = container;
        this.callbacks = callbacks;
        this.touchSlop = ViewConfiguration.get(container.getMainView().getContext()).getScaledTouchSlop();
    }

    public boolean onTouchEvent(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The previous gesture's copy is recycled before a new one is obtained, so at most
                // one copy is held.
                if (downEvent != null) {
                    downEvent.recycle();
                }
                downEvent = MotionEvent.obtain(e);
                downX = x;
                downY = y;
                moved = false;
                longPressed = false;
                // Removing first keeps only one check pending, so a check left over from an
                // earlier press cannot fire during this one.
                container.getMainHandler().removeCallbacks(longPressCheck);
                container.getMainHandler().postDelayed(longPressCheck, ViewConfiguration.getLongPressTimeout());
                callbacks.handleTouchDown(e, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (longPressed) {
                    callbacks.handleTouchMove(e, x, y);
                } else {
                    // Either axis counts: with a slop of 16, a move of 17 px sideways is a drag.
                    // The check is cancelled at once, so a drag never turns into a selection.
                    if (!moved && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
                        moved = true;
                        container.getMainHandler().removeCallbacks(longPressCheck);
                    }
                    if (moved) {
                        callbacks.handleTouchEnd(e, x, y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                container.getMainHandler().removeCallbacks(longPressCheck);
                if (longPressed) {
                    callbacks.handleLongPress(e, x, y);
                } else if (moved) {
                    callbacks.handleTouchScroll(e, x, y);
                } else {
                    callbacks.handleTouchUp(e, x, y);
                }
                break;
            // A cancelled drag is still finished through handleTouchScroll. A cancelled tap or
            // selection reports nothing.
            case MotionEvent.ACTION_CANCEL:
                container.getMainHandler().removeCallbacks(longPressCheck);
                if (moved) {
                    callbacks.handleTouchScroll(e, x, y);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
