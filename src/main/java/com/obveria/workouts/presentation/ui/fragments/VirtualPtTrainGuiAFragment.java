/*
 * Shows one guided workout session as a horizontally paged list of exercise cards, with a duration
 * label, an exercise count, a finish button and optional fullscreen YouTube or Vimeo playback. The
 * fragment acts as a passive view. onCreate reads the launch arguments and builds the presenter
 * once, and the fragment then forwards lifecycle events, clicks, menu actions, snapped list
 * positions and fullscreen playback seconds to it. The presenter calls back through the View
 * methods to fill the list, update labels, scroll, show dialogs and navigate. Entering fullscreen
 * keeps a reference to the list item's player, and leaving fullscreen reloads the same video at
 * the given second in that player. The presenter must exist before onViewCreated, because view
 * setup reads its customization color.
 */
package com.obveria.workouts.presentation.ui.fragments;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerReadyListener;
import com.ct7ct7ct7.androidvimeoplayer.model.TextTrack;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.obveria.api.Exercise;
import com.obveria.api.Summary;
import com.obveria.share.IOnBackPressed;
import com.obveria.share.MusicSelector;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.LanguageRepositoryImp;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.presentation.ui.custom.CustomDialog;
import com.obveria.share.presentation.ui.custom.CustomTextView;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.workouts.Actions;
import com.obveria.workouts.R;
import com.obveria.workouts.presentation.presenters.VirtualPtTrainGuiPresenter;
import com.obveria.workouts.presentation.presenters.impl.VirtualPtTrainGuiPresenterImp;
import com.obveria.workouts.presentation.ui.adapters.ExerciseAdapter;
import com.obveria.workouts.presentation.ui.customs.FinishDialog;
import com.obveria.workouts.presentation.ui.customs.HorizontalRecyclerView;
import com.obveria.workouts.presentation.ui.customs.InfoDialog;
import com.obveria.workouts.presentation.ui.customs.SnapOnScrollListener;
import com.obveria.workouts.presentation.ui.customs.TrainingBubbleTutorial;
import com.obveria.workouts.presentation.ui.customs.TrainingBubbleTutorialImp;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * The adapter is given this fragment for every listener argument, so its fullscreen,
 * change-exercise and circuit clicks come back here and are passed on to the presenter.
 */
public class

