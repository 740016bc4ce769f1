/*
 * Drives one page of a circuit, which is either an exercise page or the page that ends a series.
 * The resume method chooses between the two: a null exercise or an id of -1 means the end page.
 * The current series number lives in the shared ExerciseRepository; ExercisePresenterImp sets it
 * to 1, and the continue action here advances it. The alternative button starts a
 * ChangeExerciseCircuitInteractorImp, whose success callback swaps the shown exercise. Fullscreen
 * is entered here and reported to the parent fragment's presenter, and the stored video seconds
 * let the player resume at the same point.
 */
package com.obveria.workouts.presentation.presenters.impl;

import com.obveria.api.ApiService;
import com.obveria.api.Custom;
import com.obveria.api.Exercise;
import com.obveria.authentication.Authentication;
import com.obveria.share.FragmentUtils;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.LanguageRepository;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;
import com.obveria.workouts.Actions;
import com.obveria.workouts.R;
import com.obveria.workouts.domain.interactors.ChangeExerciseInteractor;
import com.obveria.workouts.domain.interactors.impl.ChangeExerciseCircuitInteractorImp;
import com.obveria.workouts.domain.repository.ExerciseRepository;
import com.obveria.workouts.presentation.presenters.CircuitPresenter;
import com.obveria.workouts.presentation.ui.fragments.CircuitExerciseFragment;
import com.obveria.workouts.presentation.ui.fragments.CircuitPageFragment;

import java.util.Objects;

public class CircuitPresenterImp extends AbstractPresenter implements CircuitPresenter, ChangeExerciseInteractor.Callback {

    private static final String TAG = "CircuitPresenterImp";

    private LanguageRepository languageRepository;
    private ThemeRepository themeRepository;
    private ExerciseRepository repository;

    private CircuitPageFragment view;
    private int series;
    private int session;
    private String title;
    private Exercise exercise;
    private boolean fullscreenModeOn;
    private ChangeExerciseInteractor changeExerciseInteractor;
    private float seconds = 0.0f;

    public CircuitPresenterImp(Executor executor, MainThread mainThread,
                               CircuitPageFragment view, int session, String title, Exercise exercise, int series,
                               ExerciseRepository repository, LanguageRepository languageRepository, ThemeRepository themeRepository) {
        super(executor, mainThread);
        this.view = view;
        this.session = session;
        this.title = title;
        this.exercise = exercise;
        this.series = series;
        this.repository = repository;
        this.languageRepository = languageRepository;
        this.themeRepository = themeRepository;
    }

    @Override
    public void create() {
        // it is empty
    }

    @Override
    public void resume() {
        // An exercise page shows its title, image and instructions. The alternative button appears
        // only when the exercise has a non-empty list of alternatives.
        if (exercise != null && exercise.getId() != -1) {
            view.updateExerciseTitleView(exercise.getNombre());
            view.updateExerciseImageView(exercise.getImagen());
            // With several series the title is counter/total plus a label. For example, serie 2 of
            // 3 gives "2/3 …". With one or zero series the plain circuit title is used.
            if (series > 1) {
                view.updateCircuitTitleView(String.format("%s/%s %s", repository.getSerie(), series, view.getString(R.string.circuit_series)));
            } else {
                view.updateCircuitTitleView(title);
            }
            if (exercise.getEjerciciosAlternativos() != null && exercise.getEjerciciosAlternativos().size() > 0) {
                view.showAlternativeButton();
            } else {
                view.hideAlternativeButton();
            }
            view.showExerciseInstructions(exercise.getIntruciones());
        } else {
            // Zero series, or reaching the last series, shows the completed title with no finish
            // button. Otherwise the next series number is shown; for example serie 1 of 3 shows "2
            // …" with an exit button.
            if (series == 0) {
                view.hideFinishButton();
                view.updateCompletedTitleView(String.format("%s %s", title, view.getString(R.string.circuit_completed)));
            } else if (repository.getSerie() == series) {
                view.hideFinishButton();
                view.updateCompletedTitleView(String.format("%s %s", title, view.getString(R.string.circuit_completed)));
            } else {
                view.showFinishButton();
                view.updateFinishButtonTitleView(view.getString(R.string.circuit_exit));
                view.updateCompletedTitleView(String.format("%s %s", repository.getSerie() + 1, view.getString(R.string.circuit_serie)));
            }
        }
    }

