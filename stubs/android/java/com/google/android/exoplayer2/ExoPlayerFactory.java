/*
 * Stand-in for ExoPlayer 2.9's ExoPlayerFactory (see SimpleExoPlayer).
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(RenderersFactory renderersFactory, TrackSelector trackSelector, LoadControl loadControl) {
        // Ignores all three arguments, unlike the library.
        return new SimpleExoPlayer();
    }
}
