/*
 * Drives the tutorial screen's flow. On resume it forces landscape and asks the view to open the
 * expansion activity, and a successful EXPANSION result makes the view set up the video. A back
 * press or the end of the video restores portrait, releases the player and navigates away. destroy
 * clears the view reference, so the back press and video end handlers check it for null first.
 */
package com.obveria.tutorial.presentation.presenters.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;
import com.obveria.tutorial.presentation.Actions;
import com.obveria.tutorial.presentation.presenters.TutorialPresenter;
import com.obveria.tutorial.presentation.ui.fragments.TutorialFragment;

public class TutorialPresenterImpl extends AbstractPresenter implements TutorialPresenter {
  private TutorialFragment view;
  private FirebaseAnalytics firebaseAnalytics;

  public TutorialPresenterImpl(Executor executor, MainThread mainThread, TutorialFragment view) {
    super(executor, mainThread);

    this.view = view;

    // Each presenter creation logs one tutorial_view event with no parameters.
    this.firebaseAnalytics = FirebaseAnalytics.getInstance(view.getActivity());
    firebaseAnalytics.logEvent("tutorial_view", null);
  }

  @Override
  public void create() {

  }

  @Override
  public void resume() {
    view.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    // Landscape is requested before the expansion activity opens, so the video later plays in
    // landscape.
    view.openExpansionView();
  }

  @Override
  public void pause() {

  }

  @Override
  public void stop() {

  }

  @Override
  public void destroy() {
    this.view = null;
  }

  @Override
  public void onActivityFragmentResult(int requestCode, int resultCode, Intent data) {
    // Any other request code, or a result that is not RESULT_OK, leaves the screen with no video
    // configured.
    if (requestCode == Actions.EXPANSION && resultCode == Activity.RESULT_OK) {
      view.configureVideoView();
    }
  }

  @Override
  public void onBackPressed() {
    if (view != null) {
      view.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      view.release();

      view.goBack();
    }
  }

  @Override
  public void onVideoViewFinished() {
    if(view != null) {
      view.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      // The player is freed before navigation in both exit paths, so no playback continues after
      // leaving.
      view.release();

      view.showDashBoardView();
    }
  }
}
