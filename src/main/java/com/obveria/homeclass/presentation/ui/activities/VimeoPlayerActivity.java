/*
 * Hosts a native Vimeo player view and lets a presenter drive it. The activity builds the
 * presenter, inflates its layout, binds the player view with ButterKnife, and forwards the
 * player's ready event, resume, destroy and activity results to the presenter. The presenter calls
 * back through the View methods to start a video by id, play, pause, seek, read the position or
 * id, and release the player. Tapping fullscreen opens the player library's own activity for a
 * result, and its outcome returns through onActivityResult.
 */
package com.obveria.homeclass.presentation.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerReadyListener;
import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerStateListener;
import com.ct7ct7ct7.androidvimeoplayer.model.PlayerState;
import com.ct7ct7ct7.androidvimeoplayer.model.TextTrack;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.obveria.homeclass.R;
import com.obveria.homeclass.presentation.presenters.VimeoPlayerPresenter;
import com.obveria.homeclass.presentation.presenters.impl.VimeoPlayerPresenterImp;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.threading.MainThreadImpl;

public class VimeoPlayerActivity extends AppCompatActivity implements VimeoPlayerPresenter.View {

    private VimeoPlayerPresenter presenter;

    @BindView(R.id.vimeoPlayer)
    VimeoPlayerView vimeoPlayerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Builds a presenter only when none exists yet.
        createPresenterIfNecessary();

        setContentView(R.layout.activity_vimeo_player_own);
        ButterKnife.bind(this);

        // Only readiness is forwarded; the video id, duration and text tracks are dropped, and an
        // init failure is ignored.
        vimeoPlayerView.addReadyListener(new VimeoPlayerReadyListener() {
            @Override
            public void onReady(String videoId, float duration, TextTrack[] textTracks) {
                presenter.onReady();
            }
            @Override
            public void onInitFailed() {

            }
        });


        vimeoPlayerView.addStateListener(new VimeoPlayerStateListener() {
            @Override
            public void onPlaying(float currentTime) {
            }

            @Override
            public void onPaused(float currentTime) {
            }

            @Override
            public void onEnded(float currentTime) {
            }
        });

        vimeoPlayerView.setFullscreenClickListener(v -> {
            // The library's fullscreen activity receives the current player view and the landscape
            // orientation string; its result comes back under the presenter's REQUEST_CODE.
            Intent intent = com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerActivity.createIntent(this, "REQUEST_ORIENTATION_LANDSCAPE", vimeoPlayerView);

            startActivityForResult(intent, VimeoPlayerPresenterImp.REQUEST_CODE);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees every result before the superclass, whatever the request code.
        presenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void createPresenterIfNecessary() {
        if (presenter == null) {
            presenter = new VimeoPlayerPresenterImp(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this, new ThemeRepositoryImp(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is resumed on every activity resume, not only the first.
        presenter.resume();
    }

    @Override
    public void onDestroy() {
        // The presenter is destroyed before the superclass tears the activity down.
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void playVideo(int videoId) {
        // The null checks cover calls that arrive when the player view is not bound.
        if (vimeoPlayerView != null) {
            vimeoPlayerView.initialize(true, videoId);
        }
    }

    @Override
    public void play() {
        // Play is skipped when the player already reports PLAYING, and pause acts only while it
        // does, so repeated calls issue no duplicate commands.
        if (vimeoPlayerView != null && vimeoPlayerView.getPlayerState() != PlayerState.PLAYING) {
            vimeoPlayerView.play();
        }
    }

    @Override
    public void pause() {
        if (vimeoPlayerView != null && vimeoPlayerView.getPlayerState() == PlayerState.PLAYING) {
            vimeoPlayerView.pause();
        }
    }

    @Override
    public void release() {
        if (vimeoPlayerView != null) {
            vimeoPlayerView.recycle();
        }
    }

    @Override
    public void seekTo(float position) {
        if (vimeoPlayerView != null) {
            vimeoPlayerView.seekTo(position);
        }
    }

    @Override
    public float getCurrentTime() {
        // Unlike the other player methods, these two read the view without a null check, so they
        // need a bound player.
        return vimeoPlayerView.getCurrentTimeSeconds();
    }

    @Override
    public int getVideoId() {
        return vimeoPlayerView.getVideoId();
    }

    /**
     * These three are empty: back, hide progress and show progress do nothing in this activity.
     */
    public void goBack() {
        
    }

    public void hideProgress() {
        
    }

    public void showProgress() {
        
    }

}
