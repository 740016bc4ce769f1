/*
 * Stand-in for ExoPlayer 2.9's LoadControl (see SimpleExoPlayer).
 */
package com.google.android.exoplayer2;

public interface LoadControl {
}
