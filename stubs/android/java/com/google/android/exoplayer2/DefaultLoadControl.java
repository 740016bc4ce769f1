/*
 * Stand-in for ExoPlayer 2.9's DefaultLoadControl (see SimpleExoPlayer).
 */
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {
}
