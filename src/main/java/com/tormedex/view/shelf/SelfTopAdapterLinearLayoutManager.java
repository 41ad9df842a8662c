package com.tormedex.view.shelf;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager for the strips at the top of a page, whose scrolling (along either
 * orientation) can be turned off with canScroll.
 */
public class SelfTopAdapterLinearLayoutManager extends LinearLayoutManager {
    public boolean canScroll;

    public SelfTopAdapterLinearLayoutManager(Context context, boolean canScroll) {
        super(context);
        this.canScroll = canScroll;
    }

    @Override
    public boolean canScrollVertically() {
        return canScroll && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return canScroll && super.canScrollHorizontally();
    }
}