    @Override
    public void pause() {
        // Cancels a change request that is still running, so it does not go on while the page is
        // paused.
        if (changeExerciseInteractor != null) {
            if (changeExerciseInteractor.isRunning()) {
                changeExerciseInteractor.cancel();
            }
        }
    }

    @Override
    public void stop() {
        // it is empty
    }

    @Override
    public void destroy() {
        view = null;
    }

    @Override
    public void onPlayButtonClicked() {
        // Playback from this button always starts at second 0, not at the stored seconds.
        view.hideExerciseImageContainerView();
        view.showPlayerView(exercise.getVideo().getEnlace(), 0.0f, exercise.getVideo().getProveedor());
    }

    @Override
    public void onAlternativeButtonClicked() {
        // Resets the stored position and goes back to the image, because the exercise, and with it
        // the video, is about to be replaced.
        seconds = 0.0f;
        view.hidePlayerView();
        view.showExerciseImageContainerView();
        // Each click builds a new interactor and keeps it, so pause can cancel the latest request.
        // The request uses the session, the current exercise's detail id and the current language.
        changeExerciseInteractor = new ChangeExerciseCircuitInteractorImp(mExecutor, mMainThread, this, new ApiService(new Authentication(view.getActivity())), session, exercise.getDetailId(), languageRepository.getLanguage());
        changeExerciseInteractor.execute();
    }

    @Override
    public void onContinueButtonClicked() {
        // The last series, or a circuit with zero series, leaves the circuit. Otherwise the
        // counter goes up by one and the view moves on; for example 2 of 3 becomes 3.
        if (repository.getSerie() == series) {
            FragmentUtils.cleanLastFragment(view);
            Actions.openVirtualTrainPt(view);
        } else {
            if (series == 0) {
                FragmentUtils.cleanLastFragment(view);
                Actions.openVirtualTrainPt(view);
            } else {
                repository.setSerie(repository.getSerie() + 1);
                view.notifyContinueButtonClicked();
            }
        }
    }

    @Override
    public void onFinishButtonClicked() {
        // Unlike continue, finish leaves the circuit whatever the current series is.
        FragmentUtils.cleanLastFragment(view);
        Actions.openVirtualTrainPt(view);
    }

    @Override
    public void onBackButtonClicked() {
        // Back has an effect here only in fullscreen. It restores the normal player at the saved
        // seconds.
        if (fullscreenModeOn) {
            fullscreenModeOn = false;
            view.exitFullscreenMode(exercise.getVideo().getEnlace(), seconds, exercise.getVideo().getProveedor());
        }
    }

    @Override
    public void onFullScreenButtonClicked() {
        fullscreenModeOn = true;
        // The parent presenter is also told about fullscreen, so its back handling returns here
        // first. requireNonNull throws if the page has no parent fragment.
        view.showFullscreenView(exercise.getVideo().getEnlace(), seconds, exercise.getVideo().getProveedor());
        ((CircuitExerciseFragment) Objects.requireNonNull(view.getParentFragment())).getPresenter().setFullscreenModeOn(true);
    }

    @Override
    public void onChangeSeconds(float seconds) {
        // The view keeps this up to date during playback. Fullscreen entry and exit both read it.
        this.seconds = seconds;
    }

    @Override
    public Custom getCustomization() {
        return this.themeRepository.getCustomization();
    }

    @Override
    public void onChangeExerciseSuccess(Exercise exercise, int position) {
        // A result with id 0 is ignored, and the current exercise stays.
        if (exercise.getId() != 0) {
            this.exercise = exercise;
            view.updateExerciseTitleView(exercise.getNombre());
            view.updateExerciseImageView(exercise.getImagen());
            view.updateExerciseIntructionsView(exercise.getIntruciones());
        }
    }

    /**
     * Failures leave the page showing the exercise it already had.
     */
    @Override
    public void onChangeExerciseError(String message) {
        // it is empty
    }
}
