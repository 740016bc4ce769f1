/*
 * Shows a session's exercises in one list. It handles inline and fullscreen videos, alternative
 * exercises, the circuit, the menu actions, the finish dialog and the rating. The presenter drives
 * the screen through the View methods, and the adapter reports row events back through the three
 * listener interfaces. For fullscreen, the tapped row's player is remembered and the presenter is
 * told. The presenter then calls showFullscreenPlayerView, which hides the list and plays in a
 * dedicated view. exitFullscreenMode resumes at the returned second in the remembered row player.
 * The bubble tutorial is built once, after both the first row and the menu icons exist.
 */
package com.obveria.workouts.presentation.ui.fragments;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.obveria.workouts.domain.repository.impl.VirtualPtTrainRepositoryImp;
import com.obveria.workouts.presentation.presenters.VirtualPtTrainPresenter;
import com.obveria.workouts.presentation.presenters.impl.VirtualPtTrainPresenterImp;
import com.obveria.workouts.presentation.ui.adapters.ExerciseAdapter;
import com.obveria.workouts.presentation.ui.customs.FinishDialog;
import com.obveria.workouts.presentation.ui.customs.InfoDialog;
import com.obveria.workouts.presentation.ui.customs.TrainingBubbleTutorial;
import com.obveria.workouts.presentation.ui.customs.TrainingBubbleTutorialImp;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The exercises of a session as one list, with the guided player, the circuit, alternative
 * exercises, fullscreen videos and the rating at the end.
 */
