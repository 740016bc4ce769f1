/*
 * Presenter for a Vimeo player activity. It takes the video from the activity's "video" extra,
 * loads it on the first resume, and afterwards only plays or pauses with the lifecycle. When a
 * launched activity returns under REQUEST_CODE, it restores the returned position and play state.
 * Destroy releases the player and drops the view.
 */
package com.obveria.homeclass.presentation.presenters.impl;

import android.app.Activity;
import android.content.Intent;

import com.ct7ct7ct7.androidvimeoplayer.model.PlayerState;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obveria.api.Custom;
import com.obveria.api.VimeoVideo;
import com.obveria.homeclass.presentation.presenters.VimeoPlayerPresenter;
import com.obveria.homeclass.presentation.ui.activities.VimeoPlayerActivity;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;

import java.util.Objects;

public class VimeoPlayerPresenterImp extends AbstractPresenter
        implements VimeoPlayerPresenter {

    /**
     * Results that come back under any other request code are ignored in onActivityResult.
     */
    public static int REQUEST_CODE = 1234;

    private VimeoVideo vimeoVideo;
    private VimeoPlayerActivity view;
    private ThemeRepository themeRepository;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Set by the first resume, so that later resumes call play instead of loading the video again.
     */
    private boolean isVideoLoad = false;

    public VimeoPlayerPresenterImp(Executor threadExecutor,
                                   MainThread mainThread,
                                   VimeoPlayerActivity view,
                                   ThemeRepository themeRepository) {

        super(threadExecutor, mainThread);
        this.view = view;
        this.themeRepository = themeRepository;
        // Throws NullPointerException when the intent carries no extras.
        this.vimeoVideo = (VimeoVideo) Objects.requireNonNull(view.getIntent().getExtras()).getSerializable("video");
        firebaseAnalytics = FirebaseAnalytics.getInstance(view);
    }

    @Override
    public void resume() {

        if (!isVideoLoad) {
            isVideoLoad = true;

            // The id is the URI with "/videos/" removed: "/videos/12345" gives 12345. Any other
            // text left over makes parseInt throw NumberFormatException.
            int id = Integer.parseInt(vimeoVideo.getUri().replace("/videos/", ""));

            view.playVideo(id);
        } else {
            view.play();
        }
    }

    @Override
    public void pause() {
        view.pause();
    }

    @Override
    public void destroy() {
        view.release();
        view = null;
    }

    /**
     * Seeks first and then applies the returned state: PLAYING plays, PAUSED pauses, and any other
     * state leaves the player as it is. A missing position seeks to 0, and a state string that
     * matches no PlayerState constant makes valueOf throw.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            float currentTime = data.getFloatExtra("RESULT_STATE_VIDEO_PLAY_AT", 0);
            view.seekTo(currentTime);
            switch (PlayerState.valueOf(data.getStringExtra("RESULT_STATE_PLAYER_STATE"))) {
                case PLAYING:
                    view.play();
                    break;
                case PAUSED:
                    view.pause();
                    break;
            }
        }
    }

    @Override
    public void onReady() {
        view.play();
    }

    @Override
    public void onBackPressed() {
        view.goBack();
    }

    @Override
    public Custom getCustomization() {
        return themeRepository.getCustomization();
    }

    @Override
    public void create() {
    }

    @Override
    public void stop() {
    }


}
