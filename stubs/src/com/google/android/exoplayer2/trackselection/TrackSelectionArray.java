// Stand-in for ExoPlayer 2's list of track selections (a type only: no player fills one).
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
    public final int length;

    public TrackSelectionArray() {
        this.length = 0;
    }
}
