/*
 * Shows one YouTube video in a full-screen activity. onCreate reads the video id and start second
 * from the launching intent and ties the player view to the activity lifecycle, and the video is
 * loaded only once the player reports ready.
 */
package com.obveria.workouts.presentation.ui.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.obveria.workouts.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Plays a library exercise's YouTube video (extra "ejercicio", the video id) from the second in
 * extra "segundos". Back closes it.
 */
public class YoutubeExerciseActivity extends AppCompatActivity {

    private YouTubePlayerView youTubePlayerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_exercise);
        String videoId = getIntent().getStringExtra("ejercicio");
        // A missing "segundos" extra falls back to 0, so playback starts at the beginning.
        int seconds = getIntent().getIntExtra("segundos", 0);

        youTubePlayerView = findViewById(R.id.youtubePlayerView);
        getLifecycle().addObserver(youTubePlayerView);
        youTubePlayerView.initialize(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                // loadVideo needs a ready player, which is why it runs in onReady rather than
                // directly in onCreate; the captured id and second are used as read at creation.
                youTubePlayer.loadVideo(videoId, seconds);
            }
        }, true);
    }
}
