// Stand-in for ExoPlayer 2's timeline: a count of windows, each with its manifest.
package com.google.android.exoplayer2;

public abstract class Timeline {

    public static final class Window {
        public Object manifest;
    }

    public abstract int getWindowCount();

    /** Fills in and returns the given window for the index. */
    public abstract Window getWindow(int windowIndex, Window window);
}
