// Stand-in for ExoPlayer 2's list of track groups (a type only: no player fills one).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    public final int length;

    public TrackGroupArray() {
        this.length = 0;
    }
}
