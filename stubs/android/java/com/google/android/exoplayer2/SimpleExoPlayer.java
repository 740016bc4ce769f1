/*
 * Stand-in for ExoPlayer 2.9's SimpleExoPlayer: a player with no renderers. Preparing reads the
 * source's data through its DataSource (an error there is a source ExoPlaybackException); once
 * read the source is ready, and playing it ends at once, as there is nothing to render. Listeners
 * are told on the main thread, after the calls that caused the change.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private int state = STATE_IDLE;

    SimpleExoPlayer() {
    }

    public void prepare(MediaSource mediaSource) {
        handler.removeCallbacksAndMessages(null);
        setState(STATE_BUFFERING);
        handler.post(() -> load(mediaSource));
    }

    private void load(MediaSource mediaSource) {
        try {
            // Only this source type is read, fully and on the main thread, and any other source
            // counts as ready at once; the library loads on its own background thread.
            if (mediaSource instanceof ExtractorMediaSource) {
                ((ExtractorMediaSource) mediaSource).readAll();
            }
        } catch (IOException e) {
            state = STATE_IDLE;
            ExoPlaybackException error = ExoPlaybackException.createForSource(e);
            for (EventListener listener : new ArrayList<>(listeners)) {
                listener.onPlayerError(error);
            }
            return;
        }
        Timeline timeline = new Timeline() {
            @Override
            public int getWindowCount() {
                return 1;
            }
        };
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onTimelineChanged(timeline, null, TIMELINE_CHANGE_REASON_PREPARED);
            listener.onTracksChanged(TrackGroupArray.EMPTY, new TrackSelectionArray());
        }
        setState(STATE_READY);
        playIfReady();
    }

    private void playIfReady() {
        if (playWhenReady && state == STATE_READY) {
            handler.post(() -> {
                if (playWhenReady && state == STATE_READY) {
                    // Ends without rendering anything; the library would first play the media
                    // through.
                    setState(STATE_ENDED);
                }
            });
        }
    }

    private void setState(int newState) {
        state = newState;
        boolean play = playWhenReady;
        handler.post(() -> {
            for (EventListener listener : new ArrayList<>(listeners)) {
                listener.onPlayerStateChanged(play, newState);
            }
        });
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        playIfReady();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        state = STATE_IDLE;
    }
}
