/*
 * Shows the stored trainer picked by the fragment's "id_coach" argument and loads the trainer's
 * photo on a background interactor. Each resume reads the trainer from the repository, shows the
 * name and rating, and starts a download unless the picture name is missing or "no". The photo
 * arrives through the Callback's onGetCoachImageSuccess. Pause cancels a running download, and
 * destroy drops the view so that a late callback is ignored.
 */
package com.obveria.mycoach.presentation.presenters.impl;

import com.obveria.api.Coach;
import com.obveria.api.Custom;
import com.obveria.api.ProfileRepository;
import com.obveria.mycoach.domain.interactors.GetCoachImageInteractor;
import com.obveria.mycoach.domain.interactors.impl.GeValorationImageCoachInteractorImp;
import com.obveria.mycoach.domain.repository.MyCoachRepository;
import com.obveria.mycoach.presentation.presenters.MyCoachPresenter;
import com.obveria.mycoach.presentation.ui.fragments.MyCoachFragment;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;

/**
 * The stored trainer of the "id_coach" argument: name, stars and photo, with a contact button
 * unless the screen was opened from the chat ("isFromChat").
 */
public class MyCoachPresenterImp extends AbstractPresenter implements MyCoachPresenter, GetCoachImageInteractor.Callback {

    /**
     * Prefix that the trainer's picture name is appended to, to form the download address.
     */
    private static final String IMAGES_URL = "https://cdn.example/images/";

    private MyCoachFragment view;
    private final MyCoachRepository myCoachRepository;
    private final ThemeRepository themeRepository;
    private final long idCoach;
    private final boolean isFromChat;
    private GetCoachImageInteractor getCoachImageInteractor;

    public MyCoachPresenterImp(Executor executor, MainThread mainThread, MyCoachFragment view, ProfileRepository profileRepository,
                               MyCoachRepository myCoachRepository, ThemeRepository themeRepository) {
        super(executor, mainThread);
        this.view = view;
        this.myCoachRepository = myCoachRepository;
        this.themeRepository = themeRepository;
        // Is -1 when the fragment has no arguments or the "id_coach" key is absent; the repository
        // is then asked for id -1.
        idCoach = view.getArguments() != null ? view.getArguments().getLong("id_coach", -1) : -1;
        // Is false when there are no arguments, so the contact button is shown by default.
        isFromChat = view.getArguments() != null && view.getArguments().getBoolean("isFromChat");
    }

    @Override
    public void resume() {
        // Read again on every resume, so a trainer stored while the screen was paused shows up on
        // return.
        Coach trainer = myCoachRepository.getTrainerById(idCoach);
        if (trainer != null) {
            view.showTrainerInfo(trainer, myCoachRepository.getRantingTrainer(idCoach));
            // A null picture or the text "no", in any letter case, means no photo: the progress
            // bar is hidden and null makes the view show its default.
            if (trainer.getPicture() != null && !trainer.getPicture().equalsIgnoreCase("no")) {
                // A new interactor replaces the field on each resume, and pause can cancel only
                // this latest one.
                getCoachImageInteractor = new GeValorationImageCoachInteractorImp(mExecutor, mMainThread, this,
                        IMAGES_URL + trainer.getPicture(), view.getActivity());
                getCoachImageInteractor.execute();
            } else {
                view.hideCoachImageProgressBar();
                view.showCoachImage(null);
            }
        }
        // Runs even when no trainer is found, so the contact button's visibility is always set.
        if (isFromChat) {
            view.hideContact();
        } else {
            view.showContact();
        }
    }

    @Override
    public void pause() {
        // Only a running interactor is cancelled; if the field is null, no image was requested.
        if (getCoachImageInteractor != null && getCoachImageInteractor.isRunning()) {
            getCoachImageInteractor.cancel();
        }
    }

    @Override
    public void destroy() {
        // After this, onGetCoachImageSuccess skips its work because it checks for a null view.
        view = null;
    }

    @Override
    public void onContactButtonClickec() {
        // The trainer is looked up again at click time, and the dialog is shown when no trainer is
        // stored for idCoach.
        if (myCoachRepository.getTrainerById(idCoach) != null) {
            view.showChatView(idCoach);
        } else {
            view.showCheckAvailableTrainerDialog();
        }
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
    public void onGetCoachImageSuccess(String data) {
        // The download can finish after destroy, so the view may already be null here.
        if (view != null) {
            view.showCoachImage(data);
            view.hideCoachImageProgressBar();
        }
    }
}
