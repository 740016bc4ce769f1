/*
 * Stand-in for ExoPlayer 2.9's RenderersFactory (see SimpleExoPlayer, which renders nothing).
 */
package com.google.android.exoplayer2;

public interface RenderersFactory {
}
