/*
 * Stand-in for ExoPlayer 2.9's Timeline (see SimpleExoPlayer).
 */
package com.google.android.exoplayer2;

public abstract class Timeline {

    public abstract int getWindowCount();
}
