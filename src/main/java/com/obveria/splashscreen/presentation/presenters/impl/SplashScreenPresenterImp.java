/*
 * Drives the splash as a chain of interactors, where each success or error callback starts the
 * next step through next(). next() keeps the current step in a field so that destroy can cancel
 * it. Every step's error except the profile's falls through to the same next step as its success.
 * started lets resume run the chain once per presenter. After destroy sets the view to null, next
 * starts nothing and the final callbacks do nothing.
 */
package com.obveria.splashscreen.presentation.presenters.impl;

import com.obveria.api.Api;
import com.obveria.api.Material;
import com.obveria.api.Objectives;
import com.obveria.api.ObjectivesRepository;
import com.obveria.api.Pathology;
import com.obveria.api.ProfileRepository;
import com.obveria.authentication.Authentication;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.Interactor;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;
import com.obveria.splashscreen.domain.interactors.impl.AcceptLOPDInteractorImp;
import com.obveria.splashscreen.domain.interactors.impl.GetObjectivesInteractorImp;
import com.obveria.splashscreen.domain.interactors.impl.GetPathologiesInteractorImp;
import com.obveria.splashscreen.domain.interactors.impl.GetProfileInteractorImp;
import com.obveria.splashscreen.domain.interactors.impl.GetUnratedActivitiesInteractorImp;
import com.obveria.splashscreen.domain.interactors.impl.GetUserClubInteractoImp;
import com.obveria.splashscreen.domain.interactors.impl.GetWorkoutMaterialsInteractorImp;
import com.obveria.splashscreen.domain.repository.UnratedActivitiesRepository;
import com.obveria.splashscreen.presentation.presenters.SplashScreenPresenter;
import com.obveria.splashscreen.presentation.ui.activities.SplashScreenActivity;

import java.util.List;

/**
 * Without a finished sign-in the splash goes to the sign-in choice. Otherwise it loads, one after
 * the other, the profile, the data-protection acceptance, the club, objectives, pathologies,
 * materials and the unrated classes, then opens the rating screen or the dashboard. Only a failed
 * profile stops the chain (back to sign-in).
 */
public class SplashScreenPresenterImp extends AbstractPresenter implements SplashScreenPresenter {

    /**
     * Typed as the activity rather than the View interface because it is also passed to
     * GetObjectivesInteractorImp; it is set to null in destroy.
     */
    private SplashScreenActivity view;
    private final Authentication authentication;
    private final Api api;
    private final ProfileRepository profileRepository;
    private final ObjectivesRepository objectivesRepository;
    private final UnratedActivitiesRepository unratedActivitiesRepository;
    private final String locale;
    private final boolean isFromRegister;
    private final String link;
    /**
     * Holds only the most recent step; the earlier steps have already reported back.
     */
    private Interactor interactor;
    /**
     * Set on the first resume, so later resumes, such as coming back to the screen, do not restart
     * the chain or navigate again.
     */
    private boolean started;

    public SplashScreenPresenterImp(Executor executor, MainThread mainThread, SplashScreenActivity view,
                                    Authentication authentication, Api api, ProfileRepository profileRepository,
                                    ObjectivesRepository objectivesRepository,
                                    UnratedActivitiesRepository unratedActivitiesRepository, String locale,
                                    boolean isFromRegister, String link) {
        super(executor, mainThread);
        this.view = view;
        this.authentication = authentication;
        this.api = api;
        this.profileRepository = profileRepository;
        this.objectivesRepository = objectivesRepository;
        this.unratedActivitiesRepository = unratedActivitiesRepository;
        this.locale = locale;
        this.isFromRegister = isFromRegister;
        this.link = link;
    }

    @Override
    public void resume() {
        if (started) {
            return;
        }
        started = true;
        // A null refresh token counts as not signed in; then a link from the launching intent
        // chooses showLoginAndRegister over showLoginOrRegister.
        if (authentication.getRefreshToken() == null) {
            if (link != null) {
                view.showLoginAndRegister(link);
            } else {
                view.showLoginOrRegister();
            }
            return;
        }
        // Progress stays visible until either onErrorProfile or onUnratedActivitiesSuccess hides
        // it.
        view.showProgress();
        next(new GetProfileInteractorImp(mExecutor, mMainThread, this, api, profileRepository));
    }

    @Override
    public void destroy() {
        // Only a step that is still running is cancelled.
        if (interactor != null && interactor.isRunning()) {
            interactor.cancel();
        }
        // Any callback that arrives later finds no view and stops the chain.
        view = null;
    }

    /**
     * The null check means that a step finishing after destroy starts nothing further.
     */
    private void next(Interactor interactor) {
        if (view != null) {
            this.interactor = interactor;
            interactor.execute();
        }
    }

    public void onGetProfileSuccess() {
        next(new AcceptLOPDInteractorImp(mExecutor, mMainThread, this, api));
    }

    /**
     * A profile failure hides progress and returns to sign-in; no further step is started.
     */
    public void onErrorProfile(String message) {
        if (view != null) {
            view.hideProgress();
            view.showLoginOrRegister();
        }
    }

    public void onAcceptLOPDSuccess() {
        next(new GetUserClubInteractoImp(mExecutor, mMainThread, this, api, locale));
    }

    /**
     * A failure here is ignored, and the chain moves on exactly as after a success.
     */
    public void onAcceptLOPDError(String message) {
        onAcceptLOPDSuccess();
    }

    public void onGetUserClubSuccess(int clubId) {
        next(new GetObjectivesInteractorImp(mExecutor, mMainThread, this, api, view, locale));
    }

    public void onGetUserClubError(String message) {
        // onGetUserClubSuccess does not read clubId, so passing 0 has no effect.
        onGetUserClubSuccess(0);
    }

    /**
     * Only successful objectives are saved; the chain then continues through the error path, which
     * ignores its null message.
     */
    public void onGetObjectivesSuccess(Objectives objectives) {
        objectivesRepository.saveObjectives(objectives);
        onGetObjectivesError(null);
    }

    public void onGetObjectivesError(String message) {
        next(new GetPathologiesInteractorImp(mExecutor, mMainThread, this, api, locale));
    }

    /**
     * The pathologies list is not used here; the chain continues through the error path. Materials
     * below work the same way.
     */
    public void onGetPathologiesSuccess(List<Pathology> pathologies) {
        onGetPathologiesError(null);
    }

    public void onGetPathologiesError(String message) {
        next(new GetWorkoutMaterialsInteractorImp(mExecutor, mMainThread, this, api, locale));
    }

    public void onGetWorkoutMaterialsSuccess(List<Material> materials) {
        onGetWorkoutMaterialsError(null);
    }

    public void onGetWorkoutMaterialsError(String message) {
        // Unlike the other steps, this constructor takes api before the callback and also receives
        // the unrated activities repository.
        next(new GetUnratedActivitiesInteractorImp(mExecutor, mMainThread, api, this, unratedActivitiesRepository, locale));
    }

    /**
     * true opens the rating screen; false opens the dashboard with the isFromRegister flag from
     * the intent.
     */
    public void onUnratedActivitiesSuccess(boolean hasUnratedActivities) {
        if (view != null) {
            view.hideProgress();
            if (hasUnratedActivities) {
                view.showUnratedActivities();
            } else {
                view.showDashboard(isFromRegister);
            }
        }
    }

    /**
     * A failure is treated as having no unrated classes, so the user lands on the dashboard.
     */
    public void onUnratedActivitiesError(String message) {
        onUnratedActivitiesSuccess(false);
    }
}
