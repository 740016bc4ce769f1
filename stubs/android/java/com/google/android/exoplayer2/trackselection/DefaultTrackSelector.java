/*
 * Stand-in for ExoPlayer 2.9's DefaultTrackSelector (see com.google.android.exoplayer2.SimpleExoPlayer).
 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
}
