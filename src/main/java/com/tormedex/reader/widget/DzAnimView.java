package com.tormedex.reader.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import anim.CoverAnim;
import anim.CurlAnim;
import anim.PageAnim;
import anim.SlideAnim;
import callback.ReaderAnim;
import layout.PageBitmap;

/**
 * The layer above the page that draws page turns. A drag or a tap at a side turns the page: the
 * picture of the page left and the picture of the page turned to are drawn by the page animation
 * of the current style while the layer covers the page. Styles 3 and 4 (auto read) turn pages by
 * themselves at the set speed; style 6 (read aloud) and the styles without animation turn at once.
 * A tap in the middle third is the reading view's click (the reader screen shows its menu).
 */
public class DzAnimView extends View implements ReaderAnim {

    private static final long TURN_DURATION_MS = 300;

    private final DzReaderLayout host;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;

    private PageAnim pageAnim;
    private Bitmap fromBitmap;
    private Bitmap toBitmap;
    private boolean turning;
    private boolean turnNext;
    private float progress;
    private int downX;
    private int downY;
    private ValueAnimator finishAnimator;

    private int autoReadSpeed = 5;
    private boolean autoReadPaused;

    private final Runnable autoTurn = new Runnable() {
        @Override
        public void run() {
            if (isAutoRead() && !autoReadPaused) {
                if (!turnPageNow(true)) {
                    return;
                }
            }
            scheduleAutoRead();
        }
    };

    public DzAnimView(DzReaderLayout host) {
        super(host.getContext());
        this.host = host;
        this.touchSlop = ViewConfiguration.get(host.getContext()).getScaledTouchSlop();
        setVisibility(INVISIBLE);
    }

    public PageAnim getPageAnim() {
        return pageAnim;
    }

    // ------------------------------------------------------------------ ReaderAnim

    @Override
    public void beforeLoad() {
        finishTurn();
    }

    @Override
    public void setAnimStyle(int animStyle) {
        finishTurn();
        switch (animStyle) {
            case 0:
                pageAnim = new CurlAnim(animStyle, host);
                break;
            case 1:
                pageAnim = new CoverAnim(animStyle);
                break;
            case 2:
            case 5:
                pageAnim = new SlideAnim(animStyle);
                break;
            default:
                pageAnim = new PageAnim(animStyle);
                break;
        }
        autoReadPaused = false;
        scheduleAutoRead();
    }

    @Override
    public void afterRefresh() {
        postInvalidate();
    }

    // ------------------------------------------------------------------ touches

    public void onTouchDown() {
        if (finishAnimator != null && finishAnimator.isRunning()) {
            finishAnimator.end();
        }
    }

    public void handleTouchDown(MotionEvent e, int x, int y) {
        downX = x;
        downY = y;
    }

    /** How far the finger went along the turn: up and down for style 5 (scroll), else sideways. */
    private int dragDistance(int x, int y) {
        return pageAnim != null && pageAnim.animStyle == 5 ? y - downY : x - downX;
    }

    /** A drag: the first move past the slop starts the turn, the next ones move it. */
    public void handleTouchEnd(MotionEvent e, int x, int y) {
        int dx = dragDistance(x, y);
        if (!turning) {
            if (Math.abs(dx) <= touchSlop) {
                return;
            }
            if (!isAnimated()) {
                return;
            }
            if (!startTurn(dx < 0)) {
                return;
            }
        }
        int width = Math.max(1, pageAnim.animStyle == 5 ? getHeight() : getWidth());
        progress = Math.max(0f, Math.min(1f, (turnNext ? -dx : dx) / (float) width));
        pageAnim.drag(downX, downY, x, y);
        invalidate();
    }

    /** The end of a drag: an animated turn runs to its end; a drag with no animation turns now. */
    public void handleTouchScroll(MotionEvent e, int x, int y) {
        if (turning) {
            animateToEnd();
        } else {
            int dx = dragDistance(x, y);
            if (Math.abs(dx) > touchSlop) {
                turnPageNow(dx < 0);
            }
        }
    }

