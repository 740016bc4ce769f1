/*
 * Shows one page of a circuit, either an exercise with its video or the end-of-series page with
 * continue and finish buttons. onCreate builds a presenter from the arguments that newInstance
 * stored. The presenter then calls the View methods here to fill titles, the image, instructions
 * and button visibility. Video players are built inside playerContainer and released before each
 * replacement and when the view is destroyed. Fullscreen locks the activity to landscape and
 * rebuilds the player at the given second. Continue is passed up to the parent circuit fragment's
 * presenter.
 */
package com.obveria.workouts.presentation.ui.fragments;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.obveria.api.Exercise;
import com.obveria.share.Utils;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.LanguageRepositoryImp;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.workouts.R;
import com.obveria.workouts.domain.repository.impl.ExerciseRepositoryImp;
import com.obveria.workouts.presentation.presenters.CircuitPresenter;
import com.obveria.workouts.presentation.presenters.impl.CircuitPresenterImp;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.squareup.picasso.Picasso;

/**
 * One page of a circuit: an exercise with its video and alternative, or (no exercise) the end of
 * a serie with continue and finish.
 */
public class CircuitPageFragment extends Fragment implements CircuitPresenter.View {

    /**
     * Created in onCreate and destroyed in onDestroy, so it outlives any single view; the view
     * fields below are only set in onViewCreated, so View callbacks that arrive before then would
     * find them null.
     */
    private CircuitPresenter presenter;
    private TextView tvCircuitTitle;
    private TextView tvExerciseTitle;
    private TextView tvInstructions;
    private TextView tvCompleted;
    private ImageView ivExercise;
    private View imageContainer;
    private FrameLayout playerContainer;
    private Button btnAlternative;
    private Button btnFullscreen;
    private Button btnFinish;

    /**
     * The four keys written here are read back in onCreate and onViewCreated. A null exercise, or
     * one whose id is -1, makes this an end page.
     */
    public static CircuitPageFragment newInstance(int session, String title, Exercise exercise, int series) {
        CircuitPageFragment fragment = new CircuitPageFragment();
        Bundle args = new Bundle();
        args.putInt("sesion", session);
        args.putString("titulo", title);
        args.putSerializable("ejercicio", exercise);
        args.putInt("series", series);
        fragment.setArguments(args);
        return fragment;
    }

