/*
 * Supplies an empty default for Renderer's setOperatingRate: the rate is ignored and nothing is
 * thrown.
 */
package app.player.defaults;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Renderer;

public final class RendererDefaults {
	public static void $default$setOperatingRate(Renderer renderer, float operatingRate) throws ExoPlaybackException {
	}
}
