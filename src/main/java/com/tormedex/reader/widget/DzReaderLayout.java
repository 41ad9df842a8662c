/*
 * Hosts a full-size page view with an animation view stacked above it, and hands reading,
 * selection, read-aloud and drawing requests to a controller, a selection manager and a render
 * manager that init creates. Touches arrive in onTouchEvent and go to a TouchHandler, which calls
 * back the handleTouch* methods. The up, down, end and scroll handlers offer each event to the
 * selection manager first and pass it to the animation view only when that returns false.
 * dispatchDraw draws the children, then the cover, the page and the battery state from the
 * controller's current document and layout, then the selection on top. While the view is attached,
 * a broadcast receiver redraws on clock ticks and copies battery level and charging status into
 * the shared batteryState.
 */
package com.tormedex.reader.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.model.DzSelection;

import anim.CoverAnim;
import anim.CurlAnim;
import anim.PageAnim;
import anim.ReaderCallbacks;
import anim.SlideAnim;
import anim.TouchHandler;

import callback.DefaultReaderListener;
import callback.ReaderAnim;
import callback.ReaderContainer;

import reader.core.ProgressState;
import reader.core.PageMetrics;
import reader.core.ReaderSettings;
import reader.core.TextBlock;
import reader.core.TextElement;

import layout.ChapterLayout;
import layout.LayoutManager;
import layout.LayoutPage;
import layout.ReaderController;
import layout.RenderManager;
import layout.SelectionManager;

import listener.ReaderListener;

import reader.ReaderView;

import reader.util.BitmapUtils;
import reader.util.LogUtils;

import java.util.List;

public class DzReaderLayout extends FrameLayout implements ReaderView, ReaderContainer, ReaderCallbacks {

    /**
     * Milliseconds simulateSwipe waits before dispatching its UP event; it equals the UP event's
     * own time offset of 100 ms after the DOWN.
     */
    private static final long ANIM_DELAY_MS = 100;
    /**
     * Holds the latest synthetic event built by simulateSwipe and is overwritten at each step, so
     * after that method returns it holds the UP event.
     */
    public MotionEvent lastMotionEvent;

    public RenderManager renderManager;
    public ReaderController readerManager;
    public SelectionManager gestureHandler;
    public TouchHandler touchHandler;
    public DzPageView pageView;
    public DzAnimView animView;

    /**
     * The last nonzero size accepted by onSizeChanged; both stay 0 until the first real layout, so
     * refresh and showMenu called earlier use a y of 0.
     */
    public int viewWidth;
    public int viewHeight;
    public Bitmap copyrightImg;
    public Bitmap coverImg;
    public Bitmap coverPlaceholder;
    /**
     * Never null, because setReaderListener replaces a null argument with a new
     * DefaultReaderListener.
     */
    public ReaderListener readerListener = new DefaultReaderListener();

    public boolean longPressEnabled = true;
    public boolean traditionalChinese = false;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this view.
     */
    public Handler mainHandler = new Handler();
    /**
     * Read-aloud section stored by setCurrentTtsSection and set to null by clearSelection;
     * setCurrentPage does nothing but redraw while this is null.
     */
    public TextBlock ttsSection;
    /**
     * value holds the battery level and enabled is true while charging or full; the receiver
     * writes both and dispatchDraw passes the object to the layout manager.
     */
    public ProgressState batteryState = ProgressState.createDefault();

