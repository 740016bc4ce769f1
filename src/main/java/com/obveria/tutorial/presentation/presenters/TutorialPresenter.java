/*
 * Declares the contract between the tutorial presenter and its view: the view offers navigation,
 * video setup and player release, and the presenter receives back presses, activity results and
 * the end of the video.
 */
package com.obveria.tutorial.presentation.presenters;

import android.content.Intent;

import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

public interface TutorialPresenter extends BasePresenter {
  interface View extends BaseView {
    void openExpansionView();
    void configureVideoView();
    void showDashBoardView();
    void goBack();
    void release();
  }

  void onBackPressed();
  void onActivityFragmentResult(int requestCode, int resultCode, Intent data);
  void onVideoViewFinished();
}
