/*
 * Stand-in for ExoPlayer 2.9's constants (see SimpleExoPlayer).
 */
package com.google.android.exoplayer2;

public final class C {

    public static final int LENGTH_UNSET = -1;
    public static final int RESULT_END_OF_INPUT = -1;

    private C() {
    }
}
