/*
 * Stand-in for the Vimeo player library's time listener (see view.VimeoPlayerView).
 */
package com.ct7ct7ct7.androidvimeoplayer.listeners;

public interface VimeoPlayerTimeListener {

    void onCurrentSecond(float second);
}
