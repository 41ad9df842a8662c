// Stand-in for ExoPlayer 2's renderer: only the operating-rate call, ignored by default.
package com.google.android.exoplayer2;

public interface Renderer {
    default void setOperatingRate(float operatingRate) throws ExoPlaybackException {
    }
}
