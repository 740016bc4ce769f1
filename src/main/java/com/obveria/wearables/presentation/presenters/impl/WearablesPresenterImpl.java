/*
 * Drives the wearables screen. Resume starts a load and a remove click starts a delete; each
 * interactor then reports back through the public on... methods. A successful delete starts a
 * fresh load, so the screen shows the list as reloaded after the removal, and every loaded list is
 * also saved to the repository. Only the latest interactor is kept, so pause cancels just that
 * one. Destroy drops the view, so later callbacks change nothing on screen.
 */
package com.obveria.wearables.presentation.presenters.impl;

import com.obveria.api.Api;
import com.obveria.api.Wearable;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.Interactor;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;
import com.obveria.wearables.domain.interactors.impl.DeleteWearablesInteractorImp;
import com.obveria.wearables.domain.interactors.impl.GetWearablesInteractorImp;
import com.obveria.wearables.domain.respository.WearablesRepository;
import com.obveria.wearables.presentation.presenters.WearablesPresenter;

import java.util.ArrayList;
import java.util.List;

public class WearablesPresenterImpl extends AbstractPresenter implements WearablesPresenter {

    private WearablesPresenter.View view;
    private final Api api;
    private final WearablesRepository wearablesRepository;
    /**
     * Replaced by each load or delete, so an earlier interactor that is still running is no longer
     * reachable from here.
     */
    private Interactor interactor;

    public WearablesPresenterImpl(Executor executor, MainThread mainThread, WearablesPresenter.View view, Api api,
                                  WearablesRepository wearablesRepository) {
        super(executor, mainThread);
        this.view = view;
        this.api = api;
        this.wearablesRepository = wearablesRepository;
    }

    @Override
    public void resume() {
        loadWearables();
    }

    @Override
    public void pause() {
        if (interactor != null) {
            interactor.cancel();
        }
    }

    @Override
    public void destroy() {
        view = null;
    }

    private void loadWearables() {
        view.showProgress();
        // The presenter itself is passed as the interactor's callback.
        interactor = new GetWearablesInteractorImp(mExecutor, mMainThread, this, api);
        interactor.execute();
    }

    @Override
    public void onRemoveWearableClicked(Wearable wearable) {
        view.showProgress();
        interactor = new DeleteWearablesInteractorImp(mExecutor, mMainThread, this, api, wearable.getSlug());
        interactor.execute();
    }

    public void onWearablesSuccess(List<Wearable> wearables) {
        // A null result is stored and shown as an empty list, so neither the repository nor the
        // view ever receives null.
        List<Wearable> list = wearables == null ? new ArrayList<>() : wearables;
        // Saved before the view check, so the repository is updated even after destroy.
        wearablesRepository.setWearablesEnabled(list);
        if (view != null) {
            view.hideProgress();
            view.showWearables(list);
        }
    }

    public void onWearablesError(String message) {
        if (view != null) {
            view.hideProgress();
            view.showMessage(message);
        }
    }

    public void onDeleteWearablesSuccess() {
        // After destroy no reload is started, because loadWearables calls the view without a null
        // check.
        if (view != null) {
            loadWearables();
        }
    }

    public void onDeleteWearablesError(String message) {
        // Delete failures are reported the same way as load failures.
        onWearablesError(message);
    }
}
