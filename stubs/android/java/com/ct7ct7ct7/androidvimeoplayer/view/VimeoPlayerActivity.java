/*
 * Stand-in for the Vimeo player library's full-screen VimeoPlayerActivity: it shows a VimeoPlayerView
 * (see there) continuing the video of the view it was opened from, and when it is left (back or its
 * full-screen button) it answers RESULT_OK with the position and the player state.
 */
package com.ct7ct7ct7.androidvimeoplayer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.ct7ct7ct7.androidvimeoplayer.model.PlayerState;

public class VimeoPlayerActivity extends Activity {

    public static final String RESULT_STATE_VIDEO_PLAY_AT = "RESULT_STATE_VIDEO_PLAY_AT";
    public static final String RESULT_STATE_PLAYER_STATE = "RESULT_STATE_PLAYER_STATE";
    public static final String REQUEST_ORIENTATION_PORTRAIT = "REQUEST_ORIENTATION_PORTRAIT";
    public static final String REQUEST_ORIENTATION_LANDSCAPE = "REQUEST_ORIENTATION_LANDSCAPE";
    private static final String EXTRA_ORIENTATION = "EXTRA_ORIENTATION";
    private static final String EXTRA_VIDEO_ID = "EXTRA_VIDEO_ID";
    private static final String EXTRA_START_AT = "EXTRA_START_AT";
    private static final String EXTRA_STATE = "EXTRA_STATE";
    private static final String EXTRA_TOPIC_COLOR = "EXTRA_TOPIC_COLOR";

    private VimeoPlayerView playerView;

    public static Intent createIntent(Context context, String orientation, VimeoPlayerView playerView) {
        Intent intent = new Intent(context, VimeoPlayerActivity.class);
        intent.putExtra(EXTRA_ORIENTATION, orientation);
        intent.putExtra(EXTRA_VIDEO_ID, playerView.getVideoId());
        intent.putExtra(EXTRA_START_AT, playerView.getCurrentTimeSeconds());
        intent.putExtra(EXTRA_STATE, playerView.getPlayerState().name());
        intent.putExtra(EXTRA_TOPIC_COLOR, playerView.getTopicColor());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String orientation = intent.getStringExtra(EXTRA_ORIENTATION);
        if (REQUEST_ORIENTATION_LANDSCAPE.equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (REQUEST_ORIENTATION_PORTRAIT.equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        playerView = new VimeoPlayerView(this);
        setContentView(playerView);
        playerView.setTopicColor(intent.getIntExtra(EXTRA_TOPIC_COLOR, playerView.getTopicColor()));
        playerView.initialize(true, intent.getIntExtra(EXTRA_VIDEO_ID, 0));
        playerView.seekTo(intent.getFloatExtra(EXTRA_START_AT, 0));
        if (PlayerState.PLAYING.name().equals(intent.getStringExtra(EXTRA_STATE))) {
            playerView.play();
        }
        playerView.setFullscreenClickListener(v -> finish());
    }

    @Override
    public void finish() {
        Intent result = new Intent();
        result.putExtra(RESULT_STATE_VIDEO_PLAY_AT, playerView.getCurrentTimeSeconds());
        result.putExtra(RESULT_STATE_PLAYER_STATE, playerView.getPlayerState().name());
        setResult(RESULT_OK, result);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        playerView.recycle();
        super.onDestroy();
    }
}
