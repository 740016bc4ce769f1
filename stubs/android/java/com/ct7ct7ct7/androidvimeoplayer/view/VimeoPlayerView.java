/*
 * Stand-in for the Vimeo player library's VimeoPlayerView: a plain view with no video renderer. It
 * keeps the player's state (video id, position, playing or paused), lets the position run while
 * playing, tells its ready, state and time listeners on the main thread, and has a full-screen button.
 */
package com.ct7ct7ct7.androidvimeoplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerReadyListener;
import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerStateListener;
import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerTimeListener;
import com.ct7ct7ct7.androidvimeoplayer.model.PlayerState;
import com.ct7ct7ct7.androidvimeoplayer.model.TextTrack;

import java.util.ArrayList;
import java.util.List;

public class VimeoPlayerView extends FrameLayout {

    private static final long TIME_UPDATE_MILLIS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<VimeoPlayerReadyListener> readyListeners = new ArrayList<>();
    private final List<VimeoPlayerStateListener> stateListeners = new ArrayList<>();
    private final List<VimeoPlayerTimeListener> timeListeners = new ArrayList<>();
    private final TextView fullscreenButton;
    private final Runnable timeUpdate = new Runnable() {
        @Override
        public void run() {
            float second = getCurrentTimeSeconds();
            for (VimeoPlayerTimeListener listener : new ArrayList<>(timeListeners)) {
                listener.onCurrentSecond(second);
            }
            handler.postDelayed(this, TIME_UPDATE_MILLIS);
        }
    };
    private PlayerState state = PlayerState.LOADING;
    private int videoId;
    private float position;
    private long playingSince;
    private int topicColor = Color.rgb(0, 173, 239);

    public VimeoPlayerView(Context context) {
        this(context, null);
    }

    public VimeoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        fullscreenButton = new TextView(context);
        fullscreenButton.setText("\u2922");
        fullscreenButton.setTextColor(Color.WHITE);
        fullscreenButton.setContentDescription("fullscreen");
        fullscreenButton.setPadding(24, 24, 24, 24);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void initialize(boolean hideControlsOnStart, int videoId) {
        loadVideo(videoId);
        handler.post(() -> {
            for (VimeoPlayerReadyListener listener : new ArrayList<>(readyListeners)) {
                // The ready call carries the video id as its title, a zero duration and an empty
                // track array; the library's player reports the loaded video's own title, length
                // and subtitle tracks instead.
                listener.onReady(String.valueOf(this.videoId), 0f, new TextTrack[0]);
            }
        });
    }

    public void loadVideo(int videoId) {
        stopClock();
        this.videoId = videoId;
        this.position = 0;
        this.state = PlayerState.READY;
    }

    public void play() {
        if (state == PlayerState.PLAYING) {
            return;
        }
        state = PlayerState.PLAYING;
        playingSince = SystemClock.uptimeMillis();
        handler.postDelayed(timeUpdate, TIME_UPDATE_MILLIS);
        float now = position;
        handler.post(() -> {
            for (VimeoPlayerStateListener listener : new ArrayList<>(stateListeners)) {
                listener.onPlaying(now);
            }
        });
    }

    public void pause() {
        if (state != PlayerState.PLAYING) {
            return;
        }
        stopClock();
        state = PlayerState.PAUSED;
        float now = position;
        handler.post(() -> {
            for (VimeoPlayerStateListener listener : new ArrayList<>(stateListeners)) {
                listener.onPaused(now);
            }
        });
    }

    public void seekTo(float seconds) {
        position = Math.max(0, seconds);
        playingSince = SystemClock.uptimeMillis();
    }

    /**
     * While playing, the position is the stored seconds plus the uptime since play or the last
     * seek, so 10 s stored and 2.5 s elapsed give 12.5. This clock has no end: unlike the library,
     * whose video stops at its duration and calls onEnded, nothing here ever reaches ENDED.
     */
    public float getCurrentTimeSeconds() {
        if (state == PlayerState.PLAYING) {
            return position + (SystemClock.uptimeMillis() - playingSince) / 1000f;
        }
        return position;
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public int getVideoId() {
        return videoId;
    }

    public int getTopicColor() {
        return topicColor;
    }

    public void setTopicColor(int color) {
        this.topicColor = color;
        fullscreenButton.setTextColor(color);
    }

    public void addReadyListener(VimeoPlayerReadyListener listener) {
        readyListeners.add(listener);
    }

    public void addStateListener(VimeoPlayerStateListener listener) {
        stateListeners.add(listener);
    }

    public void addTimeListener(VimeoPlayerTimeListener listener) {
        timeListeners.add(listener);
    }

    public void setFullscreenClickListener(OnClickListener listener) {
        fullscreenButton.setOnClickListener(listener);
    }

    public void clearCache() {
    }

    public void recycle() {
        stopClock();
        handler.removeCallbacksAndMessages(null);
        readyListeners.clear();
        stateListeners.clear();
        timeListeners.clear();
        state = PlayerState.LOADING;
    }

    private void stopClock() {
        position = getCurrentTimeSeconds();
        handler.removeCallbacks(timeUpdate);
    }
}
