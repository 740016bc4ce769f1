/*
 * Stand-in for the Vimeo player library's PlayerState (see view.VimeoPlayerView).
 */
package com.ct7ct7ct7.androidvimeoplayer.model;

public enum PlayerState {
    LOADING, READY, PLAYING, PAUSED, ENDED
}
