/*
 * Loads the stats for the current day and hands them to a StatsByDay view. Each resume shows
 * progress and starts a range interactor from the current date to the next date in the stored
 * language. The interactor reports back through the two callback methods, which both hide progress
 * before rendering the stats or showing the error. Theme customization is read straight from the
 * theme repository.
 */
package com.obveria.stats.presentation.presenters.impl;

import com.obveria.api.Api;
import com.obveria.api.Custom;
import com.obveria.api.Stats;
import com.obveria.share.Utils;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.LanguageRepository;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;
import com.obveria.stats.domain.interactors.GetStatsByRangeInteractor;
import com.obveria.stats.domain.interactors.impl.GetStatsByDayInteractorImp;
import com.obveria.stats.presentation.presenters.StatsByDayPresenter;
import com.obveria.stats.presentation.ui.fragments.StatsByDay;

public class StatsByDayPresenterImp extends AbstractPresenter implements StatsByDayPresenter, GetStatsByRangeInteractor.Callback {
    private static final String TAG = "StatsByDayPresenterImp";

    private StatsByDay view;

    private Api api;

    private LanguageRepository languageRepository;

    private ThemeRepository themeRepository;

    public StatsByDayPresenterImp(Executor executor, MainThread mainThread, Api api, StatsByDay view,
                                  LanguageRepository languageRepository, ThemeRepository themeRepository) {
        super(executor, mainThread);

        this.api = api;
        this.view = view;
        this.languageRepository = languageRepository;
        this.themeRepository = themeRepository;
    }

    @Override
    public void viewCreated() {

    }

    @Override
    public void resume() {
        // Progress goes up before the request starts so the view has a busy state until one of the
        // callbacks runs.
        view.showProgress();
        // The range is today up to the next date, with 0 as the integer argument where the monthly
        // graph presenter passes 1.
        GetStatsByDayInteractorImp interactor =  new GetStatsByDayInteractorImp(mExecutor, mMainThread, this, api, Utils.getCurrentDate(),
                Utils.getNextDateFromCurrentDate(), 0, languageRepository.getLanguage());
        interactor.execute();
    }

    @Override
    public void onGetStatsByRangeSuccess(Stats stats) {
        // Progress is hidden once the request completes.
        view.hideProgress();
        view.render(stats);
    }

    @Override
    public void onGetStatsByRangeError(String error) {
        view.hideProgress();
        view.showError(error);
    }

    @Override
    public Custom getCustomization() {
        return themeRepository.getCustomization();
    }
}
