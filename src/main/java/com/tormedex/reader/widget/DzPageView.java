package com.tormedex.reader.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import layout.ChapterLayout;
import layout.LayoutPage;

/**
 * The layer of the page itself, below the animation layer: it holds the views the reader screen
 * puts between the text (a block at the top of a chapter's first page, one at the foot of its last
 * page, and one at the foot of the other pages) and shows the one that belongs to the page shown.
 * While a page turns its touches are off.
 */
public class DzPageView extends FrameLayout {

    private View chapterTopBlockView;
    private View chapterEndBlockView;
    private View chapterBlockView;
    private boolean touchEnabled = true;

    public DzPageView(DzReaderLayout host) {
        super(host.getContext());
    }

    public void setChapterTopBlockView(View view) {
        chapterTopBlockView = replace(chapterTopBlockView, view, Gravity.TOP);
    }

    public void setChapterEndBlockView(View view) {
        chapterEndBlockView = replace(chapterEndBlockView, view, Gravity.BOTTOM);
    }

    public void setChapterBlockView(View view) {
        chapterBlockView = replace(chapterBlockView, view, Gravity.BOTTOM);
    }

    private View replace(View old, View view, int gravity) {
        if (old != null) {
            removeView(old);
        }
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setVisibility(GONE);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        }
        return view;
    }

    /** Shows the block of the page: top on the first page, end on the last, the other elsewhere. */
    public void bindPage(ChapterLayout doc, LayoutPage page, boolean newPage) {
        if (doc == null || page == null) {
            return;
        }
        boolean first = page.index == 0;
        boolean last = page.index == doc.getPageCount() - 1;
        show(chapterTopBlockView, first);
        show(chapterEndBlockView, last);
        show(chapterBlockView, !first && !last);
    }

    private void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isPageEnabled() {
        return touchEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        // While a page turns the blocks get no touches.
        return !touchEnabled || super.onInterceptTouchEvent(ev);
    }
}
