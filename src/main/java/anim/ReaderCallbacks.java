package anim;

import android.view.MotionEvent;

/**
 * The touch steps TouchHandler tells the reading view about, each with the touch point:
 * handleTouchDown when a finger goes down; handleTouchEnd for each move of a drag;
 * handleTouchScroll when a drag is released; handleTouchUp for a tap; handleDoubleTap when a
 * press is held long enough to start a text selection, handleTouchMove for the moves that follow
 * it and handleLongPress when that press is released.
 */
public interface ReaderCallbacks {

    void handleTouchDown(MotionEvent e, int x, int y);

    void handleTouchEnd(MotionEvent e, int x, int y);

    void handleTouchScroll(MotionEvent e, int x, int y);

    void handleTouchUp(MotionEvent e, int x, int y);

    void handleDoubleTap(MotionEvent e, int x, int y);

    void handleTouchMove(MotionEvent e, int x, int y);

    void handleLongPress(MotionEvent e, int x, int y);

    /** False while a page-turning animation covers the page. */
    boolean isPageEnabled();
}
