/*
 * Supplies default bodies for the Player.EventListener callbacks, each taking the listener as its
 * first argument. Every method here is empty except the three-argument onTimelineChanged. That one
 * looks up a manifest from the timeline and passes it to the listener's four-argument, deprecated
 * overload. So a listener that handles only the older form still hears about timeline changes.
 */
package app.player.defaults;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public final class PlayerEventDefaults {
	public static void $default$onLoadingChanged(Player.EventListener listener, boolean isLoading) {
	}

	public static void $default$onPositionDiscontinuity(Player.EventListener listener, int reason) {
	}

	@Deprecated
	public static void $default$onTimelineChanged(Player.EventListener listener, Timeline timeline, Object manifest, int reason) {
	}

	public static void $default$onTimelineChanged(Player.EventListener listener, Timeline timeline, int reason) {
		// a single-window timeline hands its manifest on to the deprecated callback
		Object manifest;
		if (timeline.getWindowCount() == 1) {
			// Window count is exactly one here, so window 0 exists; a fresh Window object is
			// filled in on each call and only its manifest is kept.
			manifest = timeline.getWindow(0, new Timeline.Window()).manifest;
		} else {
			// An empty timeline, or one with two or more windows, has no single manifest to
			// report, so null is passed on.
			manifest = null;
		}

		// Dispatches through the listener itself, so whichever four-argument implementation the
		// listener has is the one that runs.
		listener.onTimelineChanged(timeline, manifest, reason);
	}

	public static void $default$onTracksChanged(Player.EventListener listener, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
	}

	public static void $default$onPlayerStateChanged(Player.EventListener listener, boolean playWhenReady, int playbackState) {
	}

	public static void $default$onIsPlayingChanged(Player.EventListener listener, boolean isPlaying) {
	}

	public static void $default$onRepeatModeChanged(Player.EventListener listener, int repeatMode) {
	}

	public static void $default$onShuffleModeEnabledChanged(Player.EventListener listener, boolean shuffleModeEnabled) {
	}

	public static void $default$onPlayerError(Player.EventListener listener, ExoPlaybackException error) {
	}

	public static void $default$onPlaybackParametersChanged(Player.EventListener listener, PlaybackParameters playbackParameters) {
	}

	public static void $default$onSeekProcessed(Player.EventListener listener) {
	}

	public static void $default$onPlaybackSuppressionReasonChanged(Player.EventListener listener, int playbackSuppressionReason) {
	}
}
