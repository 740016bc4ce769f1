/*
 * Drives the code-entry screen in two network steps. onNextButtonClicked sends the typed code, and
 * on success onSendCustomSuccess fetches the customization, which onGetCustomSuccess stores in the
 * ThemeRepository before opening the dashboard with its club id. The presenter is the callback of
 * both interactors and keeps them in fields, so pause can cancel whichever one is still running.
 * Each failure path, including a null customization, hides the progress, shows the code_error text
 * with the entered code and clears the field.
 */
package com.obveria.dashboard.presentation.presenters.impl;

import com.obveria.api.ApiService;
import com.obveria.api.Custom;
import com.obveria.authentication.Authentication;
import com.obveria.dashboard.R;
import com.obveria.dashboard.domain.interactors.GetCustomInteractor;
import com.obveria.dashboard.domain.interactors.SendCustomInteractor;
import com.obveria.dashboard.domain.interactors.impl.GetCodeCustomInteractorImpl;
import com.obveria.dashboard.domain.interactors.impl.SendCustomInteractorImpl;
import com.obveria.dashboard.presentation.presenters.CodePresenter;
import com.obveria.dashboard.presentation.ui.activities.CodeActivity;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.LanguageRepository;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;

public class CodePresenterImpl extends AbstractPresenter implements CodePresenter, SendCustomInteractor.Callback, GetCustomInteractor.Callback {

    /**
     * Used both as the View and as the argument to Authentication; destroy sets it to null.
     */
    private CodeActivity view;
    private SendCustomInteractor sendCustomInteractor;
    private GetCustomInteractor getCustomInteractor;
    private LanguageRepository languageRepository;
    private ThemeRepository themeRepository;

    public CodePresenterImpl(Executor executor, MainThread mainThread, CodeActivity view, ThemeRepository themeRepository, LanguageRepository languageRepository) {
        super(executor, mainThread);
        this.view = view;
        this.languageRepository = languageRepository;
        this.themeRepository = themeRepository;
    }

    @Override
    public void create() {

    }

    @Override
    public void pause() {
        // Only interactors that exist and are still running are cancelled; both stay null if next
        // was never pressed.
        if (sendCustomInteractor != null && sendCustomInteractor.isRunning()) sendCustomInteractor.cancel();
        if (getCustomInteractor != null && getCustomInteractor.isRunning()) getCustomInteractor.cancel();
    }

    @Override
    public void resume() {
    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        view = null;
    }

    @Override
    public void onSkipButtonClicked() {
        // Skip opens the dashboard without a club id and leaves the stored customization
        // untouched.
        view.showDashboard();
    }

    @Override
    public void onNextButtonClicked() {
        // Progress is shown before the check, so the blank-code branch below has to hide it again.
        view.showProgress();
        view.hideError();

        if (view.getCode() != null && !view.getCode().trim().equals("")) {
            // The emptiness check above and the sent value both use the trimmed text,
            // so a code of only spaces is treated as empty.
            sendCustomInteractor = new SendCustomInteractorImpl(mExecutor, mMainThread, this, new ApiService(new Authentication(view)), languageRepository.getLanguage(), view.getCode().trim());
            sendCustomInteractor.execute();
        } else {
            view.hideProgress();
            // A blank code opens the Mootiv dialog instead of showing an error.
            view.showMootivDialog();
        }

    }


    @Override
    public void onSendCustomSuccess() {

        // The second request is created only after the code was accepted, and it replaces any
        // earlier one so that pause cancels the latest request.
        getCustomInteractor = new GetCodeCustomInteractorImpl(mExecutor, mMainThread, this, new ApiService(new Authentication(view)), languageRepository.getLanguage());
        getCustomInteractor.execute();

    }

    @Override
    public void onSendCustomError(String message) {
        view.hideProgress();
        // The error text is built from the code still in the field, so it is read before clearCode
        // empties the field.
        view.showError(view.getString(R.string.code_error, view.getCode()));
        view.clearCode();
    }

    @Override
    public void onGetCustomSuccess(Custom custom) {
        if (custom != null) {
            view.hideProgress();
            // The customization is saved before navigation, and its club id is then passed to
            // showDashboard.
            themeRepository.setCustomizaction(custom);
            view.showDashboard(custom.getClubId());
        } else {
            // A successful call that returns no customization is handled like an error.
            view.hideProgress();
            view.showError(view.getString(R.string.code_error, view.getCode()));
            view.clearCode();
        }
    }

    @Override
    public void onGetCustomError(String message) {
        view.hideProgress();
        view.showError(view.getString(R.string.code_error, view.getCode()));
        view.clearCode();
    }

    @Override
    public void onBackPressed() {

    }

}
