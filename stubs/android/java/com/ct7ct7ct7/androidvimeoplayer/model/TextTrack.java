/*
 * Stand-in for the Vimeo player library's TextTrack (see view.VimeoPlayerView): a subtitle track.
 * The stand-in player loads no video, so it reports none.
 */
package com.ct7ct7ct7.androidvimeoplayer.model;

public class TextTrack {
}