    public CircuitPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException if the fragment was created without
        // newInstance.
        Bundle args = requireArguments();
        presenter = new CircuitPresenterImp(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this,
                args.getInt("sesion"), args.getString("titulo"), (Exercise) args.getSerializable("ejercicio"), args.getInt("series"),
                new ExerciseRepositoryImp(getActivity()), new LanguageRepositoryImp(getActivity()), new ThemeRepositoryImp(getActivity()));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_circuit_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Exercise exercise = (Exercise) requireArguments().getSerializable("ejercicio");
        // Chooses between the two layouts, for example an exercise with id -1 hides lnExercise and
        // shows lnEnd; both layouts are inflated, so every field below is looked up in either
        // case.
        boolean endPage = exercise == null || exercise.getId() == -1;
        view.findViewById(R.id.lnExercise).setVisibility(endPage ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.lnEnd).setVisibility(endPage ? View.VISIBLE : View.GONE);
        tvCircuitTitle = view.findViewById(R.id.tvCircuitTitle);
        tvExerciseTitle = view.findViewById(R.id.tvExerciseTitle);
        tvInstructions = view.findViewById(R.id.tvInstructions);
        tvCompleted = view.findViewById(R.id.tvCompleted);
        ivExercise = view.findViewById(R.id.ivExercise);
        imageContainer = view.findViewById(R.id.imageContainer);
        playerContainer = view.findViewById(R.id.playerContainer);
        btnAlternative = view.findViewById(R.id.btnAlternative);
        btnFullscreen = view.findViewById(R.id.btnFullscreen);
        btnFinish = view.findViewById(R.id.btnFinish);
        // Every click only forwards to the presenter; btnPlay and btnContinue need no field
        // because nothing changes them later.
        view.findViewById(R.id.btnPlay).setOnClickListener(v -> presenter.onPlayButtonClicked());
        btnAlternative.setOnClickListener(v -> presenter.onAlternativeButtonClicked());
        btnFullscreen.setOnClickListener(v -> presenter.onFullScreenButtonClicked());
        btnFinish.setOnClickListener(v -> presenter.onFinishButtonClicked());
        view.findViewById(R.id.btnContinue).setOnClickListener(v -> presenter.onContinueButtonClicked());
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Players are released here rather than in onDestroy because they live in the view
        // hierarchy that is being torn down.
        releasePlayers();
    }

    @Override
    public void updateExerciseTitleView(String title) {
        tvExerciseTitle.setText(title);
    }

    @Override
    public void updateExerciseImageView(String image) {
        // A null or empty URL skips loading, so whatever the ImageView already shows stays; a
        // failed load shows the avatar drawable instead.
        if (image != null && !image.isEmpty()) {
            Picasso.get().load(image).error(R.drawable.avatar).into(ivExercise);
        }
    }

    @Override
    public void updateCircuitTitleView(String title) {
        tvCircuitTitle.setText(title);
    }

    @Override
    public void showExerciseInstructions(String instructions) {
        updateExerciseIntructionsView(instructions);
    }

    @Override
    public void updateExerciseIntructionsView(String instructions) {
        // Instructions are HTML and are rendered through Utils.fromHtml; null clears the text
        // rather than showing the word null.
        tvInstructions.setText(instructions != null ? Utils.fromHtml(instructions) : "");
    }

    @Override
    public void updateFinishButtonTitleView(String title) {
        btnFinish.setText(title);
    }

    @Override
    public void updateCompletedTitleView(String title) {
        tvCompleted.setText(title);
    }

    @Override
    public void showAlternativeButton() {
        btnAlternative.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAlternativeButton() {
        btnAlternative.setVisibility(View.GONE);
    }

    @Override
    public void showFinishButton() {
        btnFinish.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFinishButton() {
        btnFinish.setVisibility(View.GONE);
    }

    @Override
    public void hideExerciseImageContainerView() {
        imageContainer.setVisibility(View.GONE);
    }

    @Override
    public void showExerciseImageContainerView() {
        imageContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPlayerView(String source, float seconds, String provider) {
        // Release has to run before removeAllViews because releasePlayers finds the players by
        // walking the container's children.
        releasePlayers();
        playerContainer.removeAllViews();
        playerContainer.setVisibility(View.VISIBLE);
        btnFullscreen.setVisibility(View.VISIBLE);
        // The comparison is exact and case-sensitive, so any other provider value, including null,
        // falls through to YouTube.
        if ("vimeo".equals(provider)) {
            VimeoPlayerView vimeoPlayerView = new VimeoPlayerView(requireContext());
            playerContainer.addView(vimeoPlayerView);
            // For Vimeo the source must be a numeric video id, otherwise Integer.parseInt throws
            // NumberFormatException.
            vimeoPlayerView.initialize(true, Integer.parseInt(source));
            // Each playback time report goes to the presenter, which later passes a position back
            // through showFullscreenView or exitFullscreenMode.
            vimeoPlayerView.addTimeListener(second -> presenter.onChangeSeconds(second));
            vimeoPlayerView.seekTo(seconds);
            vimeoPlayerView.play();
        } else {
            YouTubePlayerView youTubePlayerView = (YouTubePlayerView) getLayoutInflater().inflate(R.layout.view_youtube_player, playerContainer, false);
            playerContainer.addView(youTubePlayerView);
            // Registering the view as a lifecycle observer lets it follow the fragment lifecycle;
            // releasePlayers removes the observer again before releasing it.
            getLifecycle().addObserver(youTubePlayerView);
            youTubePlayerView.initialize(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                    // The start second can only be applied once the player reports ready, so
                    // loadVideo is called here rather than after initialize.
                    youTubePlayer.loadVideo(source, seconds);
                }

                @Override
                public void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float second) {
                    presenter.onChangeSeconds(second);
                }
            }, true);
        }
    }

    @Override
    public void hidePlayerView() {
        releasePlayers();
        playerContainer.removeAllViews();
        playerContainer.setVisibility(View.GONE);
        btnFullscreen.setVisibility(View.GONE);
    }

    @Override
    public void showFullscreenView(String source, float seconds, String provider) {
        // The player is rebuilt after the details are hidden, and btnFullscreen is hidden last
        // because showPlayerView makes it visible again.
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setDetailsVisibility(View.GONE);
        showPlayerView(source, seconds, provider);
        btnFullscreen.setVisibility(View.GONE);
    }

    @Override
    public void exitFullscreenMode(String source, float seconds, String provider) {
        // Rebuilding the player through showPlayerView also brings btnFullscreen back, which
        // fullscreen mode had hidden.
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setDetailsVisibility(View.VISIBLE);
        showPlayerView(source, seconds, provider);
    }

    /**
     * Only YouTube and Vimeo children are handled and any other child is ignored; an empty
     * container does nothing.
     */
    private void releasePlayers() {
        for (int i = 0; i < playerContainer.getChildCount(); i++) {
            View child = playerContainer.getChildAt(i);
            if (child instanceof YouTubePlayerView) {
                getLifecycle().removeObserver((YouTubePlayerView) child);
                ((YouTubePlayerView) child).release();
            } else if (child instanceof VimeoPlayerView) {
                ((VimeoPlayerView) child).recycle();
            }
        }
    }

    /**
     * Only the three text views change, and buttons, the image container and the player keep their
     * visibility.
     */
    private void setDetailsVisibility(int visibility) {
        tvCircuitTitle.setVisibility(visibility);
        tvExerciseTitle.setVisibility(visibility);
        tvInstructions.setVisibility(visibility);
    }

    /**
     * Casts the parent to CircuitExerciseFragment, so this page throws ClassCastException under
     * any other parent and IllegalStateException with no parent fragment.
     */
    @Override
    public void notifyContinueButtonClicked() {
        ((CircuitExerciseFragment) requireParentFragment()).getPresenter().onContinueButtonClicked();
    }

    /**
     * Left empty: this page shows no progress indicator of its own.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }
}
