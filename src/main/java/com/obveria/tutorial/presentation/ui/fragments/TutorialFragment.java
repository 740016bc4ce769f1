/*
 * Hosts the tutorial video screen and acts as the view for TutorialPresenterImpl, passing
 * lifecycle events, back presses and activity results to it. onViewCreated binds views and calls
 * presenter.resume, which launches the expansion activity. That activity's result comes back
 * through onActivityFragmentResult, and on success configureVideoView builds an ExoPlayer that
 * reads videotutorial.mp4 through OBBDataSource. The end of playback, a failed retry or a back
 * press goes through the presenter, which releases the player and clears fragments back to the
 * dashboard. The player field is shared by setup, the error listener and release.
 */
package com.obveria.tutorial.presentation.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.obveria.share.IOnActivityResult;
import com.obveria.share.IOnBackPressed;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.presentation.ui.custom.OBBDataSource;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.tutorial.R;
import com.obveria.tutorial.R2;
import com.obveria.tutorial.presentation.Actions;
import com.obveria.tutorial.presentation.presenters.TutorialPresenter;
import com.obveria.tutorial.presentation.presenters.impl.TutorialPresenterImpl;

public class TutorialFragment extends Fragment implements TutorialPresenter.View, IOnBackPressed, IOnActivityResult {

  private final String TAG = "TutorialFragment";
  /**
   * Built in onCreate; onDestroy, onPause, onViewCreated, onBackPressed and
   * onActivityFragmentResult all dereference it without a null check.
   */
  private TutorialPresenter presenter;

  /**
   * Null whenever no video is set up: configureVideoView creates it, and release frees it and
   * resets it to null.
   */
  private SimpleExoPlayer player;
  private MediaSource mediaSource;

  @BindView(R2.id.landscapePlayerView)
  PlayerView playerView;

  public TutorialFragment() {}

  public static TutorialFragment newInstance() {
    return new TutorialFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    createPresenterIfNecessary();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Frees the player even when the fragment is destroyed without a back press or the video
    // ending.
    release();
    presenter.destroy();
  }

  @Override
  public void onPause() {
    super.onPause();
    presenter.pause();
  }

  private void createPresenterIfNecessary() {
    if (presenter == null) {
      presenter =
          new TutorialPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_tutorial, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);

    // Called here rather than in onResume, which does nothing, so the expansion activity launches
    // once per view creation and not again when the fragment resumes after that activity returns.
    presenter.resume();
  }

  @Override
  public void openExpansionView() {
    Actions.openExpansion(TutorialFragment.this);
  }

  @Override
  public void configureVideoView() {
    // Releasing first means a repeated call, such as a second successful result, replaces the old
    // player instead of leaving it running.
    release();
    player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(getActivity()),
        new DefaultTrackSelector(),
        new DefaultLoadControl());

    // Kept in a local that the error listener captures, so retries build fresh sources from the
    // same factory.
    ExtractorMediaSource.Factory dataSourceFactory = new ExtractorMediaSource.Factory(new OBBDataSource(getContext()));
    // The name is handed to OBBDataSource, which supplies the bytes for it.
    mediaSource = dataSourceFactory.createMediaSource(Uri.parse("videotutorial.mp4"));

    player.prepare(mediaSource);
    playerView.setPlayer(player);
    player.setPlayWhenReady(true);

    player.addListener(new Player.EventListener() {
      // A field of this anonymous listener, so each player built by configureVideoView starts
      // again with false.
      private boolean readySinceRetry;

      @Override
      public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

      }

      @Override
      public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

      }

      @Override
      public void onLoadingChanged(boolean isLoading) {

      }

      @Override
      public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_READY) {
          readySinceRetry = true;
        }
        if (playbackState == Player.STATE_ENDED) {
          // The presenter releases this player and clears fragments back to the dashboard.
          presenter.onVideoViewFinished();
        }
      }

      @Override
      public void onRepeatModeChanged(int repeatMode) {

      }

      @Override
      public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

      }

      @Override
      public void onPlayerError(ExoPlaybackException error) {
        // A playback error rebuilds the source and restarts playback from the beginning, but only
        // if the player became ready since the last restart; otherwise playback is treated as over.
        if (!readySinceRetry) {
          presenter.onVideoViewFinished();
          return;
        }
        // Cleared before preparing again, so two errors with no ready state between them stop
        // retrying: error, retry, error again ends the tutorial.
        readySinceRetry = false;
        mediaSource = dataSourceFactory.createMediaSource(Uri.parse("videotutorial.mp4"));
        player.prepare(mediaSource);
        playerView.setPlayer(player);
        player.setPlayWhenReady(true);
      }

      @Override
      public void onPositionDiscontinuity(int reason) {

      }

      @Override
      public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

      }

      @Override
      public void onSeekProcessed() {

      }
    });
  }

  /**
   * goBack and showDashBoardView both lead to the same place: fragments cleared back to the
   * dashboard.
   */
  @Override
  public void goBack() {
    Actions.openDashboard(TutorialFragment.this);
  }

  @Override
  public void showDashBoardView() {
    Actions.openDashboard(TutorialFragment.this);
  }

  @Override
  public void release() {
    if(player != null) {
      player.release();
      player = null;
    }
  }

  @Override
  public boolean onBackPressed() {
    presenter.onBackPressed();
    return true;
  }

  @Override
  public void showProgress() {

  }

  @Override
  public void hideProgress() {

  }

  @Override
  public boolean onActivityFragmentResult(int requestCode, int resultCode, Intent data) {
    presenter.onActivityFragmentResult(requestCode, resultCode, data);
    return true;
  }

}