VirtualPtTrainGuiAFragment extends Fragment implements VirtualPtTrainGuiPresenter.View, IOnBackPressed,
        ExerciseAdapter.FullscreenModeListener, ExerciseAdapter.ChangeExerciseListener, ExerciseAdapter.CircuitListener {

    /**
     * The bound fields are assigned in onViewCreated and set to null again by unbind in
     * onDestroyView, so they are only usable between those two calls.
     */
    @BindView(R.id.btn_guia)
    Button exerciseListButton;
    @BindView(R.id.tvTiempo)
    TextView durationView;
    @BindView(R.id.tvNumeroEjercicios)
    TextView exercisesCountView;
    @BindView(R.id.btn_finalizar)
    Button finishButton;
    @BindView(R.id.youtubeFullscreenView)
    YouTubePlayerView youTubeFullscreenView;
    @BindView(R.id.vimeoFullscreenView)
    VimeoPlayerView vimeoFullscreenView;
    @BindView(R.id.scroll)
    NestedScrollView scrollView;
    @BindView(R.id.recyclerViewIndicator)
    ScrollingPagerIndicator horizontalIndicator;

    /**
     * Vimeo player of the list card that last asked for fullscreen; exitFullscreenMode resumes the
     * video in it and releasePlayers recycles it.
     */
    private VimeoPlayerView vimeoPlayerViewFotListItem;
    /**
     * YouTube player of the card that last asked for fullscreen, captured in
     * onFullscreenYoutubeButtonClicked so exitFullscreenMode can reload the video in it.
     */
    private YouTubePlayer youTubePlayerForListItem;
    private YouTubePlayerView youTubePlayerViewForListItem;
    /**
     * Null until the fullscreen view's onReady fires; while null, showFullscreenPlayerView
     * initializes the view instead of loading directly.
     */
    private YouTubePlayer fullScreenYouTubePlayer = null;
    /**
     * Stops vimeoFullscreenView from being initialized and given listeners twice; releasePlayers
     * clears it so the next fullscreen request starts over.
     */
    private boolean vimeoFullscreenInitialized = false;
    /**
     * Latest requested Vimeo id and start second; the ready listener reads these fields rather
     * than captured values, so it plays whatever was requested last before readiness.
     */
    private String vimeoFullscreenVideoUrl;
    private float vimeoFullscreenSecond;
    private Unbinder unbinder;

    private VirtualPtTrainGuiPresenter presenter;
    private static final String TAG = VirtualPtTrainGuiAFragment.class.getSimpleName();


    private ExerciseAdapter adapter;

    /**
     * Stays null until one second after the options menu is built, and stays null for good if
     * building it throws.
     */
    private TrainingBubbleTutorial trainingBubbleTutorial;
    private HorizontalRecyclerView recyclerView;

    private CustomTextView musicIcon;
    private CustomTextView infoIcon;

    public TrainingBubbleTutorial getTrainingBubbleTutorial() {
        return trainingBubbleTutorial;
    }

    public VirtualPtTrainGuiAFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the arguments under the keys that onCreate reads back; the cast to Serializable
     * throws ClassCastException if the list's class does not implement Serializable.
     */
    public static VirtualPtTrainGuiAFragment newInstance(Summary summary, int currentSession, int guiProgress, List<Exercise> exercises, String sessionName, boolean scheduled, String virtualPtId) {
        VirtualPtTrainGuiAFragment fragment = new VirtualPtTrainGuiAFragment();
        Bundle args = new Bundle();
        args.putInt("sesion", currentSession);
        args.putInt("personalizado", guiProgress);
        args.putSerializable("sumario", summary);
        args.putSerializable("ejercicios", (Serializable) exercises);
        args.putString("nombre_sesion", sessionName);
        args.putBoolean("disponible", scheduled);
        args.putString("tag", virtualPtId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so onCreateOptionsMenu runs, which also schedules creation of the tutorial.
        setHasOptionsMenu(true);


        // Expects arguments set by newInstance; any change to a key must be made in both places.
        Bundle bundle = getArguments();
        Summary summary = (Summary) bundle.getSerializable("sumario");
        int sessionNumber = bundle.getInt("sesion");
        int guiProgress = bundle.getInt("personalizado");
        List<Exercise> exercises = (List<Exercise>) bundle.getSerializable("ejercicios");
        String sessionName = bundle.getString("nombre_sesion");
        boolean available = bundle.getBoolean("disponible");
        String virtualPtId = bundle.getString("tag");

        // Builds the presenter only while the field is null, so a fragment instance keeps its
        // first presenter.
        createPresenterIfNecessary(summary, sessionNumber, guiProgress, exercises, sessionName, available, virtualPtId);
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
        // Dropping the player makes the next YouTube fullscreen request initialize the newly bound
        // view instead of reusing a player tied to the destroyed one.
        fullScreenYouTubePlayer = null;
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_virtual_pt_training_gui, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        // The button background must be a GradientDrawable shape, or this cast throws
        // ClassCastException.
        GradientDrawable exerciseListButtonDrawable = (GradientDrawable) exerciseListButton.getBackground();

        // Uses the presenter's customization color string when one exists, otherwise the app
        // color; Color.parseColor throws IllegalArgumentException for strings that are not of the
        // form "#RRGGBB" or "#AARRGGBB".
        exerciseListButtonDrawable.setColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));

        GradientDrawable finishButtonButtonDrawable = (GradientDrawable) finishButton.getBackground();

        finishButtonButtonDrawable.setColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));

        finishButton.setText(getText(R.string.next));
        exerciseListButton.setText(getString(R.string.list_of_exercises));


        recyclerView = view.findViewById(R.id.rvEjercicio);

        // A horizontal layout manager together with PagerSnapHelper shows one exercise card per
        // page and settles on whole cards.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        // Turned off so horizontal swipes on the list are not fed into the enclosing
        // NestedScrollView.
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setHasFixedSize(true);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts with an empty list; showData fills it once the presenter has data.
        adapter = new ExerciseAdapter(new ArrayList<>(), this, this, this, this);
        recyclerView.setAdapter(adapter);

        // Each time the snapped card changes, its adapter position is reported to the presenter.
        SnapOnScrollListener onScrollListener = new SnapOnScrollListener(snapHelper,
                SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL, position -> presenter.onSnapPositionChange(position));

        recyclerView.addOnScrollListener(onScrollListener);

        // Posting waits until after layout, when the content height is known, and then scrolls to
        // the bottom.
        scrollView.post(() -> scrollView.fullScroll(NestedScrollView.FOCUS_DOWN));
    }

    @Override
    public void showData(List<Exercise> exercises, Summary summary) {

        // The second smooth scroll replaces the first, so the list comes to rest on the first
        // exercise.
        adapter.refresh(exercises);
        recyclerView.smoothScrollToPosition(exercises.size());
        recyclerView.smoothScrollToPosition(0);

        // The indicator shows at most 15 dots and is attached only after the adapter holds data.
        horizontalIndicator.setVisibleDotCount(15);

        horizontalIndicator.attachToRecyclerView(recyclerView);

        // The count shown comes from the summary, not from the size of the list.
        exercisesCountView.setText(getString(R.string.num_exercises, String.valueOf(summary.getEjercicios())));
    }

    @Override
    public void goVirtualPtTrainActivity(Summary summary, List<Exercise> exercises, int currentSession, int guiProgress, String sessionName, boolean scheduled, String virtualPtId) {
        Actions.openVirtualPtTrain(this, summary, currentSession, guiProgress, exercises, sessionName, scheduled, virtualPtId);
    }

    @Override
    public void showFinishDialog() {
        // Yes dismisses the dialog and then tells the presenter; No only dismisses it.
        FinishDialog finishDialog = new FinishDialog(getActivity());
        finishDialog.setFinishDialogListener(new FinishDialog.FinishDialogListener() {

            @Override
            public void onPositiveButtonClicked() {
                finishDialog.dismiss();
                presenter.onFinishYes();
            }

            @Override
            public void onNegativeButtonClicked() {
                finishDialog.dismiss();
            }
        });
        finishDialog.show();
    }

    @Override
    public void updateDurationView(String duration) {
        durationView.setText(duration);
    }

    @Override
    public void updateFinishButtonTitleView(int exercisesCount) {
        // A count of 1 shows the button as "finished" and scrolls down so it is visible. Any other
        // count, for example 3, hides the button and puts its text back to "next".
        if (exercisesCount == 1) {
            scrollView.post(() -> scrollView.fullScroll(NestedScrollView.FOCUS_DOWN));
            finishButton.setVisibility(View.VISIBLE);
            finishButton.setText(getString(R.string.finished));
        } else {
            finishButton.setVisibility(View.GONE);
            finishButton.setText(getString(R.string.next));
        }
    }

    @Override
    public void showListViewPosition(int listViewPosition, boolean smoothScroll) {
        // Smooth scrolling animates to the card; otherwise the list jumps straight to it.
        if(smoothScroll) recyclerView.smoothScrollToPosition(listViewPosition);
        else recyclerView.scrollToPosition(listViewPosition);
    }

    @Override
    public void showValuationView(int currentSession, int guiProgress, String sessionName, String virtualPtId) {
        Actions.openVirtualPtValoration(this, currentSession, guiProgress, sessionName, virtualPtId);
    }

    @Override
    public void exitFullscreenMode(String videoId, float second, String videoType) {
        // Puts the screen back in portrait, hides and pauses the matching fullscreen player,
        // resumes the video in the list card's player, and always shows the scroll view again.
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        switch (videoType) {
            case "youtube":
                youTubeFullscreenView.setVisibility(View.GONE);
                if (fullScreenYouTubePlayer != null) fullScreenYouTubePlayer.pause();
                // An exception here, for example when no list player has been captured yet, is
                // printed and swallowed so the list still reappears.
                try {
                    youTubePlayerForListItem.loadVideo(videoId, second);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "vimeo":
                vimeoFullscreenView.setVisibility(View.GONE);
                vimeoFullscreenView.pause();
                try {
                    // Vimeo ids are parsed as integers; a non-numeric id throws
                    // NumberFormatException, which is caught below.
                    vimeoPlayerViewFotListItem.loadVideo(Integer.parseInt(videoId));
                    vimeoPlayerViewFotListItem.seekTo(second);
                    vimeoPlayerViewFotListItem.play();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFullscreenPlayerView(String videoUrl, float second, String videoType) {
        // Forces landscape before showing the player that matches videoType; for any other
        // videoType only the orientation changes.
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        switch (videoType) {
            case "youtube":
                youTubeFullscreenView.setVisibility(View.VISIBLE);
                youTubeFullscreenView.enterFullScreen();
                if (fullScreenYouTubePlayer == null) {
                    // On first use, loading waits for onReady. The listener also restarts playback
                    // from 0 when the video ends and reports each playback second to the presenter
                    // so exiting can resume at that point.
                    youTubeFullscreenView.initialize(new AbstractYouTubePlayerListener() {
                        @Override
                        public void onReady(@NonNull YouTubePlayer youTubePlayer) {

                            fullScreenYouTubePlayer = youTubePlayer;
                            fullScreenYouTubePlayer.loadVideo(videoUrl, second);
                            fullScreenYouTubePlayer.play();
                        }

                        @Override
                        public void onStateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState state) {

                            if (state == PlayerConstants.PlayerState.ENDED) {
                                fullScreenYouTubePlayer.seekTo(0f);
                                fullScreenYouTubePlayer.play();
                            }
                        }

                        @Override
                        public void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float second) {
                            presenter.onFullscreenVideoSecondChanged(second);
                        }
                    }, true);
                } else  {
                    // Once the player is ready, later requests reuse it and load the video
                    // directly.
                    fullScreenYouTubePlayer.loadVideo(videoUrl, second);
                }
                break;
            case "vimeo":
                vimeoFullscreenView.setVisibility(View.VISIBLE);
                vimeoFullscreenView.setTopicColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
                // Stored in fields so the ready listener, which may fire later, plays the most
                // recent request.
                vimeoFullscreenVideoUrl = videoUrl;
                vimeoFullscreenSecond = second;
                // videoUrl must be a numeric Vimeo id, since Integer.parseInt throws
                // NumberFormatException here without a catch.
                if (!vimeoFullscreenInitialized) {
                    vimeoFullscreenView.initialize(true, Integer.parseInt(videoUrl));
                    vimeoFullscreenInitialized = true;
                    vimeoFullscreenView.addTimeListener(seconds -> presenter.onFullscreenVideoSecondChanged(seconds));

                    vimeoFullscreenView.addReadyListener(new VimeoPlayerReadyListener() {
                        @Override
                        public void onReady(@NonNull String videoId, float duration, TextTrack[] textTracks) {
                            // On ready, the cache is cleared and the stored video is loaded, moved
                            // to the stored second and played.
                            vimeoFullscreenView.clearCache();
                            vimeoFullscreenView.loadVideo(Integer.parseInt(vimeoFullscreenVideoUrl));
                            vimeoFullscreenView.seekTo(vimeoFullscreenSecond);
                            vimeoFullscreenView.play();
                        }

                        @Override
                        public void onInitFailed() {

                        }
                    });
                } else {
                    // After initialization, a request loads, seeks and plays straight away.
                    vimeoFullscreenView.loadVideo(Integer.parseInt(videoUrl));
                    vimeoFullscreenView.seekTo(second);
                    vimeoFullscreenView.play();
                }
                break;
        }
    }

    @Override
    public void releasePlayers() {
        // The null checks cover views that were never bound or list players that were never
        // captured. Clearing the flag makes the next Vimeo fullscreen request initialize again.
        if (vimeoFullscreenView != null) vimeoFullscreenView.recycle();
        vimeoFullscreenInitialized = false;
        if (youTubeFullscreenView != null) youTubeFullscreenView.release();
        if (youTubePlayerViewForListItem != null) youTubePlayerViewForListItem.release();
        if (vimeoPlayerViewFotListItem != null) vimeoPlayerViewFotListItem.recycle();
    }

    @Override
    public void changeExercise(Exercise exercise, int positionElement) {
        adapter.refreshExercise(exercise, positionElement);
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress() {

    }

    @SuppressLint("UseRequireInsteadOfGet")
    @Override
    public int getCurrentListItemPosition() {
        // Returns the index of the first visible card, or RecyclerView.NO_POSITION (-1) when no
        // card is laid out; requireNonNull throws if no layout manager has been set, which
        // onViewCreated does.
        return ((LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager())).findFirstVisibleItemPosition();
    }

    @Override
    public void showCircuitView(int trainNumber, Exercise exercise) {
        Actions.openCircuit(this, trainNumber, exercise);
    }

    private void createPresenterIfNecessary(Summary summary, int currentSession, int guiProgress, List<Exercise> exercises, String sessionName, boolean scheduled, String virtualPtId) {

        if (this.presenter == null) {
            this.presenter = new VirtualPtTrainGuiPresenterImp(
                    ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this, summary, currentSession, guiProgress, exercises, sessionName, scheduled, virtualPtId, new LanguageRepositoryImp(getActivity()), new ThemeRepositoryImp(getActivity()));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always reports the back press as consumed and leaves navigation to the presenter.
        presenter.onBackPressed();
        return true;
    }

    @OnClick(R.id.btn_guia)
    public void onTrainingGuidedButtonClicked() {
        presenter.onTrainingGuidedButtonClicked();
    }

    @OnClick(R.id.btn_finalizar)
    public void onFinishButtonClicked() {
        presenter.onFinishButtonClicked();
    }

    @Override
    public void showInfoActionClick() {
        // A new dialog is built on each call, so isShowing is false here; the finishing check
        // stops it from being shown on an activity that is closing.
        InfoDialog animalInfoDialog = new InfoDialog(getActivity());
        if (!animalInfoDialog.isShowing() && !requireActivity().isFinishing()) {
            animalInfoDialog.show();
        }
    }

    @Override
    public void showMusicActionClick() {
        // Any exception from building or showing the music chooser is printed and ignored.
        try {
            MusicSelector musicSelector = new MusicSelector(getActivity());
            musicSelector.showMusicIntentList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_info) {
            presenter.onInfoActionClicked();
        } else if (item.getItemId() == R.id.action_music) {
            presenter.onMusicActionClicked();
        }

        // Returns true for every item, including ids that match neither branch.
        return true;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.train_menu, menu);

        final MenuItem infoAction = menu.findItem(R.id.action_info);

        // The menu items use custom action views, so their clicks are routed by hand to
        // onOptionsItemSelected.
        infoIcon = (CustomTextView) infoAction.getActionView();
        infoIcon.setOnClickListener(view -> onOptionsItemSelected(infoAction));

        final MenuItem actionMusic = menu.findItem(R.id.action_music);

        musicIcon = (CustomTextView) actionMusic.getActionView();
        musicIcon.setOnClickListener(view -> onOptionsItemSelected(actionMusic));

        // The Handler uses the current thread's looper. The one-second delay gives the list time
        // to lay out its first card; if findViewByPosition(0) is still null, the exception is
        // caught, the tutorial stays null and onVirtualGuiLoad is not called.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            try {
                trainingBubbleTutorial = new TrainingBubbleTutorialImp(requireActivity(), musicIcon, infoIcon, exerciseListButton, recyclerView.getLayoutManager().findViewByPosition(0).findViewById(R.id.btn_alternativo));
                presenter.onVirtualGuiLoad();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 1000);
    }

    @Override
    public void onChangeExerciseButtonClicked(int positionElement) {
        presenter.onChangeExerciseButtonClicked(positionElement);
    }

    @Override
    public void onOpenCircuitClicked(Exercise exercise) {
        presenter.onOpenCircuitClicked(exercise);
    }

    @Override
    public void showNotAvailableDialog() {
        CustomDialog customDialog = new CustomDialog(getActivity());
        customDialog.setTitle(getString(R.string.warning));
        customDialog.setMoreInfo(true);
        customDialog.setMessage(getString(R.string.warning_finished_exercise));
        customDialog.setMessageSecondary(getString(R.string.warning_finished_exercise_more_info));
        customDialog.show();

        // The listener is set after show. Any dismissal, whatever its cause, navigates via
        // openVirtualTrainPt.
        customDialog.setOnDismissListener(dialog -> Actions.openVirtualTrainPt(this));
    }

    @Override
    public void finishTraing() {
        Actions.openVirtualTrainPt(this);
    }

    @Override
    public void removeTimer() {
        // Guarded because the presenter may call this before onViewCreated has created the
        // adapter.
        if (adapter != null) {
            adapter.removeTimers();
        }
    }

    @Override
    public void removeLastTimer(int position) {
        try {
            // A holder is found only when that position is currently laid out; otherwise it is
            // null and nothing is removed. A failed cast is caught below.
            ExerciseAdapter.MyExerciseHolder exerciseHolder = (ExerciseAdapter.MyExerciseHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (adapter != null && exerciseHolder != null)
                adapter.removeTimer(exerciseHolder, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFullscreenYoutubeButtonClicked(String videoId, float seconds, YouTubePlayerView videoView, YouTubePlayer youTubePlayer) {
        // The card's player and view are saved before the presenter is notified, so
        // exitFullscreenMode and releasePlayers can reach them.
        this.youTubePlayerViewForListItem = videoView;
        this.youTubePlayerForListItem = youTubePlayer;
        presenter.onFullscreenButtonClicked(videoId, seconds, "youtube");
    }

    @Override
    public void onFullscreenVimeoButtonClicked(String videoId, float seconds, VimeoPlayerView videoView) {
        // Only the Vimeo view is saved; it is both played and recycled through the view itself.
        this.vimeoPlayerViewFotListItem = videoView;
        presenter.onFullscreenButtonClicked(videoId, seconds, "vimeo");
    }

}
