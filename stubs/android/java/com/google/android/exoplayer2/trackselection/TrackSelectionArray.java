/*
 * Stand-in for ExoPlayer 2.9's TrackSelectionArray (see com.google.android.exoplayer2.SimpleExoPlayer,
 * which selects no tracks).
 */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {

    public final int length = 0;
}
