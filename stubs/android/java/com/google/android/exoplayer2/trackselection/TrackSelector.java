/*
 * Stand-in for ExoPlayer 2.9's TrackSelector (see com.google.android.exoplayer2.SimpleExoPlayer).
 */
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