    /**
     * 时间广播监听/电池电量广播监听
     */
    public BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is dropped here rather than failing on getAction.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_TIME_TICK.equals(action)) {
                postInvalidate();
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // Level falls back to 100 when the extra is absent, and a status of -1 matches
                // neither constant, so it counts as not charging.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                        status == BatteryManager.BATTERY_STATUS_FULL;
                batteryState.value = level;
                batteryState.enabled = isCharging;
                // postInvalidate queues a redraw, so dispatchDraw runs again with the new battery
                // values.
                postInvalidate();
            }
        }
    };

    public DzReaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every other method assumes the managers and child views made by init exist.
        init(context);
    }

    @Override
    public void handleTouchUp(MotionEvent e, int x, int y) {
        // A tap consumed by the selection manager never reaches the page animation.
        if (gestureHandler.onSingleTap(e, x, y)) {
            return;
        }
        animView.handleTouchUp(e, x, y);
    }

    @Override
    public boolean isPageEnabled() {
        return pageView.isPageEnabled();
    }

    @Override
    public void handleTouchDown(MotionEvent e, int x, int y) {
        if (gestureHandler.onDown(e, x, y)) {
            return;
        }
        animView.handleTouchDown(e, x, y);
    }

    @Override
    public void clearSelection() {
        ttsSection = null;
        // ttsSection is already null here, so setCurrentPage only posts a redraw; the stored style
        // then replaces the style 6 that setCurrentTtsSection may have set.
        setCurrentPage(0);
        setAnimStyle(ReaderSettings.getInstance(getContext()).getAnimStyle());
    }

    @Override
    public void invalidateSelection() {
        readerManager.reloadLastPage();
    }

    @Override
    public boolean turnPage(boolean next) {
        return readerManager.turnPage(next);
    }

    @Override
    public boolean isCharInSection(TextBlock section, TextElement ch) {
        ChapterLayout currentDoc = readerManager.getCurrentDoc();
        LayoutPage currentPage = readerManager.getCurrentLayout();
        // Returns false when no document or page is loaded or the element is null.
        if (ch == null || currentPage == null || currentDoc == null) {
            return false;
        }
        // A section matches only the document whose book path equals its title; TextUtils.equals
        // treats two nulls as equal.
        if (!TextUtils.equals(section.title, currentDoc.getBookPath())) {
            return false;
        }
        return currentPage.containsElement(ch);
    }

    @Override
    public boolean turnChapter(boolean next) {
        return readerManager.turnPageAnimated(next);
    }

    @Override
    public void setCurrentPage(int index) {
        TextBlock section = getCurrentTtsSection();
        // The redraw is posted before the null check, so the animation view repaints even with no
        // section.
        animView.postInvalidate();
        if (section == null) {
            return;
        }
        // index is one-based: index 1 reads element 0 of the section.
        TextElement ch = section.getElement(index - 1);
        ChapterLayout oldPage = readerManager.getCurrentDoc();
        LayoutPage currentPage = readerManager.getCurrentLayout();
        if (ch == null || oldPage == null || currentPage == null) {
            return;
        }
        // Switches document when the page is empty, the section belongs to another book path, or
        // the element lies past the page end; with a page ending at 500, an element stamped 620
        // switches and one stamped 400 does not.
        if (currentPage.isEmptyPage() ||
                !TextUtils.equals(section.title, oldPage.getBookPath()) ||
                currentPage.getEndOffset() < ch.stamp) {
            readerManager.switchDoc(ch, section.title);
        }
    }

    @Override
    public TextElement getCharAtPoint(int x, int y) {
        return readerManager.findLineAt(x, y);
    }

    @Override
    public void setSelection(DzSelection selection) {
        readerManager.highlightSelection(selection);
    }

    @Override
    public void handleTouchMove(MotionEvent e, int x, int y) {
        gestureHandler.onTouchMove(e, x, y);
    }

    @Override
    public DzSelection createSelection(TextElement startChar, TextElement endChar) {
        return readerManager.setSelectionByLine(startChar, endChar);
    }

    @Override
    public void showPageView() {
        animView.setVisibility(View.VISIBLE);
        pageView.setTouchEnabled(false);
    }

    @Override
    public List<TextElement> getCharsAfter(TextElement ch) {
        return readerManager.getLinesOfParagraph(ch);
    }

    public void init(Context context) {
        // Managers are built before the child views; TouchHandler gets this view as both its
        // container and its callback target.
        renderManager = new RenderManager(context, this);
        readerManager = new ReaderController(context, this);
        gestureHandler = new SelectionManager(this);
        touchHandler = new TouchHandler(this, this);

        pageView = new DzPageView(this);
        addView(pageView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // Added after pageView, so the FrameLayout draws animView on top; both fill the layout.
        animView = new DzAnimView(this);
        addView(animView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds one gesture from three events sharing a down time: DOWN at the start point, MOVE
     * shifted by direction pixels along x at +50 ms, and UP back at the start point at +100 ms.
     * The DOWN and MOVE go through dispatchTouchEvent at once, so they are handled before this
     * method returns; the UP follows after ANIM_DELAY_MS.
     */
    public final void simulateSwipe(int startX, int startY, int direction) {
        long now = SystemClock.uptimeMillis();
        long eventTime = now;
        // A meta state of 0 means no modifier keys.
        lastMotionEvent = MotionEvent.obtain(now, eventTime,
                MotionEvent.ACTION_DOWN, startX, startY, 0);
        dispatchTouchEvent(lastMotionEvent);

        eventTime = now + 50;
        lastMotionEvent = MotionEvent.obtain(now, eventTime,
                MotionEvent.ACTION_MOVE, startX + direction, startY, 0);
        dispatchTouchEvent(lastMotionEvent);

        eventTime = now + 100;
        lastMotionEvent = MotionEvent.obtain(now, eventTime,
                MotionEvent.ACTION_UP, startX, startY, 0);
        final MotionEvent upEvent = lastMotionEvent;
        // The delayed runnable dispatches the UP event captured when it was posted,
        // so each swipe receives its own UP.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                dispatchTouchEvent(upEvent);
            }
        }, ANIM_DELAY_MS);
    }

    @Override
    public void release() {
        animView.releaseAnim();
    }

    @Override
    public boolean setAutoScroll(boolean enabled) {
        return readerManager.refreshView(enabled);
    }

    @Override
    public void refresh() {
        // Swipe starts 10 px from the left edge and moves 1 px right, e.g. DOWN at (10, 960) and
        // MOVE at (11, 960) for a height of 1920.
        simulateSwipe(10, viewHeight / 2, 1);
    }

    @Override
    public void recycle() {
        readerManager.releaseDocs();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Cover, page and selection are drawn after super.dispatchDraw, so they appear above both
        // child views, with the selection last.
        LayoutManager.getInstance().drawCover(canvas, readerManager.getCurrentDoc(), getCopyrightImg());
        LayoutManager.getInstance().drawPage(canvas, readerManager.getCurrentDoc(), readerManager.getCurrentLayout(), batteryState);
        gestureHandler.drawSelection(canvas);
    }

    @Override
    public TextBlock getSection(int position) {
        return readerManager.getCursorAtOffset(position);
    }

    @Override
    public boolean isTtsPlaying() {
        PageAnim anim = animView.getPageAnim();
        // Checks for the same style number that setCurrentTtsSection switches to; a missing
        // animation counts as not playing.
        return anim != null && anim.animStyle == 6;
    }

    @Override
    public boolean isSelecting() {
        return gestureHandler.hasSelection();
    }

    /**
     * Falls back to the stored setting when the animation view has no animation yet.
     */
    public int getAnimStyle() {
        PageAnim anim = animView.getPageAnim();
        if (anim != null) {
            return anim.animStyle;
        }
        return ReaderSettings.getInstance(getContext()).getAnimStyle();
    }

    public View getAnimView() {
        return animView;
    }

    public Bitmap getCopyrightImg() {
        return copyrightImg;
    }

    @Override
    public Bitmap getCover() {
        // Prefers the real cover, then the placeholder, and returns null when neither is set.
        if (coverImg != null) {
            return coverImg;
        }
        if (coverPlaceholder != null) {
            return coverPlaceholder;
        }
        return null;
    }

    @Override
    public TextBlock getCurrentTtsSection() {
        return ttsSection;
    }

    @Override
    public DzFile getDocument() {
        return readerManager.getCurrentFile();
    }

    @Override
    public boolean getLongPressEnabled() {
        return longPressEnabled;
    }

    @Override
    public Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public View getPageView() {
        return pageView;
    }

    @Override
    public ReaderAnim getReaderAnim() {
        return animView;
    }

    @Override
    public ReaderListener getReaderListener() {
        return readerListener;
    }

    @Override
    public RenderManager getRenderManager() {
        return renderManager;
    }

    @Override
    public List<TextElement> getSelectedChars() {
        return gestureHandler.getSelectedItems();
    }

    @Override
    public TextBlock getTtsSection() {
        return readerManager.getCurrentDocEnd();
    }

    @Override
    public int getViewHeight() {
        return viewHeight;
    }

    @Override
    public int getViewWidth() {
        return viewWidth;
    }

    @Override
    public boolean isLoading() {
        // Always false while long press is off; otherwise true only for a curl, slide or cover
        // animation, and false for any other kind or none.
        if (!longPressEnabled) {
            return false;
        }
        PageAnim anim = animView.getPageAnim();
        return anim instanceof CurlAnim
                || anim instanceof SlideAnim
                || anim instanceof CoverAnim;
    }

    @Override
    public void onPageLoaded(ChapterLayout doc, LayoutPage page, boolean newPage) {
        pageView.bindPage(doc, page, newPage);
        postInvalidate();
    }

    @Override
    public TextElement[] getSelectionEndpoints(DzSelection selection) {
        return readerManager.findSelectionBounds(selection);
    }

    @Override
    public void handleTouchEnd(MotionEvent e, int x, int y) {
        if (gestureHandler.onDrag(e, x, y)) {
            return;
        }
        animView.handleTouchEnd(e, x, y);
    }

    @Override
    public void loadDocument(DzFile file) {
        readerManager.setFile(file);
    }

    @Override
    public void showMenu() {
        simulateSwipe(viewWidth - 10, viewHeight / 2, -1);
    }

    @Override
    public DzSelection selectWord(TextElement ch) {
        return readerManager.getSelectionAt(ch);
    }

    @Override
    public void handleDoubleTap(MotionEvent e, int x, int y) {
        gestureHandler.onTap(e, x, y);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Battery change is a sticky broadcast, so the receiver gets the current level soon after
        // registering, not only at the next change.
        if (timeReceiver == null || getContext() == null) {
            return;
        }
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_TIME_TICK);
        iFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        getContext().registerReceiver(timeReceiver, iFilter);
    }

    @Override
    public void onDetachedFromWindow() {
        try {
            // unregisterReceiver throws when the receiver is not registered, as after an early
            // return in onAttachedToWindow; the error is logged so detaching still completes.
            getContext().unregisterReceiver(timeReceiver);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes and a repeat of the accepted size are ignored, so the render and layout
        // managers are not resized again for nothing.
        if (w == 0 || h == 0 || (viewWidth == w && viewHeight == h)) {
            return;
        }
        viewWidth = w;
        viewHeight = h;
        renderManager.setSize(w, h);
        LayoutManager.getInstance().updateSize(getContext(), w, h);
        readerManager.markPendingLoad();

        // Reports a height-only change with the old and new heights; 1080x1920 to 1080x1800 calls
        // onSizeException(1920, 1800), while a first layout from 0x0 does not, since oldw is 0.
        if (w > 0 && w == oldw && h != oldh) {
            getReaderListener().onSizeException(oldh, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // ACTION_MASK removes the pointer-index bits, so only a primary DOWN notifies the
        // animation view, and it does so before the touch handler sees the event.
        if ((e.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            animView.onTouchDown();
        }
        return touchHandler.onTouchEvent(e);
    }

    @Override
    public void handleLongPress(MotionEvent e, int x, int y) {
        gestureHandler.onLongPress(e, x, y);
    }

    @Override
    public void pause() {
        animView.pauseAnim();
    }

    @Override
    public void hideMenu() {
        gestureHandler.clearSelection();
    }

    @Override
    public void showSelectionPopup(DzSelection selection) {
        readerManager.setSelection(selection);
    }

    @Override
    public TextBlock nextSection(TextBlock s) {
        return readerManager.locateCursor(s);
    }

    @Override
    public void setAnimStyle(int animStyle) {
        readerManager.setAnimStyle(animStyle);
    }

    @Override
    public void setChapterBlockView(View view) {
        pageView.setChapterBlockView(view);
    }

    @Override
    public void setChapterEndBlockView(View view) {
        pageView.setChapterEndBlockView(view);
    }

    public void setChapterTopBlockView(View view) {
        pageView.setChapterTopBlockView(view);
    }

    @Override
    public void setColorStyle(int colorStyle) {
        readerManager.setColorStyle(colorStyle);
    }

    @Override
    public void setCopyrightImg(Bitmap img) {
        // A null image is stored without a redraw.
        if (img == null) {
            copyrightImg = img;
            return;
        }
        // Uses getWidth and getHeight, the current laid-out size, not viewWidth and viewHeight;
        // the image is scaled to the smallPadding height these metrics derive.
        PageMetrics metrics = new PageMetrics(getContext(), getWidth(), getHeight());
        int height = metrics.smallPadding;
        copyrightImg = BitmapUtils.scaleBitmapToHeight(img, height);
        postInvalidate();
    }

    public void setCover(Bitmap img) {
        coverImg = img;
        postInvalidate();
    }

    public void setCoverPlaceholder(Bitmap img) {
        coverPlaceholder = img;
        postInvalidate();
    }

    @Override
    public void setCurrentTtsSection(TextBlock tts) {
        // Switches to style 6 only when not already in it, then stores the section the controller
        // locates, which may not be the object passed in.
        if (!isTtsPlaying()) {
            setAnimStyle(6);
        }
        ttsSection = readerManager.locateSelection(tts);
    }

    @Override
    public void setLayoutStyle(int layoutStyle) {
        readerManager.setLayoutStyle(layoutStyle);
    }

    public void setLongPressEnabled(boolean longPressEnabled) {
        this.longPressEnabled = longPressEnabled;
    }

    @Override
    public void setReaderListener(ReaderListener listener) {
        // Substituting a default lets callers such as onSizeChanged use getReaderListener without
        // a null check.
        if (listener == null) {
            this.readerListener = new DefaultReaderListener();
        } else {
            this.readerListener = listener;
        }
    }

    @Override
    public void setSpeed(int speed) {
        animView.setSpeed(speed);
    }

    public void setTraditionalChineseEnable(boolean enable) {
        this.traditionalChinese = enable;
    }

    @Override
    public void stop() {
        animView.stopAnim();
    }

    @Override
    public List<TextElement> getCharsBetween(TextElement ch1, int count, int direction) {
        return readerManager.getLinesInRange(ch1, count, direction);
    }

    @Override
    public String getCharText(TextElement chapterPosition) {
        return readerManager.getTextOfLine(chapterPosition);
    }

    @Override
    public void layoutView() {
        readerManager.reloadCurrentFile();
    }

    @Override
    public void setProgress(float progress) {
        readerManager.seekToProgress(progress);
    }

    @Override
    public void handleTouchScroll(MotionEvent e, int x, int y) {
        if (gestureHandler.onTouchUp(e, x, y)) {
            return;
        }
        animView.handleTouchScroll(e, x, y);
    }

    @Override
    public boolean isTraditionalChineseEnabled() {
        return traditionalChinese;
    }

    @Override
    public void prepareAnim() {
        pageView.setTouchEnabled(true);
        // Undoes showPageView: page-view touch is turned on and the animation view is hidden,
        // where showPageView shows the animation view and turns page touch off.
        animView.setVisibility(View.INVISIBLE);
    }

    @Override
    public View getMainView() {
        return this;
    }

    /**
     * Always false; nothing else here reads it.
     */
    public boolean getPageCurlCacheEnable() {
        return false;
    }

    @Override
    public ReaderContainer getReaderContainer() {
        return this;
    }

    @Override
    public boolean containsText(String text) {
        // Always false, whatever text is passed.
        return false;
    }

    /**
     * Marks a passage (a note or underline) on the chapter; the controller adds it and redraws.
     */
    @Override
    public void select(DzSelection selection) {
        readerManager.setSelection(selection);
    }

    /**
     * Removes a marked passage; the controller drops it and redraws.
     */
    @Override
    public void deselect(DzSelection selection) {
        readerManager.highlightSelection(selection);
    }

    /**
     * Drops the text selection being made and draws the page again.
     */
    @Override
    public void clearSelections() {
        gestureHandler.clearSelection();
        readerManager.reloadLastPage();
    }

    /**
     * Leaves read aloud: the spoken section is cleared and the page animation set again.
     */
    @Override
    public void stopReading() {
        // Uses clearSelection, which resets ttsSection and the stored animation style; the
        // selection manager's text selection is left as it is.
        clearSelection();
    }
}
