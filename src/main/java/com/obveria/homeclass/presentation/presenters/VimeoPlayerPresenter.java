/*
 * Contract between a Vimeo player screen and its presenter. The presenter receives lifecycle,
 * readiness, back and activity-result events, and drives the View through the video id, seeking,
 * play, pause, release and going back.
 */
package com.obveria.homeclass.presentation.presenters;

import android.content.Intent;

import com.obveria.api.Custom;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

public interface VimeoPlayerPresenter extends BasePresenter {

    void onActivityResult(int requestCode, int resultCode, Intent Data);

    void onReady();

    void onBackPressed();

    Custom getCustomization();

    interface View extends BaseView {

        void playVideo(int videoId);

        int getVideoId();

        void seekTo(float time);

        float getCurrentTime();

        void play();

        void pause();

        void release();

        void goBack();


    }
}
