package com.tormedex.view.store;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holder of the ad banner that the store inserts among its templets. No ad SDK serves the store
 * slot, so it holds no ad and stays collapsed.
 */
public class BannnerStoreAdView extends FrameLayout {

    public BannnerStoreAdView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    /** Drops the ad shown so far, so that the slot can take a fresh one; it collapses meanwhile. */
    public void release() {
        removeAllViews();
        setVisibility(GONE);
    }
}