public class VirtualPtTrainFragment extends Fragment implements VirtualPtTrainPresenter.View, IOnBackPressed,
        ExerciseAdapter.FullscreenModeListener, ExerciseAdapter.ChangeExerciseListener, ExerciseAdapter.CircuitListener {

    private VirtualPtTrainPresenter presenter;
    private ExerciseAdapter adapter;
    private RecyclerView recyclerView;
    private TextView exercisesCountView;
    private View scrollView;
    private View guideButton;
    /**
     * Fullscreen views come from the layout and are reused for every fullscreen entry instead of
     * being created each time.
     */
    private YouTubePlayerView youTubeFullscreenView;
    private VimeoPlayerView vimeoFullscreenView;
    /**
     * Stops a second time listener from being added to the reused Vimeo view; releasePlayers
     * resets it.
     */
    private boolean vimeoTimeListenerAdded;
    /**
     * Stays null until the first onReady; once set, later fullscreen entries only load a new video
     * instead of initializing again. It is cleared in onDestroyView.
     */
    private YouTubePlayer fullScreenYouTubePlayer;
    /**
     * Set by the adapter callbacks when fullscreen is entered, and used by exitFullscreenMode to
     * resume playback in the row.
     */
    private YouTubePlayer youTubePlayerForListItem;
    private VimeoPlayerView vimeoPlayerViewForListItem;
    private CustomTextView musicIcon;
    private CustomTextView infoIcon;
    private TrainingBubbleTutorial trainingBubbleTutorial;

    /**
     * The list is cast to Serializable, so a List implementation that is not serializable throws
     * ClassCastException here. Position goes under "sesion", currentRepeat under "personalizado",
     * and changeExercise later reads "ejercicios" back.
     */
    public static VirtualPtTrainFragment newInstance(Summary summary, int position, int currentRepeat, List<Exercise> exercises,
                                                     String trainCode, boolean connectivity, String validId) {
        VirtualPtTrainFragment fragment = new VirtualPtTrainFragment();
        Bundle args = new Bundle();
        args.putSerializable("sumario", summary);
        args.putInt("sesion", position);
        args.putInt("personalizado", currentRepeat);
        args.putSerializable("ejercicios", (Serializable) exercises);
        args.putString("nombre_sesion", trainCode);
        args.putBoolean("disponible", connectivity);
        args.putString("tag", validId);
        fragment.setArguments(args);
        return fragment;
    }

    public TrainingBubbleTutorial getTrainingBubbleTutorial() {
        return trainingBubbleTutorial;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called, which creates the icons the tutorial
        // depends on.
        setHasOptionsMenu(true);
        presenter = new VirtualPtTrainPresenterImp(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this,
                new VirtualPtTrainRepositoryImp(getActivity()), new LanguageRepositoryImp(getActivity()), new ThemeRepositoryImp(getActivity()));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_virtual_pt_training, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = view.findViewById(R.id.scroll);
        exercisesCountView = view.findViewById(R.id.tvNumeroEjercicios);
        youTubeFullscreenView = view.findViewById(R.id.youtubeFullscreenView);
        vimeoFullscreenView = view.findViewById(R.id.vimeoFullscreenView);
        recyclerView = view.findViewById(R.id.rvEjercicio);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter starts empty and is filled by showData; this fragment is passed as every
        // listener it needs.
        adapter = new ExerciseAdapter(new ArrayList<>(), this, this, this, this);
        recyclerView.setAdapter(adapter);
        guideButton = view.findViewById(R.id.btn_guia);
        guideButton.setOnClickListener(v -> presenter.onTrainingGuidedButtonClicked());
        view.findViewById(R.id.btn_finalizar).setOnClickListener(v -> presenter.onFinishButtonClicked());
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
        // The fullscreen YouTube view is released with the view, and the cached player is dropped
        // so a new view initializes again.
        youTubeFullscreenView.release();
        fullScreenYouTubePlayer = null;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.train_menu, menu);
        MenuItem infoAction = menu.findItem(R.id.action_info);
        infoIcon = (CustomTextView) infoAction.getActionView();
        // Custom action views take the taps themselves, so each tap is forwarded by hand to
        // onOptionsItemSelected.
        infoIcon.setOnClickListener(v -> onOptionsItemSelected(infoAction));
        MenuItem musicAction = menu.findItem(R.id.action_music);
        musicIcon = (CustomTextView) musicAction.getActionView();
        musicIcon.setOnClickListener(v -> onOptionsItemSelected(musicAction));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_info) {
            presenter.onInfoActionClicked();
        } else if (item.getItemId() == R.id.action_music) {
            presenter.onMusicActionClicked();
        }
        // Returns true for every item, including unknown ids, so no other handler sees menu
        // selections.
        return true;
    }

    @Override
    public void showData(List<Exercise> exercises, Summary summary) {
        adapter.refresh(exercises);
        // The count shown comes from the summary, not from the size of the list.
        exercisesCountView.setText(getString(R.string.num_exercises, String.valueOf(summary.getEjercicios())));
        // Posting waits until the list has been laid out so the first row's view holder exists. If
        // that row, the menu icon or the attachment is missing, no tutorial is built this time and
        // a later showData tries again.
        recyclerView.post(() -> {
            RecyclerView.ViewHolder first = recyclerView.findViewHolderForAdapterPosition(0);
            if (trainingBubbleTutorial == null && first != null && musicIcon != null && isAdded()) {
                trainingBubbleTutorial = new TrainingBubbleTutorialImp(requireActivity(), musicIcon, infoIcon, guideButton,
                        first.itemView.findViewById(R.id.btn_alternativo));
                presenter.onAdapterViewHoldersLoaded();
            }
        });
    }

    @Override
    public void showFinishDialog() {
        FinishDialog finishDialog = new FinishDialog(getActivity());
        finishDialog.setFinishDialogListener(new FinishDialog.FinishDialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                // Players and adapter timers are stopped before leaving for the virtual PT screen;
                // the negative button does nothing here.
                releasePlayers();
                Actions.openVirtualPt(VirtualPtTrainFragment.this);
            }

            @Override
            public void onNegativeButtonClicked() {
            }
        });
        finishDialog.show();
    }

    @Override
    public void showNotAvailableDialog() {
        CustomDialog customDialog = new CustomDialog(getActivity());
        customDialog.setTitle(getString(R.string.warning));
        customDialog.setMoreInfo(true);
        customDialog.setMessage(getString(R.string.warning_finished_exercise));
        customDialog.setMessageSecondary(getString(R.string.warning_finished_exercise_more_info));
        customDialog.show();
        // The listener is set after show, and any dismissal of the dialog leads back to the
        // virtual PT screen.
        customDialog.setOnDismissListener(dialog -> Actions.openVirtualPt(this));
    }

    @Override
    public void showCircuitView(int position, Exercise exercise) {
        Actions.openCircuit(this, position, exercise);
    }

    @Override
    public void goVirtualPtValoration(int program, int session, String title, String workProgramId) {
        Actions.openVirtualPtValoration(this, program, session, title, workProgramId);
    }

    @Override
    public void showMusicActionView() {
        new MusicSelector(getActivity()).showMusicIntentList();
    }

    @Override
    public void showInfoActionView() {
        new InfoDialog(getActivity()).show();
    }

    @Override
    public void showFullscreenPlayerView(String source, float seconds, String videOwner) {
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        scrollView.setVisibility(View.GONE);
        // Only the exact value "vimeo" picks Vimeo, and it needs a numeric source for
        // Integer.parseInt; any other owner uses YouTube.
        if ("vimeo".equals(videOwner)) {
            vimeoFullscreenView.setVisibility(View.VISIBLE);
            vimeoFullscreenView.initialize(true, Integer.parseInt(source));
            if (!vimeoTimeListenerAdded) {
                vimeoFullscreenView.addTimeListener(second -> presenter.onFullscreenVideoSecondChanged(second));
                vimeoTimeListenerAdded = true;
            }
            vimeoFullscreenView.seekTo(seconds);
            vimeoFullscreenView.play();
        } else {
            youTubeFullscreenView.setVisibility(View.VISIBLE);
            // The YouTube view is initialized only the first time; after onReady has stored the
            // player, later entries call loadVideo directly.
            if (fullScreenYouTubePlayer == null) {
                youTubeFullscreenView.initialize(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                        fullScreenYouTubePlayer = youTubePlayer;
                        youTubePlayer.loadVideo(source, seconds);
                    }

                    @Override
                    public void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float second) {
                        presenter.onFullscreenVideoSecondChanged(second);
                    }
                }, true);
            } else {
                fullScreenYouTubePlayer.loadVideo(source, seconds);
            }
        }
    }

    @Override
    public void exitFullscreenMode(String source, float seconds, String videOwner) {
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        youTubeFullscreenView.setVisibility(View.GONE);
        // Both fullscreen players are paused and hidden whatever the owner was, so neither keeps
        // playing behind the list.
        if (fullScreenYouTubePlayer != null) fullScreenYouTubePlayer.pause();
        vimeoFullscreenView.setVisibility(View.GONE);
        vimeoFullscreenView.pause();
        // Any failure resuming the row player, such as a null reference or a non-numeric Vimeo id,
        // is printed and does not stop the list from being shown again.
        try {
            if ("vimeo".equals(videOwner)) {
                vimeoPlayerViewForListItem.loadVideo(Integer.parseInt(source));
                vimeoPlayerViewForListItem.seekTo(seconds);
                vimeoPlayerViewForListItem.play();
            } else {
                youTubePlayerForListItem.loadVideo(source, seconds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void releasePlayers() {
        // Null checks allow a call before the view exists. Resetting the flag lets the next
        // fullscreen entry add a time listener again. The YouTube fullscreen view is not released
        // here but in onDestroyView.
        if (vimeoFullscreenView != null) vimeoFullscreenView.recycle();
        vimeoTimeListenerAdded = false;
        if (vimeoPlayerViewForListItem != null) vimeoPlayerViewForListItem.recycle();
        if (adapter != null) adapter.removeTimers();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void changeExercise(Exercise exercise, int position) {
        // The adapter row is replaced first, then the argument list is updated: each entry whose
        // detail id equals position is replaced, so position 42 replaces the entry with detail id
        // 42. An exercise with id 0 skips the loop.
        adapter.refreshExercise(exercise, position);
        // the guided player shows the list it handed here (the "ejercicios" argument) once it is back
        List<Exercise> exercises = (List<Exercise>) requireArguments().getSerializable("ejercicios");
        for (int i = 0; i < exercises.size() && exercise.getId() != 0; i++) {
            if (exercises.get(i).getDetailId() == position) {
                exercises.set(i, exercise);
            }
        }
    }

    @Override
    public void goVirtualPtTrainGuiActivity(Summary summary, List<Exercise> exercises, int id, int count, String uuid, boolean guided) {
        // The arguments are not used; Actions.openVirtualPtTrainGui receives only this fragment.
        Actions.openVirtualPtTrainGui(this);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public boolean onBackPressed() {
        // Back is always reported as handled and the presenter decides where to go.
        presenter.onBackPressed();
        return true;
    }

    @Override
    public void onFullscreenYoutubeButtonClicked(String videoId, float seconds, YouTubePlayerView videoView, YouTubePlayer youTubePlayer) {
        // Keeps the row's YouTube player so exitFullscreenMode can resume in it; the presenter
        // gets the "youtube" owner tag.
        youTubePlayerForListItem = youTubePlayer;
        presenter.onFullscreenButtonClicked(videoId, seconds, "youtube");
    }

    @Override
    public void onFullscreenVimeoButtonClicked(String videoId, float seconds, VimeoPlayerView videoView) {
        // Keeps the row's Vimeo view for exitFullscreenMode and releasePlayers, and tells the
        // presenter the owner is "vimeo".
        vimeoPlayerViewForListItem = videoView;
        presenter.onFullscreenButtonClicked(videoId, seconds, "vimeo");
    }

    @Override
    public void onChangeExerciseButtonClicked(int detailId) {
        presenter.onChangeExerciseButtonClicked(detailId);
    }

    @Override
    public void onOpenCircuitClicked(Exercise exercise) {
        presenter.onOpenCircuitClicked(exercise);
    }
}