    /** A tap: the left third turns back, the right third turns on, the middle is a click. */
    public void handleTouchUp(MotionEvent e, int x, int y) {
        int width = getWidth() > 0 ? getWidth() : host.getWidth();
        if (x < width / 3) {
            turnPageNow(false);
        } else if (x > width * 2 / 3) {
            turnPageNow(true);
        } else {
            host.performClick();
        }
    }

    // ------------------------------------------------------------------ auto read

    public void setSpeed(int speed) {
        autoReadSpeed = Math.max(1, Math.min(10, speed));
        scheduleAutoRead();
    }

    public void stopAnim() {
        handler.removeCallbacks(autoTurn);
        finishTurn();
    }

    public void pauseAnim() {
        autoReadPaused = true;
        handler.removeCallbacks(autoTurn);
    }

    public void releaseAnim() {
        stopAnim();
        recycleBitmaps();
    }

    private boolean isAutoRead() {
        return pageAnim != null && (pageAnim.animStyle == 3 || pageAnim.animStyle == 4);
    }

    private boolean isAnimated() {
        return pageAnim != null && pageAnim.isAnimated();
    }

    private void scheduleAutoRead() {
        handler.removeCallbacks(autoTurn);
        if (isAutoRead() && !autoReadPaused) {
            // Speed 1 shows a page for 20 s, speed 10 for 2 s.
            handler.postDelayed(autoTurn, (22 - 2 * autoReadSpeed) * 1000L);
        }
    }

    // ------------------------------------------------------------------ turning

    /**
     * Turns one page, animated when the style animates. The reading controller's flag means the
     * opposite direction (its "forward" goes back), so the flag passed is the negation of next.
     */
    private boolean turnPageNow(boolean next) {
        if (isAnimated()) {
            if (startTurn(next)) {
                animateToEnd();
                return true;
            }
        } else if (host.turnPage(!next)) {
            return true;
        }
        // No page that way in the chapters laid out: the reader screen opens the chapter after
        // (or before) the current one, loading it first when it is not on disk.
        if (host.readerManager.getCurrentDoc() != null) {
            host.getReaderListener().onChapterEdge(next);
        }
        return false;
    }

    private boolean startTurn(boolean next) {
        finishTurn();
        Bitmap from = copyCurrentPage();
        if (!host.turnPage(!next)) {
            if (from != null) {
                from.recycle();
            }
            return false;
        }
        fromBitmap = from;
        toBitmap = copyCurrentPage();
        turnNext = next;
        turning = true;
        progress = 0f;
        pageAnim.start(next, getWidth(), getHeight());
        host.showPageView();
        invalidate();
        return true;
    }

    private Bitmap copyCurrentPage() {
        PageBitmap current = host.getRenderManager() != null ? host.getRenderManager().getCurrent() : null;
        if (current == null || current.getBitmap() == null || current.getBitmap().isRecycled()) {
            return null;
        }
        return current.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
    }

    private void animateToEnd() {
        if (!turning) {
            return;
        }
        finishAnimator = ValueAnimator.ofFloat(progress, 1f);
        finishAnimator.setDuration((long) (TURN_DURATION_MS * (1f - progress)) + 1);
        finishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        finishAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finishTurn();
            }
        });
        finishAnimator.start();
    }

    private void finishTurn() {
        if (finishAnimator != null) {
            ValueAnimator animator = finishAnimator;
            finishAnimator = null;
            animator.removeAllListeners();
            animator.cancel();
        }
        if (turning) {
            turning = false;
            progress = 1f;
            host.prepareAnim();
        }
        recycleBitmaps();
    }

    private void recycleBitmaps() {
        if (fromBitmap != null) {
            fromBitmap.recycle();
            fromBitmap = null;
        }
        if (toBitmap != null) {
            toBitmap.recycle();
            toBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (turning && pageAnim != null) {
            pageAnim.draw(canvas, fromBitmap, toBitmap, progress, turnNext, getWidth(), getHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoTurn);
        super.onDetachedFromWindow();
    }
}
