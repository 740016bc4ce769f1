/*
 * Each resume and each list-type tap cancels any running GetClubsInteractorImp and starts a new
 * one with the current language, the customization's club id (0 when there is no customization)
 * and the visitors flag. Results arrive on the main thread, are cached in clubs and drawn with the
 * saved centre marked. pause cancels the request, and destroy drops the view so that late results
 * are ignored.
 */
package com.obveria.locator.presentation.presenters.impl;

import com.obveria.api.Api;
import com.obveria.api.Club;
import com.obveria.api.Custom;
import com.obveria.locator.domain.interactors.GetClubsInteractor;
import com.obveria.locator.domain.interactors.impl.GetClubsInteractorImp;
import com.obveria.locator.domain.repository.CenterSelectorRepository;
import com.obveria.locator.presentation.presenters.LocatorPresenter;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.LanguageRepository;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;

import java.util.List;

/**
 * Lists the centres of the club's corporate group (the customization's club; every centre without
 * one), open to partners or to visitors. Picking a centre keeps it as the user's centre; the
 * selection variant then closes.
 */
public class LocatorPresenterImpl extends AbstractPresenter implements LocatorPresenter, GetClubsInteractor.Callback {

    private LocatorPresenter.View view;
    private final Api api;
    private final ThemeRepository themeRepository;
    private final LanguageRepository languageRepository;
    private final CenterSelectorRepository centerSelectorRepository;
    private final boolean selector;
    /**
     * Starts false, so the first load shows the partners list; later resumes reload whichever list
     * was chosen last.
     */
    private boolean visitors;
    /**
     * The last list that loaded, which onClubClicked redraws without a new request; null until the
     * first success.
     */
    private List<Club> clubs;
    private GetClubsInteractor interactor;

    public LocatorPresenterImpl(Executor executor, MainThread mainThread, LocatorPresenter.View view, Api api,
                                ThemeRepository themeRepository, LanguageRepository languageRepository,
                                CenterSelectorRepository centerSelectorRepository, boolean selector) {
        super(executor, mainThread);
        this.view = view;
        this.api = api;
        this.themeRepository = themeRepository;
        this.languageRepository = languageRepository;
        this.centerSelectorRepository = centerSelectorRepository;
        this.selector = selector;
    }

    @Override
    public void resume() {
        loadClubs();
    }

    @Override
    public void pause() {
        if (interactor != null) {
            interactor.cancel();
        }
    }

    @Override
    public void destroy() {
        // onClubsSuccess and onClubsError check for this null and skip the view once it is
        // cleared.
        view = null;
    }

    private void loadClubs() {
        // Cancelling first stops the earlier request before the new one starts, for example when
        // visitors is tapped while the partners list is still loading.
        if (interactor != null) {
            interactor.cancel();
        }
        Custom custom = themeRepository.getCustomization();
        view.showProgress();
        interactor = new GetClubsInteractorImp(mExecutor, mMainThread, this, api, languageRepository.getLanguage(),
                custom == null ? 0 : custom.getClubId(), visitors);
        interactor.execute();
    }

    @Override
    public void onPartnersClicked() {
        visitors = false;
        loadClubs();
    }

    @Override
    public void onVisitorsClicked() {
        visitors = true;
        loadClubs();
    }

    @Override
    public void onClubClicked(Club club) {
        // The pick is saved before branching, so both variants keep it; tapping the club with id
        // 12 saves center_id 12.
        centerSelectorRepository.setCenter(club.getId());
        if (selector) {
            view.close();
        } else {
            // Redraws the cached list with the picked id passed directly, so the new mark appears
            // without another request or a read back from the repository.
            view.showClubs(clubs, club.getId(), visitors);
        }
    }

    @Override
    public void onClubsSuccess(List<Club> clubs) {
        this.clubs = clubs;
        if (view != null) {
            view.hideProgress();
            // The marked centre comes from the repository, which gives 0 when none has been
            // picked, so no row is marked unless a club has id 0.
            view.showClubs(clubs, centerSelectorRepository.getCenterId(), visitors);
        }
    }

    @Override
    public void onClubsError(String message) {
        if (view != null) {
            view.hideProgress();
            view.showMessage(message);
        }
    }
}
